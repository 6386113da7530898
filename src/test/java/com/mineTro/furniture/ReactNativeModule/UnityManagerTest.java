/*
 * Tests RNUnityManager as JavaScript calls it, checked through the log tags "Unity" and
 * "GoogleVR", the visible fragments and the events emitted to JavaScript. sendActionToUnity always
 * messages MainScene with the action and its JSON, and its last argument decides whether the Unity
 * view is also brought to the front in full screen.
 */
package com.mineTro.furniture.ReactNativeModule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Process;
import android.view.View;

import com.google.vr.cardboard.AndroidNCompatCustom;
import com.mineTro.furniture.AppTestBase;
import com.mineTro.furniture.ReactNativeModule.PermissionManager.RNPermissionManager;
import com.mineTro.furniture.ReactNativeModule.RNUnityManager.RNUnityManager;

import org.junit.Test;
import org.robolectric.shadows.ShadowProcess;

import minetro.minetro_felix.library.BridgeActivity;

/**
 * JavaScript's calls to RNUnityManager, and the events that reach JavaScript.
 */
public class UnityManagerTest extends AppTestBase {

    @Test
    public void sendActionToUnityMessagesMainSceneAndStartUnityShowsIt() {
        RNUnityManager unity = launchReact();
        // With false, Unity only gets the message; the React fragment stays in front.
        unity.sendActionToUnity("OpenUnityARMode", "{\"id\":1}", false);
        idle();
        assertTrue(logs("Unity").contains("MainScene.OpenUnityARMode({\"id\":1})"));
        assertTrue(visible("MineTroFragment"));

        // With true, Unity is shown, the action becomes the current mode, and the window goes full
        // screen.
        unity.sendActionToUnity("OpenUnityARMode", "{\"id\":2}", true);
        idle();
        assertTrue(RNUnityManager.isUnityShow());
        assertEquals("OpenUnityARMode", RNUnityManager.GetCurrentUnityMode());
        assertTrue(visible("UnityFragment"));
        assertFalse(visible("MineTroFragment"));
        assertTrue((activity.getWindow().getDecorView().getSystemUiVisibility() & View.SYSTEM_UI_FLAG_FULLSCREEN) != 0);

        unity.switchUnityView(false);
        idle();
        assertFalse(RNUnityManager.isUnityShow());
        assertTrue(visible("MineTroFragment"));
        assertFalse(visible("UnityFragment"));
        // Leaving Unity clears every system UI flag, not only SYSTEM_UI_FLAG_FULLSCREEN.
        assertEquals(0, activity.getWindow().getDecorView().getSystemUiVisibility());
    }

    @Test
    public void openUnityVRModeEnablesVrOnlyWhereDaydreamIs() {
        RNUnityManager unity = launchReact();
        unity.sendActionToUnity("OpenUnityVRMode", "{}", false);
        // Without Daydream compatibility the same action does not enable VR mode.
        assertFalse(logs("GoogleVR").contains("VR mode enabled: true"));

        AndroidNCompatCustom.setDaydreamCompatible(true);
        unity.sendActionToUnity("OpenUnityVRMode", "{}", false);
        assertTrue(logs("GoogleVR").contains("VR mode enabled: true"));
        assertTrue(logs("Unity").contains("MainScene.OpenUnityVRMode({})"));
    }

    @Test
    public void eventsReachJavaScriptNamedByTheActionWithTheirData() {
        launchReact();
        module(RNUnityManager.class).RNSendEvent("cartChanged", "3 items");
        module(RNPermissionManager.class).RNSendEvent("profileSaved", "ok");
        // Unity's callback produces the same event format as the modules' RNSendEvent.
        BridgeActivity.mCallBack.RNActionCallback("popOutDownloadPage", "pop out download page");

        // Each event is emitted under its action name, with the text wrapped as {"Data": ...}.
        assertTrue(events().contains("emit [cartChanged, {\"Data\":\"3 items\"}]"));
        assertTrue(events().contains("emit [profileSaved, {\"Data\":\"ok\"}]"));
        assertTrue(events().contains("emit [popOutDownloadPage, {\"Data\":\"pop out download page\"}]"));
    }

    @Test
    public void quitAppEndsTheProcess() {
        launchReact().quitApp();
        // quitApp kills the app's own process id rather than only finishing the activity.
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }
}
