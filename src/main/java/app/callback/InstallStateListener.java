/*
 * Reacts to the install progress of an in-app update reported by Play Core. Status 11 shows a
 * toast, status 4 unregisters the dashboard's listener, and any other status is only logged.
 */
package app.callback;

import android.util.Log;
import android.widget.Toast;

import com.dalnevia.videoeditor.videomaker.activity.DashboardActivity;

import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.install.InstallState;
import com.google.android.play.core.install.InstallStateUpdatedListener;

public class InstallStateListener implements InstallStateUpdatedListener {
    public final DashboardActivity activity;

    public InstallStateListener(DashboardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStateUpdate(InstallState state) {
        // The toast uses the dashboard's own activity field as its context.
        if (state.installStatus() == 11) {
            Toast.makeText(activity.activity, "New app is ready!", Toast.LENGTH_SHORT).show();
        } else if (state.installStatus() == 4) {
            // Removing the listener stops further state updates. The null check skips this when
            // the dashboard has no update manager.
            AppUpdateManager appUpdateManager = activity.appUpdateManager;
            if (appUpdateManager != null)
                appUpdateManager.unregisterListener(activity.installStateUpdatedListener);
        } else {
            Log.i("TAG", "InstallStateUpdatedListener: state: " + state.installStatus());
        }
    }
}
