/*
 * Feeds DeepLinkActivity a VIEW intent and checks where the link goes. With the app running, the
 * link is emitted to JavaScript as deepLinkData and MainActivity is started. With no MainActivity
 * instance, MainActivity is started with the link as its data. In both cases the link activity
 * finishes.
 */
package com.mineTro.furniture;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;

import com.mineTro.furniture.ReactNativeModule.RNUnityManager.RNUnityManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;

public class DeepLinkTest extends AppTestBase {

    private DeepLinkActivity open(String url) {
        // Only create is run; the idle then lets posted main-thread work finish before any check.
        DeepLinkActivity link = Robolectric.buildActivity(DeepLinkActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse(url))).create().get();
        idle();
        return link;
    }

    @Test
    public void linkWhileRunningGoesToJavaScriptPullingUnityBackFirst() {
        RNUnityManager unity = launchReact();
        unity.switchUnityView(false);
        idle();
        DeepLinkActivity link = open("furniture://product/7");
        assertFalse(logs("Unity").contains("BackAction"));
        // With Unity hidden, no BackAction is sent, and the URL arrives JSON-escaped, each slash
        // written as \/.
        assertTrue(events().contains("emit [deepLinkData, {\"url\":\"furniture:\\/\\/product\\/7\"}]"));
        assertEquals(MainActivity.class.getName(), shadowOf(link).getNextStartedActivity().getComponent().getClassName());
        assertTrue(link.isFinishing());

        unity.switchUnityView(true);
        idle();
        ShadowLog.clear();
        // With Unity showing, the link first sends BackAction to Unity and switches to the React
        // fragment, and only then emits deepLinkData.
        open("furniture://product/8");
        assertTrue(logs("Unity").contains("MainScene.BackAction()"));
        assertTrue(visible("MineTroFragment"));
        assertFalse(visible("UnityFragment"));
        assertTrue(events().contains("emit [deepLinkData, {\"url\":\"furniture:\\/\\/product\\/8\"}]"));
    }

    @Test
    public void coldLinkStartsMainActivityWithTheLink() {
        // Clearing the static instance makes the link be handled as a cold start.
        MainActivity.mainActivity = null;
        DeepLinkActivity link = open("furniture://product/9");
        Intent start = shadowOf(link).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), start.getComponent().getClassName());
        assertEquals(Uri.parse("furniture://product/9"), start.getData());
        // The flags must be exactly FLAG_ACTIVITY_NEW_TASK, with no other flag added.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, start.getFlags());
        assertTrue(link.isFinishing());
    }
}
