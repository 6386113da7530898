/*
 * Calls BridgeActivity's static entry points as Unity would. Each test then checks fragment
 * visibility by tag, the decor view's system UI flags, stored preferences, started activities, and
 * what reached JavaScript or Unity through the logs. Most tests first use launchReact or openGrid
 * to reach the state in which JavaScript has set the server. Back-key routing depends on which
 * fragment is visible and on whether VR mode is on.
 */
package com.mineTro.furniture;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.KeyEvent;

import com.google.unity.GoogleUnityActivity;
import com.mineTro.furniture.ReactNativeModule.RNUnityManager.RNUnityManager;
import com.mineTro.furniture.interfaces.FragmentBackHandler;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

import minetro.minetro_felix.library.BridgeActivity;

/**
 * Unity's calls into the app, and the back key.
 */
public class BridgeTest extends AppTestBase {

    /**
     * The tests read 0 as "status bar shown" and any non-zero value as Unity's full-screen flags
     * still being set.
     */
    private int systemUiFlags() {
        return activity.getWindow().getDecorView().getSystemUiVisibility();
    }

    @Test
    public void addMoreAndReplaceMenusOpenTheGridAndShowTheStatusBar() {
        openGrid();
        assertTrue(visible("DownloadGridFragment"));
        assertFalse(visible("UnityFragment"));
        assertEquals(0, systemUiFlags());

        // Switches content between the grid and Unity before sending the replace-menu message,
        // which must again leave the grid showing and Unity hidden.
        activity.switchContent("DownloadGridFragment", "UnityFragment");
        BridgeActivity.launchReactFragment(activity, "ClickOnARPage_OpenReplaceMenu");
        idle();
        assertTrue(visible("DownloadGridFragment"));
        assertFalse(visible("UnityFragment"));
    }

    @Test
    public void exitARSceneAndOtherMessagesShowTheReactFragmentAndTheStatusBar() {
        // Before JavaScript has registered its callback, the React fragment is still shown.
        BridgeActivity.launchReactFragment(activity, "ClickOnARPage_ExitARScene");
        idle();
        assertTrue(visible("MineTroFragment"));

        RNUnityManager unity = launchReact();
        // Both messages must have the same effect: a showStatusBar event to JavaScript, the React
        // fragment shown, Unity hidden and the flags cleared.
        for (String message : new String[]{"ClickOnARPage_ExitARScene", "CloseScene"}) {
            unity.switchUnityView(true);
            idle();
            // Non-zero flags before the message prove that the later 0 comes from the message
            // itself.
            assertTrue(systemUiFlags() != 0);
            // Clears the log so the check below matches this message's emit and not the previous
            // pass's.
            ShadowLog.clear();

            BridgeActivity.launchReactFragment(activity, message);
            idle();
            assertTrue(message, events().contains("emit [showStatusBar, {\"Data\":\"show up the status bar\"}]"));
            assertTrue(visible("MineTroFragment"));
            assertFalse(visible("UnityFragment"));
            assertEquals(0, systemUiFlags());
        }
    }

    @Test
    public void hideUnityFragmentStoresTheEditModeAndShowsTheFragment() {
        RNUnityManager unity = launchReact();
        // Pairs of a mode and the value expected under "editMode": preview stores "false", edit
        // stores "init", and both selectPhoto and editBack store "selectPhoto".
        String[][] modes = {{"preview", "false"}, {"edit", "init"}, {"selectPhoto", "selectPhoto"}, {"editBack", "selectPhoto"}};
        for (String[] mode : modes) {
            unity.switchUnityView(true);
            idle();
            BridgeActivity.hideUnityFragment(activity, "MineTroFragment", mode[0]);
            idle();
            // mode[0] is also the assertion message, so a failure names the mode that broke.
            assertEquals(mode[0], mode[1], activity.getPreferences(Context.MODE_PRIVATE).getString("editMode", null));
            assertTrue(visible("MineTroFragment"));
            assertFalse(visible("UnityFragment"));
        }
    }

    @Test
    public void hideActionBarHidesItOnlyForTrue() {
        openGrid();
        BridgeActivity.hideActionBar(activity, "true");
        assertFalse(activity.getSupportActionBar().isShowing());
        BridgeActivity.hideActionBar(activity, "false");
        assertTrue(activity.getSupportActionBar().isShowing());
    }

