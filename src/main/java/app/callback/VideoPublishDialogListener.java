/*
 * Removes a published video when the dialog's button is pressed. It deletes the video's entry
 * under the user's node and under the publish node in Firebase Realtime Database, deletes its file
 * from Firebase Storage, drops it from the local list and relaunches the profile activity. Every
 * path key comes from a string resource.
 */
package app.callback;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;


import com.dalnevia.videoeditor.videomaker.R;
import com.dalnevia.videoeditor.videomaker.activity.ActivityUserProfile;
import com.dalnevia.videoeditor.videomaker.model.Video;

import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;

import java.io.UnsupportedEncodingException;

public class VideoPublishDialogListener implements DialogInterface.OnClickListener {
    public final ActivityUserProfile profile;
    public final Video video;

    public VideoPublishDialogListener(ActivityUserProfile activityUserProfile, Video video) {
        profile = activityUserProfile;
        this.video = video;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        // The user's key is the user id with one resource string replaced by another. Writing null
        // deletes the node at that path.
        FirebaseDatabase.getInstance().getReference().child(this.profile.getString(R.string.users)).child(this.profile.userId.replace(this.profile.getString(R.string.comone), this.profile.getString(R.string.comtwo))).child(this.profile.getString(R.string.smallvideos)).child(this.video.getRef()).setValue((Object) null);
        FirebaseDatabase.getInstance().getReference().child(this.profile.getString(R.string.publish)).child(this.video.getRef()).setValue((Object) null);
        FirebaseStorage storage = FirebaseStorage.getInstance();
        String videoUrl = this.video.getVideo();
        String lowerCaseUrl = videoUrl.toLowerCase();
        if (!lowerCaseUrl.startsWith("gs://") && !lowerCaseUrl.startsWith("https://") && !lowerCaseUrl.startsWith("http://")) {
            throw new IllegalArgumentException("The storage Uri could not be parsed.");
        }
        StorageReference storageReference;
            storageReference = storage.getReferenceFromUrl(videoUrl);
        // The storage delete is started, but its result is not awaited or checked.
        storageReference.delete();
        this.profile.videos.remove(this.video);
        this.profile.videoAdapter.notifyDataSetChanged();
        dialogInterface.cancel();
        // A new profile screen is started and this one is finished, so the user lands on a fresh
        // instance of the activity.
        this.profile.startActivity(new Intent(this.profile, ActivityUserProfile.class));
        this.profile.finish();
    }
}
