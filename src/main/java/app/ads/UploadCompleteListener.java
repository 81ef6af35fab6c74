/*
 * Starts the publish chain once an earlier upload returns its download URL. It deletes oak.jpg
 * from external storage. Then, only if the task has a video path, it uploads that file to Firebase
 * Storage under the user's smallvideos folder, named by the current time in milliseconds plus
 * .mp4. The success, failure and progress listeners on that upload each keep this object, and
 * through it they reach the task and its service.
 */
package app.ads;

import android.net.Uri;
import android.os.Environment;

import com.dalnevia.videoeditor.videomaker.R;
import com.dalnevia.videoeditor.videomaker.utilities.uploadservice.a;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;
import com.google.firebase.storage.UploadTask;

import java.io.File;

public class UploadCompleteListener implements OnSuccessListener{


    /**
     * Holds the title, description, user id, category, video path and service that every later
     * listener reads.
     */
    public final a task;
    public UploadCompleteListener(a uploadTask){
          this.task = uploadTask;
    }
    @Override
    public void onSuccess(Object o) {

        Uri downloadUrl = (Uri) o;

        final String downloadUrl1 = downloadUrl.toString();

        // The local file is deleted whether or not a video follows.
        File statusfile = new File(Environment.getExternalStorageDirectory().getAbsolutePath()+"/oak.jpg");
        statusfile.delete();

        // Without a video path no upload starts and no listeners are attached.
        if(task.videoPath != null) {

            StorageReference storageRef = FirebaseStorage.getInstance().getReference(task.service.getString(R.string.users)).child(task.userId)
                    .child(task.service.getString(R.string.smallvideos));


            // The database path uses the user id with the comone string replaced by comtwo, while
            // the storage path above uses the id unchanged.
            DatabaseReference videoRef =
                    FirebaseDatabase.getInstance().getReference().child(task.service.getString(R.string.users))
                            .child(task.userId.replace(task.service.getString(R.string.comone), task.service.getString(R.string.comtwo)))
                            .child(task.service.getString(R.string.smallvideos));

            DatabaseReference publishRef = FirebaseDatabase.getInstance().getReference().child(task.service.getString(R.string.publish));

            StorageReference videoStorageRef = storageRef.child(System.currentTimeMillis() + ".mp4");

              UploadTask uploadTask = videoStorageRef.putFile(Uri.fromFile(new File(task.videoPath)));

              // The success listener gets this upload's reference and the earlier URL, which ends
              // up in the PublishDetail.
              uploadTask.addOnSuccessListener(new StorageUploadListener(UploadCompleteListener.this, videoStorageRef,
                      downloadUrl1,publishRef, videoRef));

              UploadFailureListener failureListener = new UploadFailureListener(UploadCompleteListener.this);
              uploadTask.addOnFailureListener(failureListener);

              UploadProgressListener progressListener = new UploadProgressListener(UploadCompleteListener.this);
              uploadTask.addOnProgressListener(progressListener);


          }
    }
}
