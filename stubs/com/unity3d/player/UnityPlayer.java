// Plain stand-in for the Unity engine's player, which can't run here: an empty view. Messages sent to Unity
// are logged under the tag "Unity", so a run can see them.
package com.unity3d.player;

import android.app.Activity;
import android.content.ContextWrapper;
import android.util.Log;
import android.widget.FrameLayout;

public class UnityPlayer extends FrameLayout {
    private static final String TAG = "Unity";
    public static Activity currentActivity;

    public UnityPlayer(ContextWrapper contextWrapper) {
        super(contextWrapper);
        if (contextWrapper instanceof Activity) {
            currentActivity = (Activity) contextWrapper;
        }
    }

    public static void UnitySendMessage(String gameObject, String methodName, String message) {
        // Only logged; Unity delivers the message to the named GameObject's method inside the
        // engine.
        Log.i(TAG, gameObject + "." + methodName + "(" + message + ")");
    }

    public void pause() {
        Log.i(TAG, "pause");
    }

    public void resume() {
        Log.i(TAG, "resume");
    }

    public void quit() {
        Log.i(TAG, "quit");
    }
}
