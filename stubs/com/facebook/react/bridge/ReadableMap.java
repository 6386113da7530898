// Plain stand-in for React Native's map read from JavaScript.
package com.facebook.react.bridge;

public interface ReadableMap {
    String getString(String name);
}
