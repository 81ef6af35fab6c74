/*
 * Dialog button listener for the splash flow. It closes the dialog, shows a wait toast and then,
 * on the UI thread, has AdsConfigLoader move on to the dashboard.
 */
package app.callback;

import android.content.DialogInterface;
import android.widget.Toast;

import app.ads.AdsConfigLoader;

public class ProcessingDialogListener implements DialogInterface.OnClickListener {

    public final SplashListener listener;

    public ProcessingDialogListener(SplashListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        Toast.makeText(listener.activity, "Please wait....", Toast.LENGTH_LONG).show();

        listener.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                new AdsConfigLoader(listener.activity).navigateToDashboard();
            }
        });

    }

}
