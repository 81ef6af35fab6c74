/*
 * Handles a failed Firebase Storage upload of the video, reaching the upload service through its
 * owner.
 */
package app.ads;

import android.widget.Toast;

import com.google.android.gms.tasks.OnFailureListener;

public class UploadFailureListener implements OnFailureListener {
    /**
     * It is used only to reach owner.task.service.
     */
    public final UploadCompleteListener owner;
    public UploadFailureListener(UploadCompleteListener owner){

        this.owner = owner;
    }
    /**
     * A failed upload clears the notification and tells the user.
     */
    @Override
    public void onFailure(Exception e) {

        owner.task.service.cancelNotification();
        Toast.makeText(owner.task.service.getApplicationContext(), "Publishing failed, please try again",
                Toast.LENGTH_SHORT).show();
    }
}
