/*
 * Receives the result of the app-update check on the splash screen. When no update is available,
 * or the check fails, it posts SplashStarter to the UI thread so the app continues past the
 * splash. When an update is available, it shows a dialog that cannot be cancelled: "Update" opens
 * the store listing, and "Later" is handled by ProcessingDialogListener.
 */
package app.callback;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import androidx.appcompat.app.AlertDialog;

import com.dalnevia.videoeditor.videomaker.activity.SplashActivity;
import com.github.javiersantos.appupdater.AppUpdaterUtils;
import com.github.javiersantos.appupdater.enums.AppUpdaterError;
import com.github.javiersantos.appupdater.objects.Update;

import app.data.AppUtils;

public class SplashListener implements AppUpdaterUtils.UpdateListener {

    public final SplashActivity activity;

    public SplashListener(SplashActivity activity) {
        this.activity = activity;
    }

    /**
     * No update: on to the home screen. An update: a dialog that opens the store listing, or goes
     * on to the home screen on "Later".
     */
    @Override
    public void onSuccess(Update update, Boolean isUpdateAvailable) {
        if (isUpdateAvailable) {
            // The progress dialog is closed before the update dialog appears, while on the other
            // paths SplashStarter closes it instead.
            AppUtils.dismissProgressDialog();
            new AlertDialog.Builder(activity)
                    .setTitle("Update available")
                    .setMessage("Version " + update.getLatestVersion() + " is available.")
                    .setCancelable(false)
                    .setPositiveButton("Update", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.getPackageName())));
                        }
                    })
                    .setNegativeButton("Later", new ProcessingDialogListener(this))
                    .show();
        } else {
            activity.runOnUiThread(new SplashStarter(this));
        }
    }

    /**
     * A failed check does not hold the user back.
     */
    @Override
    public void onFailed(AppUpdaterError error) {
        activity.runOnUiThread(new SplashStarter(this));
    }

}
