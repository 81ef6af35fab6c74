/*
 * Turns Firebase Storage upload snapshots into a percentage for the service's progress
 * notification.
 */
package app.ads;

import android.util.Log;

import com.google.firebase.storage.OnProgressListener;
import com.google.firebase.storage.UploadTask;

public class UploadProgressListener implements OnProgressListener {
  public final UploadCompleteListener owner;
    public UploadProgressListener(UploadCompleteListener owner){
        this.owner = owner;
    }
    @Override
    public void onProgress(Object o) {
        UploadTask.TaskSnapshot snapshot = (UploadTask.TaskSnapshot) o;
        // For example, 512 of 2048 bytes gives 25.0, which is truncated to an int. The flag passed
        // is false here, where the ffmpeg handler passes true.
        double progress = snapshot.getBytesTransferred() * 100.0 / snapshot.getTotalByteCount();
        owner.task.service.showProgressNotification((int) progress, false);
        Log.d("ddddssddssd",  "--"+ progress);
    }
}
