// Plain stand-in for React Native's device events; ReactContext.getJSModule logs each event.
package com.facebook.react.modules.core;

public class DeviceEventManagerModule {
    public interface RCTDeviceEventEmitter {
        void emit(String eventName, Object data);
    }
}
