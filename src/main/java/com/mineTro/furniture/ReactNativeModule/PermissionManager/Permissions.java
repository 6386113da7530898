/*
 * Asks the user for camera and external-storage access for a React Native caller and reports the
 * outcome through one of two callbacks. checkAndRequestPermission is the entry point: it reports
 * success at once below API 23 or when nothing is missing. Otherwise it collects the missing
 * permissions into a static list, may show an OK/NO dialog, and then asks the system. The system's
 * answer must be passed to onRequestPermissionResult with the same request code.
 */
package com.mineTro.furniture.ReactNativeModule.PermissionManager;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;

import com.facebook.react.bridge.Callback;
import com.mineTro.furniture.MainActivity;
import com.mineTro.furniture.R;

import java.util.ArrayList;
import java.util.List;

public class Permissions implements DialogInterface.OnClickListener {

    private static final String TAG = "CameraPermissions";
    public static final int PERMISSIONS_REQUEST_CODE = 100;
    /**
     * Filled by isPermissionsEnabled and read by activityRequestPermission, so a check must run
     * before any request; being static, it is shared by every instance.
     */
    private static List<String> listPermissionsNeeded;
    private static final String[] permissions = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA,
            Manifest.permission.READ_EXTERNAL_STORAGE
    };
    /**
     * Static, so constructing a new instance replaces the activity used by all existing ones.
     */
    private static Activity activity;
    private Callback sucCallback;
    private Callback failCallback;

    public Permissions(Activity activity, Callback sucCallback, Callback failCallback) {
        Permissions.activity = activity;
        this.sucCallback = sucCallback;
        this.failCallback = failCallback;
    }

    public void checkAndRequestPermission() {
        // Runtime permissions exist only from API 23 on, so earlier versions report success
        // directly.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            //Callback invoke.
            sucCallback.invoke("PERMISSION_GRANTED");
        } else if (isPermissionsEnabled()) {
            //Callback invoke.
            sucCallback.invoke("PERMISSION_GRANTED");
        } else {
            this.requestPermissions();
        }
    }

    /**
     * Rebuilds the missing list on each call; with only CAMERA denied, the list becomes [CAMERA]
     * and the method returns false.
     */
    private boolean isPermissionsEnabled() {
        listPermissionsNeeded = new ArrayList<>();
        for (String p : permissions) {
            int result = ContextCompat.checkSelfPermission(activity, p);
            if (result != PackageManager.PERMISSION_GRANTED) {
                listPermissionsNeeded.add(p);
            }
        }
        if (!listPermissionsNeeded.isEmpty()) {
            return false;
        }
        return true;
    }

    public void requestPermissions() {
        // The system reports no rationale for CAMERA on a first request and after never-ask-again,
        // and the reminder dialog is shown in that case; otherwise the request goes out directly.
        if (!ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.CAMERA)) {
            String permissionsMsg = activity.getString(R.string.camera_permissions_remind);
            showMessageOKCancel(permissionsMsg, activity, this, this);
        } else {
            this.activityRequestPermission();
        }
    }

    private static void showMessageOKCancel(String message,
                                            Activity activity,
                                            DialogInterface.OnClickListener okListener,
                                            DialogInterface.OnClickListener cancelListener) {
        new AlertDialog.Builder(activity)
                .setMessage(message)
                .setPositiveButton("OK", okListener)
                .setNegativeButton("NO", cancelListener)
                .create()
                .show();
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // OK goes on to the system request, NO reports failure without asking the system, and any
        // other button is ignored.
        if (which == DialogInterface.BUTTON_POSITIVE) {
            this.activityRequestPermission();
        } else if (which == DialogInterface.BUTTON_NEGATIVE) {
            Log.e(TAG, "Application was denied permission!");
            //Callback invoke.
            failCallback.invoke("Application was denied permission!");
        }
    }

    @TargetApi(23)
    public void activityRequestPermission() {
        Log.d(TAG, "activityRequestPermission!!!!");
        // Only the permissions found missing are requested, under code 100 so that the result can
        // be matched later.
        ActivityCompat.requestPermissions(activity, listPermissionsNeeded.toArray(new String[listPermissionsNeeded.size()]), PERMISSIONS_REQUEST_CODE);
    }

    public void onRequestPermissionResult(int requestCode, String[] permissions, int[] grantResults) {
        Log.d(TAG, "onRequestPermissionResult: " + requestCode);

        // An interrupted request delivers empty arrays, which count as a cancellation, not a grant.
        boolean flag = grantResults.length > 0;
        if (requestCode == PERMISSIONS_REQUEST_CODE) {
            // Here permissions is the parameter, which shadows the static array; a single denied
            // entry makes the whole request fail.
            for (int i = 0; i < permissions.length; i++) {
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    flag = false;
                }
            }
            if (flag) {
                Log.d(TAG, "PERMISSION_GRANTED");
                // Assumes the activity is a MainActivity; the app restarts before the success
                // callback fires.
                MainActivity ma = (MainActivity) activity;
                ma.restartApp(); // Restart app.
                //Callback invoke.
                sucCallback.invoke("PERMISSION_GRANTED");
            } else {
                Log.d(TAG, "Application was denied permission!");
                //Callback invoke.
                failCallback.invoke("Application was denied permission!");
            }
        }
    }
}
