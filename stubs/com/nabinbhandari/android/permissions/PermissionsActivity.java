// Stand-in for nabinbhandari Android-Permissions' PermissionsActivity (not served here): asks for the permissions, with the dialogs of permission.callbacks.
package com.nabinbhandari.android.permissions;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

import java.util.ArrayList;

import permission.callbacks.AppSettingsClickListener;
import permission.callbacks.PermissionCancelListener;
import permission.callbacks.PermissionDismissListener;
import permission.callbacks.PermissionFinishListener;
import permission.callbacks.PermissionRationaleListener;

/**
 * Extras: "permissions" (ArrayList of String), "rationale" (String, may be null), "options"
 * (Permissions.Options). Request codes: 6937 for the permission request, 6739 for the return
 * from the app's settings screen. The members that permission.callbacks call keep the names they
 * call them by: a(PermissionsActivity) denies, a(ArrayList) makes the request array, b holds the
 * denied permissions.
 */
public class PermissionsActivity extends Activity {
    static PermissionHandler permissionHandler;

    public ArrayList<String> b;
    private ArrayList<String> allPermissions;
    private String rationale;
    private Permissions.Options options;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        allPermissions = getIntent().getStringArrayListExtra("permissions");
        rationale = getIntent().getStringExtra("rationale");
        options = (Permissions.Options) getIntent().getSerializableExtra("options");
        if (options == null) {
            options = new Permissions.Options();
        }
        b = findDenied();
        if (b.isEmpty()) {
            grant();
        } else {
            requestPermissions(a(b), 6937);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        b = findDenied();
        if (b.isEmpty()) {
            grant();
            return;
        }
        for (String permission : b) {
            if (rationale != null && shouldShowRequestPermissionRationale(permission)) {
                new AlertDialog.Builder(this)
                        .setTitle(options.rationaleDialogTitle)
                        .setMessage(rationale)
                        .setPositiveButton(android.R.string.ok, new PermissionRationaleListener(this))
                        .setNegativeButton(android.R.string.cancel, new PermissionRationaleListener(this))
                        .setOnCancelListener(new PermissionCancelListener(this))
                        .show();
                return;
            }
        }
        // The message is fixed here, while the library takes it from its Options, where this stub
        // has no message field.
        new AlertDialog.Builder(this)
                .setTitle(options.settingsDialogTitle)
                .setMessage("Required permissions were denied. Please allow them in the app's settings.")
                .setPositiveButton("Settings", new AppSettingsClickListener(this))
                .setNegativeButton(android.R.string.cancel, new PermissionFinishListener(this))
                .setOnCancelListener(new PermissionDismissListener(this))
                .show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 6739) {
            b = findDenied();
            if (b.isEmpty()) {
                grant();
            } else {
                a(this);
            }
        }
    }

    public String[] a(ArrayList<String> permissions) {
        return permissions.toArray(new String[0]);
    }

    public static void a(PermissionsActivity activity) {
        activity.finish();
        permissionHandler.onDenied(activity.getApplicationContext(), activity.b);
    }

    private void grant() {
        finish();
        permissionHandler.onGranted();
    }

    private ArrayList<String> findDenied() {
        ArrayList<String> denied = new ArrayList<>();
        for (String permission : allPermissions) {
            if (checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                denied.add(permission);
            }
        }
        return denied;
    }
}
