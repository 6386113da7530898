// Plain stand-in for React Native's instance manager; the JavaScript runtime can't run here. As in React Native,
// the React context and the packages' modules are created when the first root view starts, the context's current
// activity follows onHostResume, and the back key goes to JavaScript as the "hardwareBackPress" event.
package com.facebook.react;

import android.app.Activity;
import android.app.Application;
import android.util.Log;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.modules.core.DefaultHardwareBackBtnHandler;
import com.facebook.react.modules.core.DeviceEventManagerModule;

import java.util.List;

public class ReactInstanceManager {
    private static final String TAG = "ReactNative";
    private final Application mApplication;
    private final List<ReactPackage> mPackages;
    private ReactApplicationContext mCurrentReactContext;
    private Activity mCurrentActivity;
    private DefaultHardwareBackBtnHandler mBackBtnHandler;

    ReactInstanceManager(Application application, List<ReactPackage> packages) {
        mApplication = application;
        mPackages = packages;
    }

    void startApplication(String moduleName) {
        if (mCurrentReactContext == null) {
            ReactApplicationContext reactContext = new ReactApplicationContext(mApplication);
            reactContext.setCurrentActivity(mCurrentActivity);
            for (ReactPackage reactPackage : mPackages) {
                reactContext.addNativeModules(reactPackage.createNativeModules(reactContext));
            }
            mCurrentReactContext = reactContext;
        }
        Log.i(TAG, "Running application " + moduleName);
    }

    public void onHostResume(Activity activity, DefaultHardwareBackBtnHandler backBtnHandler) {
        mCurrentActivity = activity;
        mBackBtnHandler = backBtnHandler;
        if (mCurrentReactContext != null) {
            mCurrentReactContext.setCurrentActivity(activity);
        }
        Log.i(TAG, "host resumed");
    }

    /**
     * This stub only logs; in React Native, onHostPause also takes the React context out of the
     * resumed state and notifies its lifecycle listeners.
     */
    public void onHostPause() {
        Log.i(TAG, "host paused");
    }

    public void onBackPressed() {
        if (mCurrentReactContext == null) {
            mBackBtnHandler.invokeDefaultOnBackPressed();
        } else {
            mCurrentReactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                    .emit("hardwareBackPress", null);
        }
    }
}
