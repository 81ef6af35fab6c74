/*
 * Holds the dashboard activity and declares no methods, so it can be passed wherever an
 * AppUtils.LoadCallback is expected.
 */
package app.callback;

import app.data.AppUtils;

import com.dalnevia.videoeditor.videomaker.activity.DashboardActivity;

public class DashboardEventListener implements AppUtils.LoadCallback {

    public final DashboardActivity activity;

    public DashboardEventListener(DashboardActivity activity) {
        this.activity = activity;
    }

}
