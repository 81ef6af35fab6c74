package permission.callbacks;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import com.nabinbhandari.android.permissions.PermissionsActivity;

/**
 * description: app 设置 点击事件 处理  Goto设置 详细信息Activity
 */

public class AppSettingsClickListener implements DialogInterface.OnClickListener{

    /**
     * Opens this app's system details screen so the user can grant permissions there.
     */
    public final PermissionsActivity activity; // 运行时权限 权限申请管理Activity

    public AppSettingsClickListener(PermissionsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", activity.getPackageName(), null));
        // Request code 6739 identifies the return from the settings screen in onActivityResult.
        activity.startActivityForResult(intent, 6739);
    }
}
