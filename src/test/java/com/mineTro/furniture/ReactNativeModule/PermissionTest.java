/*
 * Tests RNPermissionManager.checkAndRequestPermission on a Robolectric activity, where each check
 * passes two callbacks that append "success <arg>" or "fail <arg>" to calls, so asserts compare
 * the recorded outcomes in order. When permissions are missing, a camera reminder dialog comes
 * first. Its negative button fails at once, and its positive button makes a permission request
 * whose result the test feeds back through activity.onRequestPermissionsResult. A fully granted
 * result saves the deep link in shared preferences and restarts the app by a path that ends the
 * process, so that test turns System.exit into a SecurityException.
 */
package com.mineTro.furniture.ReactNativeModule;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.facebook.react.bridge.Callback;
import com.mineTro.furniture.AppTestBase;
import com.mineTro.furniture.DeepLinkActivity;
import com.mineTro.furniture.MainActivity;
import com.mineTro.furniture.R;
import com.mineTro.furniture.ReactNativeModule.PermissionManager.Permissions;
import com.mineTro.furniture.ReactNativeModule.PermissionManager.RNPermissionManager;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.security.Permission;
import java.util.ArrayList;
import java.util.List;

/**
 * JavaScript's RNPermissionManager.checkAndRequestPermission.
 */
public class PermissionTest extends AppTestBase {
    /**
     * The three permissions in the order the manager requests them; assertArrayEquals at the
     * request compares that order too.
     */
    private static final String[] ALL = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE};
    /**
     * Outcomes in call order, such as "success PERMISSION_GRANTED"; its toString gives the "[...]"
     * form the asserts compare against.
     */
    private final List<String> calls = new ArrayList<>();
    private RNPermissionManager permissions;

    @Before
    public void startReact() {
        launchReact();
        // The module exists only after launchReact, so it is looked up here and not in a field
        // initializer.
        permissions = module(RNPermissionManager.class);
    }

    private Callback record(final String name) {
        // Only the first argument is kept, so a callback invoked with no arguments would throw
        // inside the lambda.
        return args -> calls.add(name + " " + args[0]);
    }

    private void check() {
        permissions.checkAndRequestPermission(record("success"), record("fail"));
    }

    private void clickDialog(int button) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The message is checked before the click, so a different dialog fails the test instead of
        // being clicked.
        assertEquals(activity.getString(R.string.camera_permissions_remind), shadowOf(dialog).getMessage().toString());
        dialog.getButton(button).performClick();
        // Runs queued main-looper work so the click's effect, a callback or a permission request,
        // is done before the caller asserts.
        idle();
    }

    @Test
    public void grantedPermissionsSucceedAtOnce() {
        // With every permission already granted, success comes at once and no reminder dialog is
        // ever created.
        shadowOf(activity.getApplication()).grantPermissions(ALL);
        check();
        assertEquals("[success PERMISSION_GRANTED]", calls.toString());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void missingPermissionsAreExplainedThenRequestedAndDenialFails() {
        check();
        clickDialog(DialogInterface.BUTTON_NEGATIVE);
        assertEquals("[fail Application was denied permission!]", calls.toString());

        check();
        clickDialog(DialogInterface.BUTTON_POSITIVE);
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(Permissions.PERMISSIONS_REQUEST_CODE, request.requestCode);
        assertArrayEquals(ALL, request.requestedPermissions);
        // One denial among three grants (CAMERA here) is enough to fail, and size 2 shows exactly
        // one callback was added for this request.
        activity.onRequestPermissionsResult(request.requestCode, ALL,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_GRANTED});
        assertEquals(2, calls.size());
        assertEquals("fail Application was denied permission!", calls.get(1));
    }

    @Test
    public void grantedRequestSavesTheDeepLinkAndRestartsTheApp() {
        check();
        clickDialog(DialogInterface.BUTTON_POSITIVE);
        DeepLinkActivity.deeplinkStr = "furniture://product/7";
        // checkPermission is left empty so everything else still runs; only checkExit throws,
        // which unwinds System.exit to the catch below instead of ending the JVM.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission permission) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            activity.onRequestPermissionsResult(Permissions.PERMISSIONS_REQUEST_CODE, ALL,
                    new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
            // Reached only if onRequestPermissionsResult returns normally, that is, without
            // calling System.exit.
            fail("restartApp ends the process");
        } catch (SecurityException expected) {
            // The saved value is the static DeepLinkActivity.deeplinkStr set above, stored under
            // "deepLinkData".
            assertEquals("furniture://product/7", savedDeepLink());
            Intent restart = shadowOf(activity.getApplication()).getNextStartedActivity();
            assertEquals(MainActivity.class.getName(), restart.getComponent().getClassName());
            // Both flags are set and no other, so the restarted MainActivity starts in a fresh
            // task.
            assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, restart.getFlags());

            // deeplinkStr still holds ".../7", yet ".../8" is saved below, so the intent's data
            // URI takes precedence over the static string.
            activity.setIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("furniture://product/8")));
            try {
                activity.restartApp();
                fail("restartApp ends the process");
            } catch (SecurityException again) {
                assertEquals("furniture://product/8", savedDeepLink());
            }

            // A request made while another is open is answered with empty arrays: cancelled, no restart.
            check();
            clickDialog(DialogInterface.BUTTON_POSITIVE);
            // The list holds only this failure: the earlier granted request never called success
            // before its restart.
            assertEquals("[fail Application was denied permission!]", calls.toString());
        } finally {
            // Static and process-wide state is reset so later tests in the same JVM do not inherit
            // the throwing exit or the deep link.
            System.setSecurityManager(null);
            DeepLinkActivity.deeplinkStr = null;
        }
    }

    private String savedDeepLink() {
        // Reads the same preference file and key that the restart writes; null when nothing was
        // saved.
        return activity.getSharedPreferences("wit_player_shared_preferences", Context.MODE_PRIVATE).getString("deepLinkData", null);
    }
}
