/*
 * Dialog button listener that cancels its own dialog when pressed. It does nothing with the
 * profile activity it holds.
 */
package app.callback;

import android.content.DialogInterface;

import com.dalnevia.videoeditor.videomaker.activity.ActivityUserProfile;

public class DialogCancelListener implements DialogInterface.OnClickListener {

    public final ActivityUserProfile profile;

    public DialogCancelListener(ActivityUserProfile profile) {
        this.profile = profile;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        // cancel() also triggers the dialog's cancel listener, which dismiss() would not.
        dialogInterface.cancel();
    }
}
