package app.ads;

import d.m.b.c.k.OnSuccessListener;
import d.m.b.c.k.TaskCompletionSource;
import d.m.b.c.k.l_2;

import d.m.d.m.DatabaseReference;
import d.m.d.x.StorageReference;
import d.m.d.x.d0;
import d.m.d.x.i0;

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

    final i0.b_2 taskSnapshot = (i0.b_2) result;

    StorageReference file = storageRef;
              // throw null raises a NullPointerException, so a missing reference ends the chain
              // here.
              if (file == null) throw null;
    // request the download URL of the uploaded video
    TaskCompletionSource urlSource = new TaskCompletionSource<>();
    d0 scheduler = d0.a;
    d.m.d.x.e_2 urlCommand = new d.m.d.x.e_2(file, urlSource);
    d0.c.execute(urlCommand);
    // The task comes from the same source the command was given, so the listener receives that
    // command's result.
    d.m.b.c.k.i0 urlTask = urlSource.a;
    PublishStepListener listener = new PublishStepListener(this);
    if (urlTask == null) throw null;
            urlTask.a(l_2.a, listener);

  }
}
