/*
 * Connects React Native JavaScript to file downloads and folder listings under the app's external
 * files folder, which is the external storage root plus /Android/data/<package>/files/.
 * requestFile and requestFileWithCheckDownload reply to a JS callback through _downloadFile.
 * requestShowRoomFile and requestZipFile fetch with the static downloadFile and report through a
 * "VrFileReady" device event. readDir answers a promise. Each path built from caller input is
 * checked against its base folder with isWithin before anything is deleted, created or written,
 * and the showroom batch keeps its success and failure counts in instance fields shared by all of
 * its download callbacks.
 */
package com.mineTro.furniture.ReactNativeModule.RNFileManager;

import android.os.Environment;
import android.support.annotation.Nullable;
import android.util.Log;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.bridge.WritableNativeMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.mineTro.furniture.gsonResp.ShowroomPanoObj;
import com.mineTro.furniture.helpers.FileUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.FileCallBack;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

public class RNFileManager extends ReactContextBaseJavaModule {

    ReactApplicationContext reactContext;

    /**
     * Maps each requested fileName to the JS callback of the _downloadFile call that stored it; a
     * later request for the same name replaces the entry.
     */
    HashMap<String, Callback> sucCallbacks;

    /**
     * Holds the list parsed by the latest requestShowRoomFile call and is replaced on every call.
     */
    List<ShowroomPanoObj> showroomList;


    private float lastProgress = 0.0f;

    private long lastTime = 0;

    /**
     * These batch counters belong to requestShowRoomFile: each non-downloaded batch resets them
     * and its result listener raises them, so a second batch started before the first ends shares
     * and resets the same counts.
     */
    int iDownloadFileFinishSuccessCount = 0;
    int iDownloadFileFinishFailCount = 0;



    public RNFileManager(ReactApplicationContext reactContext) {
        super(reactContext);
        this.reactContext = reactContext;
        this.sucCallbacks = new HashMap<String, Callback>();
    }

    @Override
    public String getName() {
        return "RNFileManager";
    }


    @ReactMethod
    public void requestFile(String url, String folderName, String fileName,
                                       ReadableMap options, final Callback successCallback){
        Log.w("dm", options.getString("method"));

        if (options.getString("method")=="GET"){

        }
        // Passes the request to _downloadFile, which replies to successCallback with either a
        // success map or an error map.
        _downloadFile(url, folderName, fileName, successCallback);

    }



    @ReactMethod
    public void requestFileWithCheckDownload(String url, String folderName, String fileName,
                            final Boolean downloaded, final Callback successCallback){

        // A downloaded request builds the path and replies at once, without touching storage or
        // checking that the file exists; the reply has the same {success:{filePath}} shape as a
        // finished download.
        if (downloaded) {
            String packageName = reactContext.getPackageName();
            String relFilePath = "/Android/data/" + packageName + "/files/" + folderName + "/";
            String fullFilePath = Environment.getExternalStorageDirectory() + relFilePath;

            String fileAbsolutePath = fullFilePath + fileName;

            WritableMap params = new WritableNativeMap();
            WritableMap childParams = new WritableNativeMap();
            childParams.putString("filePath", fileAbsolutePath);
            params.putMap("success", childParams);

            successCallback.invoke(params);
        } else {
            // A request not yet downloaded is fetched through _downloadFile into the same folder
            // and file name that the cached branch would report.
            _downloadFile(url, folderName, fileName, successCallback);
        }
    }

