package permission.callbacks;

import android.content.DialogInterface;

import com.nabinbhandari.android.permissions.PermissionsActivity;

/**
 * description: 权限对话 取消
 */

public class PermissionCancelListener implements DialogInterface.OnCancelListener {
    /**
     * Cancelling the permission dialog, by back key or touching outside, hands off to
     * PermissionsActivity.a.
     */
    public final PermissionsActivity activity; // 运行时权限 权限申请管理Activity

    public PermissionCancelListener(PermissionsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        PermissionsActivity.a(activity);
    }
}
