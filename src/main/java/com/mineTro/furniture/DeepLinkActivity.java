/*
 * Routes an incoming link into the app. If MainActivity has already set its static instance, a
 * visible Unity view is closed first, then the URL is kept in deeplinkStr and emitted to
 * JavaScript as a "deepLinkData" event before MainActivity is started. Otherwise MainActivity is
 * launched in a new task with the same link data. In both cases this activity finishes at once.
 * setReactContext must have been called before a link arrives while the app is running, because
 * the event and the fragment switch both go through that static context.
 */
package com.mineTro.furniture;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.bridge.WritableNativeMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.mineTro.furniture.ReactNativeModule.RNUnityManager.RNUnityManager;
import com.unity3d.player.UnityPlayer;

public class DeepLinkActivity extends Activity {
    /**
     * Last link received while the app was running; MainActivity.restartApp falls back to it when
     * its own intent has no data.
     */
    public static String deeplinkStr = null;
    /**
     * Shared static context used both to reach the current MainActivity and to emit events; it is
     * set only through setReactContext.
     */
    static ReactContext reactContext;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // MainActivity sets its static instance in its onCreate, so a non-null value means the app
        // is already running.
        if (MainActivity.mainActivity!=null) {
            if (RNUnityManager.isUnityShow()){
                // Unity's MainScene gets BackAction to leave its current view, and then the
                // container switches from the Unity fragment back to the MineTro fragment.
                UnityPlayer.UnitySendMessage("MainScene","BackAction","");
                MainActivity ma = (MainActivity) reactContext.getCurrentActivity();
                ma.switchContent("UnityFragment", "MineTroFragment");
                ma.showStatusBar();
            }
            String url = getIntent().getData().toString();
            deeplinkStr = url;
            // The JavaScript side receives a map with one key, for example {url: <the link as
            // text>}.
            WritableMap result = new WritableNativeMap();
            result.putString("url", url);
            sendEvent(reactContext, "deepLinkData", result);
            Intent intent = new Intent(this, MainActivity.class);
            startActivity(intent);
        }
        else{
            // Cold start: the link goes on as the new intent's data, so MainActivity can read it
            // through getIntent().getData().
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setClass(this, MainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setData(getIntent().getData());
            startActivity(intent);
        }
        // This runs in both branches, so the activity only routes the link and never stays on the
        // back stack.
        finish();
    }

    /**
     * Emits through React Native's RCTDeviceEventEmitter JS module; params may be null.
     */
    private void sendEvent(ReactContext reactContext,
                           String eventName,
                           @Nullable WritableMap params) {
        reactContext
                .getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                .emit(eventName, params);
    }

    public  static void setReactContext(ReactContext rc){
        reactContext = rc;
    }
}
