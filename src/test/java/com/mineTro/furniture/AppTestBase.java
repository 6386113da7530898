/*
 * A shared JUnit base. Before each test it clears the static bridge state, starts a backend server
 * and takes MainActivity through Robolectric's full setup. After each test it stops the server and
 * resets a Daydream flag. Subclasses drive the app with launchReact and openGrid, reach native
 * modules through the context DeepLinkActivity stores, check fragments by tag and read log output.
 */
package com.mineTro.furniture;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;

import com.facebook.react.bridge.NativeModule;
import com.google.vr.cardboard.AndroidNCompatCustom;
import com.mineTro.furniture.ReactNativeModule.RNUnityManager.RNUnityManager;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.io.IOException;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import backend.BackendServer;
import minetro.minetro_felix.library.BridgeActivity;

/**
 * Starts MainActivity as the launcher does, with the backend stand-in running; the helpers play Unity's and
 * JavaScript's parts.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected BackendServer backend;
    protected ActivityController<MainActivity> controller;
    protected MainActivity activity;

    @Before
    public void startApp() throws IOException {
        // A fresh process holds none of the static state that an earlier test left.
        DeepLinkActivity.setReactContext(null);
        BridgeActivity.setRNCallback(null);
        BridgeActivity.setUnityReady(false);
        // Started with port 0; tests get the address from getUrl, never from a fixed port.
        backend = BackendServer.start(0);
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
    }

    @After
    public void stopBackend() {
        backend.stop();
        // Resets a static Cardboard library flag so a value set by one test does not carry into
        // the next.
        AndroidNCompatCustom.setDaydreamCompatible(false);
    }

    /**
     * Unity is ready: the React fragment starts, and JavaScript points the app at the backend.
     */
    protected RNUnityManager launchReact() {
        BridgeActivity.launchMainFragment(activity, "UnityFragment");
        idle();
        // Reachable only after the idle above, because startApp set the stored context to null and
        // it is filled again only when the modules are created.
        RNUnityManager unity = module(RNUnityManager.class);
        unity.setServerUrl(backend.getUrl());
        unity.setRegionAndBrandId("TW", "b2");
        return unity;
    }

    /**
     * JavaScript shows Unity, and Unity opens its add-more menu.
     */
    protected void openGrid() {
        launchReact().switchUnityView(true);
        // The add-more message is sent only after JavaScript has asked for the Unity view, so the
        // grid opens from the state with Unity showing.
        BridgeActivity.launchReactFragment(activity, "ClickOnARPage_OpenAddMoreMenu");
        idle();
    }

    protected <T extends NativeModule> T module(Class<T> moduleClass) {
        return DeepLinkActivity.reactContext.getNativeModule(moduleClass);
    }

    protected Fragment fragment(String tag) {
        return activity.getSupportFragmentManager().findFragmentByTag(tag);
    }

    protected boolean visible(String tag) {
        // Checks for null first, because findFragmentByTag returns null for a tag that was never
        // added.
        return fragment(tag) != null && fragment(tag).isVisible();
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Runs the main thread, its clock moving on, until the condition holds or 15 s have passed.
     */
    protected static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        // The deadline is wall-clock time, while idleFor moves Robolectric's main-thread clock 100
        // ms per turn. Delayed main-thread work therefore runs quickly, and background downloads
        // get a real 5 ms pause on each turn.
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            // Fails the test with "timed out" once the deadline passes and the condition is still
            // false.
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(5);
        }
    }

    protected static String logs(String tag) {
        StringBuilder text = new StringBuilder();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            // Writes one message per line, so callers search with contains; logged text stays
            // until ShadowLog.clear() is called.
            text.append(item.msg).append('\n');
        }
        return text.toString();
    }

    /**
     * What reached JavaScript, as the React Native stand-in logs it.
     */
    protected static String events() {
        return logs("ReactNativeJS");
    }
}
