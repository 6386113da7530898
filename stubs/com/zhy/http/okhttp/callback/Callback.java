// Small working replacement for the okhttputils library, which is not served: what a request reports to.
package com.zhy.http.okhttp.callback;

import okhttp3.Call;
import okhttp3.Response;

public abstract class Callback<T> {
    /**
     * Runs on okhttp3's thread for every HTTP response; what it returns goes to onResponse on the main thread.
     */
    public abstract T parseNetworkResponse(Response response) throws Exception;

    public abstract void onError(Call call, Exception e);

    public abstract void onResponse(T response);

    /**
     * progress runs from 0 to 1, on the main thread.
     */
    public void inProgress(float progress) {
    }

    public void inProgress(float progress, long total) {
        inProgress(progress);
    }
}
