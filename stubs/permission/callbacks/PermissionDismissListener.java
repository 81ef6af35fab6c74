package permission.callbacks;

import android.content.DialogInterface;

import com.nabinbhandari.android.permissions.PermissionsActivity;

/**
 * description: 权限对话 取消
 */


public class PermissionDismissListener implements DialogInterface.OnCancelListener {
    /**
     * Despite its name this is a cancel listener, and it does the same as
     * PermissionCancelListener.
     */
    public final PermissionsActivity activity; // 运行时权限 权限申请管理Activity

    public PermissionDismissListener(PermissionsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        PermissionsActivity.a(activity);
    }
}
