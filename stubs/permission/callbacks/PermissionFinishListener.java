package permission.callbacks;

import android.content.DialogInterface;

import com.nabinbhandari.android.permissions.PermissionsActivity;

/**
 * description: 权限对话 点击
 */

public class PermissionFinishListener implements DialogInterface.OnClickListener {
    /**
     * Every button on this dialog, whatever its which value, goes to PermissionsActivity.a.
     */
    public final PermissionsActivity activity; // 运行时权限 权限申请管理Activity

    public PermissionFinishListener(PermissionsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        PermissionsActivity.a(activity);
    }
}
