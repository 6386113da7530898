/*
 * Gives React Native three native modules, RNPermissionManager, RNUnityManager and RNFileManager,
 * all built on the same application context. Before returning them it stores that context
 * statically on DeepLinkActivity.
 */
package com.mineTro.furniture.ReactNativeModule;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.mineTro.furniture.DeepLinkActivity;
import com.mineTro.furniture.ReactNativeModule.PermissionManager.RNPermissionManager;
import com.mineTro.furniture.ReactNativeModule.RNFileManager.RNFileManager;
import com.mineTro.furniture.ReactNativeModule.RNUnityManager.RNUnityManager;

import java.util.Arrays;
import java.util.List;

/**
 * The app's native modules for JavaScript. The React context they are made with is also the one that
 * DeepLinkActivity sends links through.
 */
public class AppReactPackage implements ReactPackage {
    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        // Set on every call, so DeepLinkActivity holds the context from the most recent call. The
        // tests look up native modules through this same stored context.
        DeepLinkActivity.setReactContext(reactContext);
        return Arrays.<NativeModule>asList(
                new RNPermissionManager(reactContext),
                new RNUnityManager(reactContext),
                new RNFileManager(reactContext));
    }
}
