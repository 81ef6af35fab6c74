/*
 * Runs when the video file has finished uploading to Firebase Storage. It asks the stored file's
 * reference for its download URL and attaches a PublishStepListener to that request. Its fields
 * hold the references and the earlier URL, and the later steps read them through their publishTask
 * field.
 */
package app.ads;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;

import com.google.firebase.database.DatabaseReference;
import com.google.firebase.storage.StorageReference;
import com.google.firebase.storage.UploadTask;

public class StorageUploadListener implements OnSuccessListener{

  public final UploadCompleteListener owner;
  public final StorageReference storageRef;
  /**
   * This is the URL of the earlier upload that triggered UploadCompleteListener; it is passed on
   * into the PublishDetail.
   */
  public final String downloadUrl;
  public final DatabaseReference publishRef;
  public final DatabaseReference videoRef;

  public StorageUploadListener(UploadCompleteListener owner, StorageReference videoStorageRef,
                        final String downloadUrl, DatabaseReference publishRef, DatabaseReference videoRef) {
    this.owner = owner;
    this.storageRef = videoStorageRef;
    this.downloadUrl = downloadUrl;
    this.publishRef = publishRef;
    this.videoRef = videoRef;
        }

  @Override
  public void onSuccess(Object result) {

    final UploadTask.TaskSnapshot taskSnapshot = (UploadTask.TaskSnapshot) result;

    StorageReference file = storageRef;
              // throw null raises a NullPointerException when the reference is missing; the same
              // holds for the URL task below.
              if (file == null) throw null;
    // request the download URL of the uploaded video
    Task urlTask = file.getDownloadUrl();
    PublishStepListener listener = new PublishStepListener(this);
    if (urlTask == null) throw null;
            urlTask.addOnSuccessListener(listener);

  }
}