    @Test
    public void launchersStartTheHandedInActivitiesForResultWithTheBodysExtras() {
        // The target activity classes are injected, and any Activity class will do, because only
        // each intent's component name is checked.
        BridgeActivity.setMapActivity(DeepLinkActivity.class);
        BridgeActivity.setLoginActivity(BridgeActivity.class);
        BridgeActivity.setSubscribeActivity(GoogleUnityActivity.class);
        BridgeActivity.setUserInfoActivity(MainActivity.class);
        ShadowActivity shadow = shadowOf(activity);

        // Of the body's keys, only cnFlag, username, passwd and language become extras; theme is
        // left out.
        BridgeActivity.launchMapActivity(activity, "cnFlag=1&username=amy&passwd=secret&language=en&theme=dark");
        ShadowActivity.IntentForResult map = shadow.getNextStartedActivityForResult();
        assertEquals(1, map.requestCode);
        assertEquals(DeepLinkActivity.class.getName(), map.intent.getComponent().getClassName());
        assertEquals("1", map.intent.getStringExtra("cnFlag"));
        assertEquals("amy", map.intent.getStringExtra("username"));
        assertEquals("secret", map.intent.getStringExtra("passwd"));
        assertEquals("en", map.intent.getStringExtra("language"));
        assertFalse(map.intent.hasExtra("theme"));
        shadow.receiveResult(map.intent, Activity.RESULT_OK, new Intent());
        BridgeActivity.launchMapActivity(activity, "username=amy");
        // A body holding only username gives an intent with no extras at all, not even username.
        assertNull(shadow.getNextStartedActivityForResult().intent.getExtras());

        // Login copies deviceId into the intent; a body without deviceId, such as token=t, gives
        // no extras.
        BridgeActivity.launchLoginActivity(activity, "deviceId=d-7");
        ShadowActivity.IntentForResult login = shadow.getNextStartedActivityForResult();
        assertEquals(BridgeActivity.class.getName(), login.intent.getComponent().getClassName());
        assertEquals("d-7", login.intent.getStringExtra("deviceId"));
        BridgeActivity.launchLoginActivity(activity, "token=t");
        assertNull(shadow.getNextStartedActivityForResult().intent.getExtras());

        BridgeActivity.launchSubscribeActivity(activity, "plan=year");
        ShadowActivity.IntentForResult subscribe = shadow.getNextStartedActivityForResult();
        assertEquals(GoogleUnityActivity.class.getName(), subscribe.intent.getComponent().getClassName());
        // Subscribe also uses request code 1, the same code as the map launch.
        assertEquals(1, subscribe.requestCode);
        BridgeActivity.launchUserInfoActivity(activity, "");
        assertEquals(MainActivity.class.getName(), shadow.getNextStartedActivityForResult().intent.getComponent().getClassName());
    }

    private void pressBack() {
        // Only ACTION_DOWN is sent; MainActivity's dispatchKeyEvent does the routing, and the test
        // reads the outcome from the logs.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    }

    @Test
    public void backKeyGoesToReactWhileItsFragmentShowsElseToUnityOnceReady() {
        pressBack();
        assertFalse(logs("Unity").contains("BackAction"));

        RNUnityManager unity = launchReact();
        pressBack();
        // With the React fragment showing, back becomes a hardwareBackPress event for JavaScript,
        // and Unity receives nothing.
        assertTrue(events().contains("emit [hardwareBackPress, null]"));
        assertFalse(logs("Unity").contains("BackAction"));

        unity.sendActionToUnity("OpenUnityVRMode", "{}", true);
        idle();
        ShadowLog.clear();
        pressBack();
        // After the log is cleared, entries 1 and 2 fix the order: VR mode is turned off before
        // Unity gets its BackAction.
        assertEquals("VR mode enabled: false", ShadowLog.getLogs().get(1).msg);
        assertEquals("MainScene.BackAction(send to unity action back())", ShadowLog.getLogs().get(2).msg);
        assertFalse(events().contains("hardwareBackPress"));
    }

    @Test
    public void backHandlerHelperAsksTheVisibleHandlerThenPopsTheBackStack() {
        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        // In the fresh activity, with nothing on the back stack, the helper returns false.
        assertFalse(FragmentBackHandler.Helper.handleBackPress(activity));

        // A plain Fragment pushed onto the back stack is popped by the helper, which returns true;
        // the count then drops back to 0.
        fragmentManager.beginTransaction().add(new Fragment(), "pushed").addToBackStack(null).commit();
        idle();
        assertTrue(FragmentBackHandler.Helper.handleBackPress(activity));
        idle();
        assertEquals(0, fragmentManager.getBackStackEntryCount());

        openGrid();
        assertTrue(FragmentBackHandler.Helper.handleBackPress(activity));
    }
}
