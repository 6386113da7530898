/*
 * Keeps one React Native host for the whole process, building the app's native modules from a
 * single AppReactPackage, and one Facebook callback manager created when the process starts.
 * Fragments reach the host through getReactNativeHost, and the static getter hands out the
 * manager.
 */
package com.mineTro.furniture;

import android.app.Application;

import com.facebook.CallbackManager;
import com.facebook.react.ReactNativeHost;
import com.facebook.react.ReactPackage;
import com.mineTro.furniture.ReactNativeModule.AppReactPackage;

import java.util.Collections;
import java.util.List;

/**
 * Holds the React Native host whose packages give JavaScript the app's native modules, and the callback manager
 * that MainActivity hands activity results to.
 */
public class MainApplication extends Application {
    private static CallbackManager mCallbackManager;

    private final ReactNativeHost mReactNativeHost = new ReactNativeHost(this) {
        @Override
        protected List<ReactPackage> getPackages() {
            return Collections.<ReactPackage>singletonList(new AppReactPackage());
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        // Created in onCreate, so getCallbackManager returns null if it is called before the
        // application object has been created.
        mCallbackManager = CallbackManager.Factory.create();
    }

    public ReactNativeHost getReactNativeHost() {
        return mReactNativeHost;
    }

    public static CallbackManager getCallbackManager() {
        return mCallbackManager;
    }
}
