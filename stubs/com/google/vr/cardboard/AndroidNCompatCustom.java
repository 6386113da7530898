// Plain stand-in for Google VR's device helper, which can't run here: a device without Daydream unless a test's
// own call to setDaydreamCompatible says so. Changes of the VR mode are logged under the tag "GoogleVR".
package com.google.vr.cardboard;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

public class AndroidNCompatCustom {
    private static final int VR_CORE_PRESENT = 0;
    private static boolean daydreamCompatible = false;

    public static void setDaydreamCompatible(boolean compatible) {
        daydreamCompatible = compatible;
    }

    public static boolean isDaydreamCompatible(Context context) {
        return daydreamCompatible;
    }

    public static int checkForVrCorePresence(Activity activity) {
        return VR_CORE_PRESENT;
    }

    public static void handleVrCoreAbsence(Activity activity, int vrCoreStatus) {
        if (vrCoreStatus != VR_CORE_PRESENT) {
            Log.i("GoogleVR", "VR Core is missing");
        }
    }

    public static void setVrModeEnabled(Activity activity, boolean enabled) {
        Log.i("GoogleVR", "VR mode enabled: " + enabled);
    }
}
