// Plain stand-in for React Native's callback: a JavaScript function that native code invokes.
package com.facebook.react.bridge;

public interface Callback {
    void invoke(Object... args);
}
