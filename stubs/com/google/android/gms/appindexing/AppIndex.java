// Plain stand-in for Google Play Services' App Indexing, which can't run here: the start and end of each action
// are logged under the tag "AppIndex".
package com.google.android.gms.appindexing;

import android.util.Log;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;

public final class AppIndex {
    public static final Api API = new Api("AppIndex.API");
    public static final AppIndexApi AppIndexApi = new AppIndexApi();

    public static final class AppIndexApi {
        public void start(GoogleApiClient client, Action action) {
            // Only logged, and nothing is returned; Play Services records the action and returns a
            // PendingResult.
            Log.i("AppIndex", "start " + action);
        }

        public void end(GoogleApiClient client, Action action) {
            Log.i("AppIndex", "end " + action);
        }
    }
}
