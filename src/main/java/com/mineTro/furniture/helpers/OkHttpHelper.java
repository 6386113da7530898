/*
 * Issues a GET request through OkHttpUtils with headers, query parameters and shared timeouts, and
 * reports the outcome to a listener as a success flag plus text. The listener is called from
 * parseNetworkResponse, with the body on status 200, the HTTP reason message on other codes, and
 * the exception text on transport errors. execute is called before the RequestCall is returned, so
 * the caller gets a handle to a request already started.
 */
package com.mineTro.furniture.helpers;

import android.content.Context;
import android.util.Log;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;
import com.zhy.http.okhttp.request.RequestCall;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

public class OkHttpHelper {
    public static final String TAG = "OkHttpHelper";
    Context mContext;
    /**
     * Passed to each of the three timeouts in milliseconds, giving ten seconds apiece.
     */
    static final long TIMEOUT = 10000;
    static final boolean SUCCESS =true, FAIL =false;


    public interface HttpResultListener {
        void onResult(boolean status, String res);
    }

    public OkHttpHelper(Context mContext) {
        this.mContext = mContext;
    }

    public RequestCall getRequestAPI( String url, Map<String, String> headerMap, Map<String, String> paramMap, final HttpResultListener mHttpResultListener) {
        RequestCall getRequestCall = OkHttpUtils
                .get()
                .url(url)
                .headers(headerMap)
                .params(paramMap)
                .build()
                .connTimeOut(TIMEOUT)
                .readTimeOut(TIMEOUT)
                .writeTimeOut(TIMEOUT);

        getRequestCall.execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
                // Transport failures, such as a timeout, reach the listener here with FAIL.
                mHttpResultListener.onResult(FAIL,e.toString());
            }

            @Override
            public void onResponse(String response) {
                // Only logs, because the listener was already notified during parsing.
                Log.d(TAG,"requestAPI url : "+url);
                Log.d(TAG,"requestAPI onResponse : "+response);
            }

            @Override
            public String parseNetworkResponse(Response response) throws IOException {
                // The body is read once, before the status check, so it is also the returned parse
                // result when the code is not 200.
                String res=response.body().string();
                if(response.code()==200) {
                    mHttpResultListener.onResult(SUCCESS,res);
                } else {
                    mHttpResultListener.onResult(FAIL,response.message());
                }

                return res;
            }
        });
        return getRequestCall;
    }
}
