/*
 * Checks startup: the Unity player fragment is shown first and the activity lifecycle reaches
 * Unity, the React host and app indexing, each seen through its log tag. Once Unity reports ready,
 * the React fragment replaces it and runs "Ecommerce" with the app's native modules.
 */
package com.mineTro.furniture;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.mineTro.furniture.ReactNativeModule.PermissionManager.RNPermissionManager;
import com.mineTro.furniture.ReactNativeModule.RNFileManager.RNFileManager;
import com.mineTro.furniture.ReactNativeModule.RNUnityManager.RNUnityManager;

import org.junit.Test;

import minetro.minetro_felix.library.BridgeActivity;

public class StartTest extends AppTestBase {

    @Test
    public void startShowsTheUnityPlayerAndFollowsTheActivityLifecycle() {
        assertTrue(visible("UnityFragment"));
        assertTrue(fragment("UnityFragment").getView() instanceof UnityPlayerWrapper);
        assertSame(activity, BridgeActivity.uiCallBack);
        assertTrue(logs("AppIndex").contains("start http://schema.org/ViewAction"));
        assertTrue(logs("Unity").contains("resume"));
        assertTrue(logs("ReactNative").contains("host resumed"));

        // Pause reaches Unity and React; stop ends the app-index view.
        controller.pause().stop();
        assertTrue(logs("Unity").contains("pause"));
        assertTrue(logs("ReactNative").contains("host paused"));
        assertTrue(logs("AppIndex").contains("end http://schema.org/ViewAction"));
    }

    @Test
    public void unityReadyShowsTheReactFragmentWithTheAppsModules() {
        // Launching the main fragment from "UnityFragment" is what marks Unity as ready and swaps
        // in the React fragment.
        BridgeActivity.launchMainFragment(activity, "UnityFragment");
        idle();

        assertTrue(BridgeActivity.isUnityReady());
        assertTrue(visible("MineTroFragment"));
        assertFalse(visible("UnityFragment"));
        assertTrue(logs("ReactNative").contains("Running application Ecommerce"));
        // The React context's current activity is the resumed activity.
        assertSame(activity, DeepLinkActivity.reactContext.getCurrentActivity());
        assertNotNull(module(RNPermissionManager.class));
        assertNotNull(module(RNUnityManager.class));
        assertNotNull(module(RNFileManager.class));
    }
}
