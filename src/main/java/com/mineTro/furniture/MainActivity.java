/*
 * Hosts a Unity player and React Native in one activity, swapping fragments inside R.id.content.
 * onCreate publishes the static instance, takes the ReactInstanceManager from the application,
 * creates the Unity player, builds the fragment map and shares it with BridgeActivity, and adds
 * the Unity fragment. Lifecycle callbacks pass pause and resume to both Unity and React, and the
 * back key goes to React or Unity depending on which fragment is visible. Static server, region
 * and brand values are shared through static accessors. restartApp saves the pending deep link to
 * preferences before relaunching the task and exiting.
 */
package com.mineTro.furniture;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;

import com.facebook.react.ReactInstanceManager;
import com.facebook.react.modules.core.DefaultHardwareBackBtnHandler;
import com.google.android.gms.appindexing.Action;
import com.google.android.gms.appindexing.AppIndex;
import com.google.android.gms.appindexing.Thing;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.unity.GoogleUnityActivity;
import com.google.vr.cardboard.AndroidNCompatCustom;
import com.mineTro.furniture.ReactNativeModule.PermissionManager.Permissions;
import com.mineTro.furniture.ReactNativeModule.RNUnityManager.RNUnityManager;
import com.mineTro.furniture.fragment.DownloadGridFragment;
import com.mineTro.furniture.fragment.UnityFragment;
import com.mineTro.furniture.helpers.MyFragmentManager;
import com.unity3d.player.UnityPlayer;

import minetro.minetro_felix.library.BridgeActivity;
import minetro.minetro_felix.library.interfaces.UiCallback;

public class MainActivity extends GoogleUnityActivity  implements DefaultHardwareBackBtnHandler, UiCallback {
    /**
     * Set in onCreate; DeepLinkActivity checks it for null to tell whether the app is already
     * running.
     */
    public static Activity mainActivity;
    private static final int OVERLAY_PERMISSION_REQUEST_CODE = 2;
    private static final String TAG = "MainActivity";

    /**
     * These statics live only as long as the process; onDestroy kills the process, so they start
     * as null on the next launch.
     */
    private static String serverUrl;
    private static String region;
    private static String brandId;
    private SharedPreferences settings;
    /**
     * Preference key under which saveDataDeepLink stores the link.
     */
    private static final String deepLinkData = "deepLinkData";
    private ReactInstanceManager mReactInstanceManager;
    /**
     * Created in onCreate; switchContent and onKeyDown read its fragments, so they need onCreate
     * to have run first.
     */
    public MyFragmentManager mMyFragmentManager;
    /**
     * Client for the App Indexing API.
     */
    private GoogleApiClient client;
    /**
     * Pending permission request that holds the JavaScript callbacks between
     * checkAndRequestPermission and onRequestPermissionsResult.
     */
    private Permissions permissions;
    public static String getServerUrl() {
        return serverUrl;
    }

    public static void setServerUrl(String serverUrl) {
        MainActivity.serverUrl = serverUrl;
    }

    public static String getRegion() {
        return region;
    }

    public static void setRegion(String region) {
        MainActivity.region = region;
    }

    public static String getBrandId() {
        return brandId;
    }

    public static void setBrandId(String brandId) {
        MainActivity.brandId = brandId;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Published first, so DeepLinkActivity can detect a running instance as early as possible.
        mainActivity = this;
        _askForOverlayPermission();
        // May be null; onPause, onResume and onKeyDown check for that before using it.
        mReactInstanceManager = ((MainApplication) getApplication()).getReactNativeHost().getReactInstanceManager();
        /*
            Start Unity
         */
        initUnityPlayer();

        /*
            Init FragmentManager
         */
        mMyFragmentManager = new MyFragmentManager(this);

        /*
         Set fragment map for quickly mapping.
          */
        BridgeActivity.setSwitchFragment(mMyFragmentManager.getFragmentMap(), R.id.content, "MineTroFragment");

        /*
        Set Unity Fragment to main container
         */
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // The tag is the simple class name "UnityFragment", the same tag rule switchContent uses
        // when it adds fragments.
        transaction.add(R.id.content, mMyFragmentManager.getU3dFragment(), UnityFragment.class.getSimpleName());
        transaction.commit();

        // commit only schedules the transaction, so the R.id.content container from this layout
        // exists by the time the fragment is added.
        setContentView(R.layout.activity_main);

        // Client for the App Indexing API.
        client = new GoogleApiClient.Builder(this).addApi(AppIndex.API).build();

        /*
         *Set UI callback to show or hide status bar.
         */
        BridgeActivity.setUiCallback(this);
    }

