// Stand-in for nabinbhandari Android-Permissions' Permissions (not served here): grants at once or asks through PermissionsActivity.
package com.nabinbhandari.android.permissions;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;

public class Permissions {

    public static void check(Context context, String[] permissions, String rationale, Options options, PermissionHandler handler) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            handler.onGranted();
            return;
        }
        for (String permission : permissions) {
            if (context.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                PermissionsActivity.permissionHandler = handler;
                Intent intent = new Intent(context, PermissionsActivity.class)
                        .putStringArrayListExtra("permissions", new ArrayList<>(Arrays.asList(permissions)))
                        .putExtra("rationale", rationale)
                        .putExtra("options", options);
                context.startActivity(intent);
                return;
            }
        }
        handler.onGranted();
    }

    /**
     * Keeps only the two dialog titles; the library's Options has more settings, such as the
     * settings dialog's message.
     */
    public static class Options implements Serializable {
        String rationaleDialogTitle = "Permissions Required";
        String settingsDialogTitle = "Permissions Required";

        public Options setRationaleDialogTitle(String rationaleDialogTitle) {
            this.rationaleDialogTitle = rationaleDialogTitle;
            return this;
        }

        public Options setSettingsDialogTitle(String settingsDialogTitle) {
            this.settingsDialogTitle = settingsDialogTitle;
            return this;
        }
    }
}
