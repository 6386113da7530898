/*
 * Exposes a permission check and event emission to JavaScript under the module name
 * RNPermissionManager, and relays native actions back to JavaScript as device events. Permission
 * requests are delegated to the current MainActivity. RNSendEvent, called from JavaScript, and
 * RNActionCallback, called from native code, both put the data string into a map under the key
 * Data. Both then emit it through sendEvent, using the action as the event name.
 */
package com.mineTro.furniture.ReactNativeModule.PermissionManager;

import android.support.annotation.Nullable;
import android.util.Log;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.mineTro.furniture.MainActivity;

import minetro.minetro_felix.library.BridgeActivity;
import minetro.minetro_felix.library.interfaces.ApiCallback;

public class RNPermissionManager extends ReactContextBaseJavaModule implements ApiCallback {
    private static final String Tag = "RNPermissionManager";
    ReactApplicationContext reactContext;

    public RNPermissionManager(ReactApplicationContext reactContext) {
        super(reactContext);
        // Native code can reach RNActionCallback only after this constructor has handed the module
        // to BridgeActivity.
        this.reactContext = reactContext;
        //for react native can call api
        BridgeActivity.setRNCallback(this);
    }

    @Override
    public String getName() {
        return "RNPermissionManager"; //Call on Js.
    }

    /*For react native can call RNPermissionManager Method*/
    /**
     * Checks the app's permissions through the current activity and requests the missing ones.
     * @param successCallback callback on success.
     * @param failCallback callback on fail.
     */
    @ReactMethod
    public void checkAndRequestPermission(final Callback successCallback, final Callback failCallback) {
        Log.d(Tag, "checkAndRequestPermission");
        // The cast assumes the React host activity is a MainActivity.
        MainActivity ma = (MainActivity) reactContext.getCurrentActivity();
        ma.checkAndRequestPermission(successCallback, failCallback);
    }

    @ReactMethod
    public void RNSendEvent(String action, String data) {
        Log.d("RNSendEvent", "action: " + action);
        WritableMap params = Arguments.createMap();
        params.putString("Data", data);
        // For example, RNSendEvent("refresh", "1") emits the event refresh carrying {Data: "1"} to
        // JavaScript listeners.
        sendEvent(reactContext, action, params);
    }

    /*For Native can call rn*/
    @Override
    public void RNActionCallback(String action, String data) {
        Log.d(Tag, "action: " + action);
        WritableMap params = Arguments.createMap();
        params.putString("Data", data);
        sendEvent(reactContext, action, params);
    }

    public void sendEvent(ReactContext reactContext,
                          String eventName,
                          @Nullable WritableMap params) {
        // Delivery goes only to JavaScript subscribers of eventName, and no reply returns to
        // native code.
        reactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit(eventName, params);
    }
}
