// Plain stand-in for React Native's native array: a list that prints itself as the JSON that JavaScript would get.
package com.facebook.react.bridge;

import org.json.JSONArray;

import java.util.ArrayList;

public class WritableNativeArray extends ArrayList<Object> implements WritableArray {
    @Override
    public void pushMap(ReadableMap map) {
        add(map);
    }

    @Override
    public String toString() {
        return new JSONArray(this).toString();
    }
}
