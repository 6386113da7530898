/*
 * A single Robolectric run that asserts nothing: it prints what is on screen and fails only if a
 * step throws. The steps must stay in this order. The stored React context, and with it
 * RNUnityManager, exists only after the Unity fragment launch has been idled.
 */
package com.mineTro.furniture;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;

import com.mineTro.furniture.ReactNativeModule.RNUnityManager.RNUnityManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.BackendServer;
import minetro.minetro_felix.library.BridgeActivity;

/**
 * The README's start: the backend stand-in on 127.0.0.1, MainActivity launched as the launcher does, Unity's first
 * call, and JavaScript pointing the app at the backend; it prints which fragment is on screen.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        // The port comes from the backend.port system property and is 0 when that property is
        // unset.
        BackendServer backend = BackendServer.start(Integer.getInteger("backend.port", 0));
        System.out.println("backend stand-in at " + backend.getUrl());
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        printOnScreen(activity);

        BridgeActivity.launchMainFragment(activity, "UnityFragment");
        // Runs the posted main-thread work so the React side starts and its modules exist before
        // reactContext is read.
        shadowOf(Looper.getMainLooper()).idle();
        RNUnityManager unity = DeepLinkActivity.reactContext.getNativeModule(RNUnityManager.class);
        unity.setServerUrl(backend.getUrl());
        unity.setRegionAndBrandId("TW", "b2");
        System.out.println("Unity is ready; the app asks " + Globals.getProductList());
        printOnScreen(activity);
        backend.stop();
    }

    private static void printOnScreen(MainActivity activity) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            // Counts only fragments whose view is shown; hidden fragments stay in the manager's
            // list and are skipped.
            if (fragment.isVisible()) {
                System.out.println("on screen in R.id.content: " + fragment.getClass().getSimpleName());
            }
        }
    }
}