    private void initUnityPlayer() {
        // Fills the inherited mUnityPlayer field, which the lifecycle methods below pause, resume
        // and quit.
        mUnityPlayer = new UnityPlayerWrapper(this);
    }

    public UnityPlayer getUnityPlayer() {
        return mUnityPlayer;
    }

    /**
     * React Native calls this when JavaScript does not handle back; it falls through to the
     * activity's default back behaviour.
     */
    @Override
    public void invokeDefaultOnBackPressed() {
        super.onBackPressed();
        Log.d(TAG, "click back btn in mainAct");
    }

    public void quitUnity(){
        mUnityPlayer.quit();
    }

    public void pauseUnity(){
        Log.d(TAG,"pauseUnity");
        mUnityPlayer.pause();
    }

    public void resumeUnity(){
        Log.d(TAG,"resumeUnity");
        mUnityPlayer.resume();
    }

    @Override
    protected void onDestroy() {
        // Unity is stopped, then the whole process ends, so static state does not carry over into
        // a later launch.
        mUnityPlayer.quit();
        android.os.Process.killProcess(android.os.Process.myPid());
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        Log.d(TAG,"onPause");
        super.onPause();
        // Unity is paused after the platform pause; the React host is paused only if a manager was
        // obtained.
        mUnityPlayer.pause();
        if (mReactInstanceManager != null) {
            mReactInstanceManager.onHostPause();
        }
    }

    @Override
    protected void onResume() {
        Log.d(TAG,"onResume");
        super.onResume();
        mUnityPlayer.resume();
        if (mReactInstanceManager != null) {
            // Passes this activity as the back-button handler too, so React Native calls
            // invokeDefaultOnBackPressed above.
            mReactInstanceManager.onHostResume(this, this);
        }
    }