    @ReactMethod
    public void requestShowRoomFile(String json, final String modeName, final boolean downloaded) {
        Log.d(reactContext.getPackageName(), "requestShowRoomFile");
        Log.d(reactContext.getPackageName(), "json = " + json);
        // The showroom folder is created first so that each pano download below can write into it.
        final String folderPath = Environment.getExternalStorageDirectory() + "/Android/data/" + reactContext.getPackageName() + "/files/showroom/";
        File folder = new File(folderPath);

        if (!folder.exists()) {
            folder.mkdirs();
        }

        Type typePanoObjList = new TypeToken<List<ShowroomPanoObj>>() {}.getType();

        // The JSON is parsed into ShowroomPanoObj entries and then serialized again, so the
        // "pathParams" string sent with the event is Gson's rendering of the parsed list rather
        // than the caller's raw text.
        showroomList = new Gson().fromJson(json.toString(),typePanoObjList);
        final String element = new Gson().toJson(showroomList,new TypeToken<ArrayList<ShowroomPanoObj>>(){}.getType());
        Log.d("element", element);
        // A downloaded request skips the network and reports success at once with the same event
        // fields.
        if (downloaded) {

            WritableMap params = new WritableNativeMap();
            params.putBoolean("downloadResult", true);
            params.putString("pathParams", element);
            params.putString("modeName", modeName);
            sendEvent(reactContext,"VrFileReady", params);
        } else {

            // The total is fixed before the loop, and the event fires only when successes plus
            // failures reach it, so an empty list never fires an event.
            final int iTotalCount = showroomList.size();

            iDownloadFileFinishSuccessCount = 0;// 下載檔案完成且成功數量
            iDownloadFileFinishFailCount = 0;//下載檔案完成但失敗數量


            final DownloadResultListener resultListener = new DownloadResultListener() {
                @Override
                public void onResult(boolean bSuccess) {

                    if(bSuccess){
                        iDownloadFileFinishSuccessCount++;
                    }else{
                        iDownloadFileFinishFailCount++;
                    }

                    // With three panos, for example, two successes and one failure bring the sum
                    // to 3; success is then 2 rather than 3, so the event reports downloadResult
                    // false. The event carries the full list either way.
                    if(iDownloadFileFinishSuccessCount+iDownloadFileFinishFailCount == iTotalCount ){
                        if(iDownloadFileFinishSuccessCount == iTotalCount){
                            // 下載檔案成功
                            WritableMap params = new WritableNativeMap();
                            params.putBoolean("downloadResult", true);
                            params.putString("pathParams", element);
                            params.putString("modeName", modeName);
                            sendEvent(reactContext, "VrFileReady", params);

                        }else{
                            // 下載檔案失敗
                            WritableMap params = new WritableNativeMap();
                            params.putBoolean("downloadResult", false);
                            params.putString("pathParams", element);
                            params.putString("modeName", modeName);
                            sendEvent(reactContext, "VrFileReady", params);

                        }
                    }
                }

                @Override
                public void onProgressUpdate(int progress) {

                }
            };

            for (ShowroomPanoObj showroomPanoObj :showroomList){

                // Each pano is saved as <objectId>.jpg. An objectId that resolves outside the
                // showroom folder is counted as a failure at once, so the total can still be
                // reached.
                String panoFileName = showroomPanoObj.getObjectId() + ".jpg";
                if (!isWithin(folder, new File(folderPath, panoFileName))) {
                    resultListener.onResult(false);
                    continue;
                }
                downloadFile(showroomPanoObj.getUrl(), folderPath, panoFileName, resultListener);
            }


        }
    }

    @ReactMethod
    public void requestZipFile(String url, String productId, final String modeName, final boolean downloaded) {
        // productId becomes part of the target folder, so the folder is checked against the VR
        // base folder; a value such as "../x" resolves outside it and is refused.
        final String folderPath = Environment.getExternalStorageDirectory() + "/Android/data/" + reactContext.getPackageName() + "/files/VR/" + productId + "/";
        File vrBaseDir = new File(Environment.getExternalStorageDirectory() + "/Android/data/" + reactContext.getPackageName() + "/files/VR/");
        if (!isWithin(vrBaseDir, new File(folderPath))) {
            // Only a request that needs a download reports the refusal; a downloaded check returns
            // without any event.
            if (!downloaded) {
                WritableMap params = new WritableNativeMap();
                params.putBoolean("downloadResult", false);
                sendEvent(reactContext, "VrFileReady", params);
            }
            return;
        }
        if (downloaded) {
            File file = new File(folderPath);
            // A cached folder counts as ready only if it holds at least one entry. A missing or
            // empty folder sends no event, so JS gets no reply in that case.
            if (file.listFiles() != null && file.listFiles().length > 0) {
                WritableMap params = new WritableNativeMap();
                params.putBoolean("downloadResult", true);
                params.putString("folderPath", folderPath);
                params.putString("modeName", modeName);
                sendEvent(reactContext,"VrFileReady", params);
            }
        } else {
            // The old product folder is removed so that files from an earlier archive do not stay
            // next to the new contents, and the folder is then created again as the download
            // target.
            File f = new File(folderPath);
            if (f.exists()) {
                FileUtils.deleteRecursive(f);
            }
            File folder = new File(folderPath);
            if (!folder.exists()) {
                folder.mkdirs();
            }
            downloadFile(url, folderPath, "temp.zip", new DownloadResultListener() {
                @Override
                public void onResult(boolean bSuccess) {
                    Log.d("requestZipFile", "onResult : " + bSuccess);
                    // On success the archive is unpacked into the same folder before temp.zip is
                    // deleted; the failure event carries only downloadResult, without folderPath
                    // or modeName.
                    if (bSuccess) {
                        Log.d("requestZipFile", "unzip, filePath = " + folderPath + "temp.zip");
                        FileHelper.unzip(folderPath + "temp.zip", folderPath);
                        File zipFile = new File(folderPath + "temp.zip");
                        zipFile.delete();

                        WritableMap params = new WritableNativeMap();
                        params.putBoolean("downloadResult", true);
                        params.putString("folderPath", folderPath);
                        params.putString("modeName", modeName);
                        sendEvent(reactContext, "VrFileReady", params);
                    } else {
                        WritableMap params = new WritableNativeMap();
                        params.putBoolean("downloadResult", false);
                        sendEvent(reactContext, "VrFileReady", params);
                    }
                }

                @Override
                public void onProgressUpdate(int progress) {

                }
            });
        }
    }

