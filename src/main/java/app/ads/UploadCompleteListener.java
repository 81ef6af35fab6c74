package app.ads;

import android.net.Uri;
import android.os.Environment;

import com.dalnevia.videoeditor.videomaker.R;
import com.dalnevia.videoeditor.videomaker.utilities.uploadservice$a;

import d.m.b.c.k.OnSuccessListener;
import d.m.d.m.DatabaseReference;
import d.m.d.m.FirebaseDatabase;
import d.m.d.x.FirebaseStorage;
import d.m.d.x.StorageReference;
import d.m.d.x.b0;

import java.io.File;

/**
 * First step of the chain: deletes oak.jpg and, when videoPath is set, uploads the video.
 * StorageUploadListener, PublishStepListener and DocumentSavedListener run next.
 */
public class UploadCompleteListener implements OnSuccessListener{


    public final uploadservice$a task;
    public UploadCompleteListener(uploadservice$a uploadTask){
          this.task = uploadTask;
    }
    @Override
    public void onSuccess(Object o) {

        Uri downloadUrl = (Uri) o;

        final String downloadUrl1 = downloadUrl.toString();

        // Deleted before the videoPath check, so it happens even with no video; delete() returns
        // false without throwing if the file is absent.
        File statusfile = new File(Environment.getExternalStorageDirectory().getAbsolutePath()+"/oak.jpg");
        statusfile.delete();

        // With no videoPath nothing more runs, so the notification is never cleared through
        // DocumentSavedListener.
        if(task.videoPath != null) {

            StorageReference storageRef = FirebaseStorage.b().a(task.service.getString(R.string.users)).a(task.userId)
                    .a(task.service.getString(R.string.smallvideos));


            // The database path uses userId with comone replaced by comtwo, while the storage path
            // above uses userId unchanged.
            DatabaseReference videoRef =
                    FirebaseDatabase.c().b().a(task.service.getString(R.string.users))
                            .a(task.userId.replace(task.service.getString(R.string.comone), task.service.getString(R.string.comtwo)))
                            .a(task.service.getString(R.string.smallvideos));

            DatabaseReference publishRef = FirebaseDatabase.c().b().a(task.service.getString(R.string.publish));

            // Millisecond timestamp name: unique per user only while no two uploads start in the
            // same millisecond.
            StorageReference videoStorageRef = storageRef.a(System.currentTimeMillis() + ".mp4");

              b0 uploadTask = videoStorageRef.a(Uri.fromFile(new File(task.videoPath)));

              uploadTask.a_6(new StorageUploadListener(UploadCompleteListener.this, videoStorageRef,
                      downloadUrl1,publishRef, videoRef));

              UploadFailureListener failureListener = new UploadFailureListener(UploadCompleteListener.this);
              c.z.t.b(failureListener);
              uploadTask.c_4.a(null, null, failureListener);

              // Progress updates drive the notification percentage while the file uploads.
              UploadProgressListener progressListener = new UploadProgressListener(UploadCompleteListener.this);
              c.z.t.b(progressListener);
              uploadTask.f.a(null, null, progressListener);


          }
    }
}
