package app.callback;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import c.z.t;

import com.dalnevia.videoeditor.videomaker.R;
import com.dalnevia.videoeditor.videomaker.activity.ActivityUserProfile;
import com.dalnevia.videoeditor.videomaker.model.Video;

import d.m.b.c.k.TaskCompletionSource;
import d.m.b.d.g0.h_2;
import d.m.d.m.FirebaseDatabase;
import d.m.d.x.DeleteStorageTask;
import d.m.d.x.FirebaseStorage;
import d.m.d.x.StorageReference;
import d.m.d.x.StorageTaskScheduler;

import java.io.UnsupportedEncodingException;

/**
 * Confirm handler that deletes a published video from the database, from storage and from the
 * on-screen list.
 */
public class VideoPublishDialogListener implements DialogInterface.OnClickListener {
    public final ActivityUserProfile profile;
    public final Video video;

    public VideoPublishDialogListener(ActivityUserProfile activityUserProfile, Video video) {
        profile = activityUserProfile;
        this.video = video;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        // Removes the video entry under the user's node; the user id has one string replaced by
        // another before it is used as a database key.
        FirebaseDatabase.getInstance().getReference().child(this.profile.getString(R.string.users)).child(this.profile.userId.replace(this.profile.getString(R.string.comone), this.profile.getString(R.string.comtwo))).child(this.profile.getString(R.string.smallvideos)).child(this.video.getRef()).setValue((Object) null);
        // Also removes the public listing entry, keyed by the same video reference.
        FirebaseDatabase.getInstance().getReference().child(this.profile.getString(R.string.publish)).child(this.video.getRef()).setValue((Object) null);
        FirebaseStorage storage = FirebaseStorage.getInstance();
        String videoUrl = this.video.getVideo();
        // An empty or null URL fails here, before any storage lookup.
        t.b(!TextUtils.isEmpty(videoUrl), "location must not be null or empty");
        String lowerCaseUrl = videoUrl.toLowerCase();
        // Only gs, https and http locations are accepted; the scheme check ignores case.
        if (!lowerCaseUrl.startsWith("gs://") && !lowerCaseUrl.startsWith("https://") && !lowerCaseUrl.startsWith("http://")) {
            throw new IllegalArgumentException("The storage Uri could not be parsed.");
        }
        StorageReference storageReference;
        try {
            Uri uri = h_2.a(storage.a, videoUrl);
            if (uri == null) {
                throw new IllegalArgumentException("The storage Uri could not be parsed.");
            }
            // A URL that cannot be turned into a Uri raises the same parse error as an unsupported
            // scheme.
            storageReference = storage.a(uri);
        } catch (UnsupportedEncodingException e) {
            Log.e("FirebaseStorage", "Unable to parse location:" + videoUrl, e);
            throw new IllegalArgumentException("The storage Uri could not be parsed.");
        }
        DeleteStorageTask storageDeleteTask = new DeleteStorageTask(storageReference, new TaskCompletionSource<Void>());
        StorageTaskScheduler storageExecutor = StorageTaskScheduler.a;
        // The delete runs on the scheduler's executor; its completion source is never read, so
        // failures are not reported here.
        StorageTaskScheduler.c.execute(storageDeleteTask);
        this.profile.videos.remove(this.video);
        this.profile.videoAdapter.mObservable.notifyChanged();
        dialogInterface.cancel();
        // The activity restarts itself so the list is rebuilt from fresh data.
        this.profile.startActivity(new Intent(this.profile, ActivityUserProfile.class));
        this.profile.finish();
    }
}