    @ReactMethod
    public void readDir(String folderName, Promise promise){
        String packageName = this.reactContext.getPackageName();
        String relFilePath = "/Android/data/" + packageName + "/files/" + folderName + "/";
        String fullFilePath = Environment.getExternalStorageDirectory() + relFilePath;

        try{
            Log.d("RNFileManager", "readDir: path : " +fullFilePath);

            File targetDir = new File(fullFilePath);
            // Listing is limited to the app's files folder; a folderName that escapes it is
            // rejected with the ENOENT message.
            File baseDir = new File(Environment.getExternalStorageDirectory() + "/Android/data/" + packageName + "/files/");
            if (!isWithin(baseDir, targetDir)) {
                rejectFileNotFound(promise, fullFilePath);
                return;
            }
            // A missing folder is created and then listed, so a first read resolves an empty array
            // instead of failing.
            if (!targetDir.exists()) {
                createFolder(folderName);
            }
            File [] files = targetDir.listFiles();
            WritableArray fileMaps = Arguments.createArray();

            for (File file : files) {
                WritableMap fileMap = Arguments.createMap();
                fileMap.putString("name", file.getName() );
                fileMap.putString("path", file.getAbsolutePath());
                fileMap.putInt("size", (int)file.length());
                // type is 1 for a directory and 0 for any other entry.
                fileMap.putInt("type", file.isDirectory() ? 1 : 0);
                fileMaps.pushMap(fileMap);
            }

            promise.resolve(fileMaps);
        }
        catch(Exception ex) {
            Log.d("RNFileManager", "readDir: Exception : " + ex.getMessage());
            ex.printStackTrace();
            reject(promise, fullFilePath, ex);
        }
    }

    /**
     * A FileNotFoundException maps to the ENOENT-coded rejection; any other exception rejects with
     * a null code and the exception's message.
     */
    private void reject(Promise promise, String filepath, Exception ex) {
        if (ex instanceof FileNotFoundException) {
            rejectFileNotFound(promise, filepath);
            return;
        }

        promise.reject(null, ex.getMessage());
    }

    private void rejectFileNotFound(Promise promise, String filepath) {
        promise.reject("ENOENT", "ENOENT: no such file or directory, open '" + filepath + "'");
    }

    /**
     * mkdirs also creates every missing parent, and an existing folder is left as it is.
     */
    private void createFolder(String folderName) {
        String packageName = reactContext.getPackageName();
        String relFilePath = "/Android/data/" + packageName + "/files/" + folderName + "/";
        String fullFilePath = Environment.getExternalStorageDirectory() + relFilePath;

        File folder = new File(fullFilePath);
        if (!folder.exists()) {
            folder.mkdirs();
        }
    }