    /*
    Handles the back key: React Native gets it while the mineTro Fragment is visible,
    otherwise it is sent to Unity.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (mReactInstanceManager != null) {
                // While the staging fragment is visible, React Native gets the back press and can
                // handle it in JavaScript.
                if (mMyFragmentManager.getiStagingFragment().isVisible()){
                    Log.d(TAG, "Send back msg to Fragment");
                    mReactInstanceManager.onBackPressed();
                } else {
                    // Before Unity reports ready, the back press is dropped but still reported as
                    // handled.
                    if (BridgeActivity.isUnityReady()) {
                        Log.d(TAG, "Send back msg to Unity, current mode is " + RNUnityManager.GetCurrentUnityMode());
                        // In VR mode, VR is switched off on Unity's current activity before Unity
                        // gets BackAction.
                        if (RNUnityManager.GetCurrentUnityMode().equals(Globals.OPEN_UNITY_VR_MODE)) {
                            AndroidNCompatCustom.setVrModeEnabled((GoogleUnityActivity) UnityPlayer.currentActivity, false);
                        }
                        UnityPlayer.UnitySendMessage("MainScene", "BackAction", "send to unity action back()");
                    }
                }
            } else {
                Log.d("MainAct", "super onBackPressed!!!");
                // Without a React manager, the activity's own back behaviour runs.
                super.onBackPressed();
            }
        }

        // Back reports as handled; other keys, such as volume, go on to the default handling.
        return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
    }

    public void hideStatusBar() {
        Log.d(TAG,"hideStatusBar");
        // Posted with runOnUiThread, so it can be called from bridge or Unity threads; the flags
        // hide both bars in sticky immersive mode.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
            }
        });
    }

    public void showStatusBar() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Zero clears every flag hideStatusBar set, bringing back the status and
                // navigation bars.
                getWindow().getDecorView().setSystemUiVisibility(0);
                if (getSupportActionBar() != null)
                    getSupportActionBar().show();
            }
        });
    }
    @Override
    public void StatusBarCallBack(Boolean value){
        // Only false has an effect; true leaves the bars as they are.
        if (!value) {
            Log.d(TAG,"showStatusBar");
            showStatusBar();
        }
    }
    /*
    Switch between fragments.
     */
    public void switchContent(String from, String to) {
        Log.d("MainAct", "switchContent");
        Fragment fromFrag = mMyFragmentManager.getFragmentMap().get(from);
        Fragment toFrag = mMyFragmentManager.getFragmentMap().get(to);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out);
        if (!toFrag.isAdded()) {
            transaction.hide(fromFrag).add(R.id.content, toFrag, toFrag.getClass().getSimpleName());
        } else {
            transaction.hide(fromFrag).show(toFrag);
        }
        transaction.commitAllowingStateLoss();
    }

    public void switchContent(String from, String to, Bundle bundle) {
        Log.d("MainAct", "switchContent");
        Fragment fromFrag = mMyFragmentManager.getFragmentMap().get(from);
        Fragment toFrag = mMyFragmentManager.getFragmentMap().get(to);
        Log.d("MainAct","toFrag name = "+toFrag.getClass().getSimpleName());
        // The match is by simple class name, and the bundle is handed over before the transaction,
        // so the data is in place when the fragment shows.
        if(toFrag.getClass().getSimpleName().equals("DownloadGridFragment")){
            Log.d("MainAct","setBundleData");
            ((DownloadGridFragment)toFrag).setBundleData(bundle);
        }

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out);
        if (!toFrag.isAdded()) {
            transaction.hide(fromFrag).add(R.id.content, toFrag, toFrag.getClass().getSimpleName());
        } else {
            transaction.hide(fromFrag).show(toFrag);
        }
        transaction.commitAllowingStateLoss();
    }

    @TargetApi(23)
    private void _askForOverlayPermission() {

    }

    /**
     * Builds the view action reported to the App Indexing API.
     */
    public Action getIndexApiAction() {
        Thing object = new Thing.Builder()
                .setName("Main Page")
                .setUrl(Uri.parse("http://[ENTER-YOUR-URL-HERE]"))
                .build();
        return new Action.Builder(Action.TYPE_VIEW)
                .setObject(object)
                .setActionStatus(Action.STATUS_TYPE_COMPLETED)
                .build();
    }

    @Override
    public void onStart() {
        super.onStart();

        // The client is connected before the action starts; onStop ends the action before
        // disconnecting, in the reverse order.
        client.connect();
        AppIndex.AppIndexApi.start(client, getIndexApiAction());
    }

    @Override
    public void onStop() {
        super.onStop();

        AppIndex.AppIndexApi.end(client, getIndexApiAction());
        client.disconnect();
    }
    public void checkAndRequestPermission(com.facebook.react.bridge.Callback successCallback, com.facebook.react.bridge.Callback failCallback) {
        // Each call replaces any pending request, so only the latest callbacks receive a result.
        permissions = new Permissions(this, successCallback, failCallback);
        permissions.checkAndRequestPermission();
    }
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                    String permissions[], int[] grantResults) {
        // The result is forwarded once and the request cleared; results with no pending request
        // are ignored.
        if(this.permissions != null) {
            this.permissions.onRequestPermissionResult(requestCode, permissions, grantResults);
            this.permissions = null;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Activity results also go to the application's shared callback manager.
        MainApplication.getCallbackManager().onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Keeps the deep link across the restart: the activity's own intent data wins, then
     * DeepLinkActivity.deeplinkStr, and if neither exists nothing is saved. The package's launch
     * intent becomes a task-restart intent and is started, then System.exit ends this process.
     */
    public void restartApp(){
            Intent myIntent = getIntent();
            if (myIntent != null && myIntent.getData() != null){
                saveDataDeepLink(myIntent.getData().toString());
            }
            else{
                if(DeepLinkActivity.deeplinkStr != null){
                    saveDataDeepLink(DeepLinkActivity.deeplinkStr);
                }
            }
            PackageManager packageManager = getApplicationContext().getPackageManager();
            Intent intent = packageManager.getLaunchIntentForPackage(getApplicationContext().getPackageName());
            ComponentName componentName = intent.getComponent();
            Intent restartIntent = Intent.makeRestartActivityTask(componentName);
            getApplicationContext().startActivity(restartIntent);
            System.exit(0);
    }

    public void saveDataDeepLink (String data){
        settings = getSharedPreferences("wit_player_shared_preferences", Context.MODE_PRIVATE);
        // commit writes synchronously, unlike apply, so the value is on disk before restartApp
        // calls System.exit.
        settings.edit().putString(deepLinkData, data).commit();
    }
}
