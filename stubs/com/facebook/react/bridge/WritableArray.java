// Plain stand-in for React Native's array written for JavaScript.
package com.facebook.react.bridge;

public interface WritableArray {
    void pushMap(ReadableMap map);
}