    /**
     * Replies to successCallback once for each request that finishes, with {success:{filePath}} on
     * a response and {error:message} on a failure. A path outside the files folder is only logged,
     * and the method returns without invoking the callback.
     */
    private void _downloadFile(String url, String folderName, final String fileName,
                               final Callback successCallback){

        String packageName = reactContext.getPackageName();
        String relFilePath = "/Android/data/" + packageName + "/files/" + folderName + "/";
        final String fullFilePath = Environment.getExternalStorageDirectory() + relFilePath;
        File f = new File(fullFilePath + fileName);
        File baseDir = new File(Environment.getExternalStorageDirectory() + "/Android/data/" + packageName + "/files/");
        if (!isWithin(baseDir, f)) {
            Log.d("DownloadManager", "download onError : invalid path " + fullFilePath + fileName);
            return;
        }
        // An existing file with the same name is removed first so that the downloader writes a
        // fresh copy.
        if (f.exists()) {
            FileUtils.deleteRecursive(f);
        }
        createFolder(folderName);

        // Callbacks are recorded by fileName; each response answers the callback of its own
        // request, so two requests for one fileName are both answered.
        this.sucCallbacks.put(fileName, successCallback);
        // The connect, read and write timeouts are each 20000 milliseconds, which is 20 seconds.
        OkHttpUtils//
                .get()//
                .url(url)//
                .build()
                .connTimeOut(20000)
                .readTimeOut(20000)
                .writeTimeOut(20000)
                .execute(new FileCallBack(fullFilePath, fileName)//
                {
                    @Override
                    public void inProgress(float progress, long total)
                    {
                        super.inProgress(progress);
                    }

                    @Override
                    public void onError(Call call, Exception e)
                    {
                        Log.d("DownloadManager", "download onError : " + e.getMessage());
                        // A failed download is answered with its error, so the caller does not wait.
                        WritableMap params = new WritableNativeMap();
                        params.putString("error", e.getMessage());
                        successCallback.invoke(params);
                    }

                    @Override
                    public void onResponse(File file)
                    {

                        Log.d("DownloadManager", "onResponse :" + file.getAbsolutePath());
                        RNFileManager.this.lastProgress = 0;
                        RNFileManager.this.lastTime = 0;

                        Log.d("DownloadManager", "hi res raw photo gen low res");

                        if (RNFileManager.this.sucCallbacks.containsKey(fileName)){
                            WritableMap params = new WritableNativeMap();
                            WritableMap childParams = new WritableNativeMap();
                            childParams.putString("filePath", file.getAbsolutePath());
                            params.putMap("success", childParams);

                            successCallback.invoke(params);
                        }
                    }

                });
    }

    /**
     * Compares canonical paths, which resolve ".." and symbolic links, so "/d/files/../x" is
     * treated as "/d/x". The added separator stops a sibling such as "/d/files2" from passing as
     * inside "/d/files". The base folder itself counts as inside, and an IOException while
     * resolving counts as outside.
     */
    private static boolean isWithin(File baseDir, File target) {
        try {
            String basePath = baseDir.getCanonicalPath();
            String targetPath = target.getCanonicalPath();
            return targetPath.equals(basePath) || targetPath.startsWith(basePath + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Emits to JS listeners subscribed through DeviceEventEmitter under eventName; params may be
     * null.
     */
    private void sendEvent(ReactContext reactContext, String eventName, @Nullable WritableMap params) {
        reactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit(eventName, params);
    }


    /**
     * The showroom and zip flows use this static downloader. It reports each request through
     * onResult, true on a response and false on an error, and passes progress as a whole
     * percentage. It does no path check of its own, so each caller checks the target first.
     */
    public static void downloadFile(String url, String folderPath, String fileName, final DownloadResultListener mDownloadResultListener) {
        OkHttpUtils//
                .get()//
                .url(url)//
                .build()
                .connTimeOut(20000)
                .readTimeOut(20000)
                .writeTimeOut(20000)
                .execute(new FileCallBack(folderPath, fileName)//
                {


                    @Override
                    public void onError(Call call, Exception e) {
                        Log.d("DownloadManager", "download onError : " + e.getMessage());
                        mDownloadResultListener.onResult(false);
                    }

                    @Override
                    public void onResponse(File file) {
                        mDownloadResultListener.onResult(true);
                    }


                    @Override
                    public void inProgress(float progress, long total) {
                        super.inProgress(progress);
                        // progress is a fraction of 1, so 0.374 becomes 37 after rounding.
                        int retProgress = Math.round(100 * progress);
                        mDownloadResultListener.onProgressUpdate(retProgress);
                    }

                });
    }

    /**
     * Callback contract for downloadFile: onResult runs once per download with the success flag,
     * and onProgressUpdate receives percentages from 0 to 100.
     */
    public interface DownloadResultListener {
        void onResult(boolean bSuccess);

        void onProgressUpdate(int progress);
    }
}
