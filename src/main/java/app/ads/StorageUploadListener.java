package app.ads;

import com.google.android.gms.tasks.OnSuccessListener;

import com.google.firebase.database.DatabaseReference;
import com.google.firebase.storage.StorageReference;
import com.google.firebase.storage.UploadTask;

/**
 * Second step: after the video file uploads, asks for its download URL and passes that URL to
 * PublishStepListener.
 */
public class StorageUploadListener implements OnSuccessListener{

  public final UploadCompleteListener owner;
  public final StorageReference storageRef;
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
    // request the download URL of the uploaded video
    PublishStepListener listener = new PublishStepListener(this);
    file.getDownloadUrl().addOnSuccessListener(listener);

  }
}
