// Plain stand-in for Google Play Services' client, which can't run here: connects to nothing and logs its state
// under the tag "GoogleApiClient".
package com.google.android.gms.common.api;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class GoogleApiClient {
    private static final String TAG = "GoogleApiClient";
    private final List<Api> apis;

    private GoogleApiClient(List<Api> apis) {
        this.apis = apis;
    }

    public void connect() {
        // Only logged; the Play Services client connects asynchronously and reports to its
        // connection callbacks.
        Log.i(TAG, "connect " + apis);
    }

    public void disconnect() {
        Log.i(TAG, "disconnect " + apis);
    }

    public static class Builder {
        private final List<Api> apis = new ArrayList<>();

        public Builder(Context context) {
        }

        public Builder addApi(Api api) {
            apis.add(api);
            return this;
        }

        public GoogleApiClient build() {
            return new GoogleApiClient(apis);
        }
    }
}
