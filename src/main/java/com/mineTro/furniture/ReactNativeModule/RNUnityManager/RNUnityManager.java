/*
 * Bridges React Native JavaScript and the Unity player hosted in MainActivity. JavaScript calls
 * the @ReactMethod methods to forward actions to Unity, swap between the React Native and Unity
 * fragments, and set region, brand and server values. Results coming back through BridgeActivity
 * arrive at RNActionCallback and are re-emitted to JavaScript as device events. Whether Unity is
 * showing, and the last action that started it, are held in static fields that other code reads
 * through the static getters without a module instance.
 */
package com.mineTro.furniture.ReactNativeModule.RNUnityManager;

import android.support.annotation.Nullable;
import android.util.Log;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.google.unity.GoogleUnityActivity;
import com.google.vr.cardboard.AndroidNCompatCustom;
import com.mineTro.furniture.Globals;
import com.mineTro.furniture.MainActivity;
import com.unity3d.player.UnityPlayer;

import minetro.minetro_felix.library.BridgeActivity;
import minetro.minetro_felix.library.interfaces.ApiCallback;

public class RNUnityManager extends ReactContextBaseJavaModule implements ApiCallback {
    ReactApplicationContext reactContext;
    private static final String Tag = "RNUnityManager";
    /**
     * Static, so isUnityShow reports the latest switchUnityView call no matter which instance made
     * it.
     */
    static boolean unityShow = false;
    /**
     * Holds the action that last started Unity; empty until sendActionToUnity runs with startUnity
     * true.
     */
    private static String currentUnityMode = "";

    public RNUnityManager(ReactApplicationContext reactContext) {
        super(reactContext);
        this.reactContext = reactContext;
        // Registers this module as the receiver for BridgeActivity callbacks, which
        // RNActionCallback turns into JavaScript events.
        BridgeActivity.setRNCallback(this);
    }

    @Override
    public String getName() {
        return Tag;
    }

    @ReactMethod
    public void sendActionToUnity(String action,  String jsonString,  Boolean startUnity){
        Log.d(Tag, "action: " + action + ", params: " + jsonString);
        // The VR action turns on VR mode on the Unity activity before the message is sent; on a
        // device that is not Daydream compatible the message is still sent without it.
        if (action.equals(Globals.OPEN_UNITY_VR_MODE)){
            GoogleUnityActivity unityActivity = (GoogleUnityActivity) UnityPlayer.currentActivity;
            if (AndroidNCompatCustom.isDaydreamCompatible(UnityPlayer.currentActivity)) {
                AndroidNCompatCustom.handleVrCoreAbsence(unityActivity, AndroidNCompatCustom.checkForVrCorePresence(unityActivity));
                AndroidNCompatCustom.setVrModeEnabled(unityActivity, true);
            }
        }
        // Calls the method named by action on the MainScene object in Unity, with the JSON string
        // as its argument.
        UnityPlayer.UnitySendMessage("MainScene", action, jsonString);
        if (startUnity) {
            currentUnityMode = action;
            switchUnityView(true);
        }
    }

   @ReactMethod
   public void setRegionAndBrandId(String region, String brandId){
       Log.d(Tag, "region: " + region + ", brandId: " + brandId);
       MainActivity.setRegion(region);
       MainActivity.setBrandId(brandId);
   }

    @ReactMethod
    public void setServerUrl(String url){
        Log.d(Tag, "url: " + url);
        Globals.setBaseUrl(url);
    }

    @ReactMethod
    public void switchUnityView(boolean unityShow){
        Log.d(Tag, "unityShow: " + unityShow);

        MainActivity ma = (MainActivity) reactContext.getCurrentActivity();
        // The parameter shadows the static field, so the class name is needed to store it.
        RNUnityManager.unityShow = unityShow;

        if (unityShow) {
            ma.switchContent("MineTroFragment", "UnityFragment");
            ma.hideStatusBar();
        }
        else {
            ma.switchContent("UnityFragment", "MineTroFragment");
            ma.showStatusBar();
        }
    }

    public static boolean isUnityShow(){
        return unityShow;
    }

    @ReactMethod
    public void quitApp(){
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    @ReactMethod
    public void RNSendEvent(String action,  String data){
        Log.d("RNSendEvent", "action: " + action);
        WritableMap params = Arguments.createMap();
        params.putString("Data", data);
        sendEvent(reactContext, action, params);
    }

    @Override
    public void RNActionCallback(String action,  String data){
        Log.d("RNActionCallback", "action: " + action);
        WritableMap params = Arguments.createMap();
        params.putString("Data", data);
        sendEvent(reactContext, action, params);
    }

    public void sendEvent(ReactContext reactContext,
                          String eventName,
                          @Nullable WritableMap params) {
        reactContext
                .getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                .emit(eventName, params);
    }

    public static String GetCurrentUnityMode()
    {
        return currentUnityMode;
    }
}
