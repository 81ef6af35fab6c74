package permission.callbacks;

import android.content.DialogInterface;

import com.nabinbhandari.android.permissions.PermissionsActivity;

/**
 * description: 申请权限显示框的点击回调处理
 */

public class PermissionRationaleListener implements DialogInterface.OnClickListener {
    /**
     * Dialog click handler for the rationale prompt: the positive button asks again, any other
     * button goes to PermissionsActivity.a.
     */
    public final PermissionsActivity activity;

    public PermissionRationaleListener(PermissionsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Ok, try again
        if (which == DialogInterface.BUTTON_POSITIVE) {
            // Request code 6937 must match the one the activity checks when the permission result
            // comes back.
            activity.requestPermissions(activity.a(activity.b), 6937);
            return;
        }

        PermissionsActivity.a(activity);
    }
}
