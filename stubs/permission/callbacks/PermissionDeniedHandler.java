package permission.callbacks;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import java.util.ArrayList;

/**
 * description: 无访问权限 处理方法
 */

public abstract class PermissionDeniedHandler {
    /**
     * Base for permission callbacks; subclasses supply onGranted, and onDenied gives a
     * default log-and-toast report.
     */
    public PermissionDeniedHandler() {
    }

    /**
     * Logs every denied permission on one line, e.g. "Denied: A B", then shows a short toast; an
     * empty list logs just "Denied:".
     */
    public void onDenied(Context context, ArrayList<String> filteredPermissions) {
        StringBuilder sb = new StringBuilder("Denied:");

        for (String permission : filteredPermissions) {
            sb.append(" ");
            sb.append(permission);
        }

        Log.d("Permissions", sb.toString());
        Toast.makeText(context, "Permission Denied.", Toast.LENGTH_SHORT).show();
    }

    public abstract void onGranted();
}
