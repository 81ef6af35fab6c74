package app.video.adapter;

import android.view.View;

import com.dalnevia.videoeditor.videomaker.activity.ActivityUserProfile;
import com.dalnevia.videoeditor.videomaker.model.Video;

/**
 * Delete button of a published video: asks on the profile screen before deleting it.
 */
public class OpenProfileClickListener implements View.OnClickListener {
    public final VideoDeleteViewHolder holder;
    public final Video video;

    public OpenProfileClickListener(VideoDeleteViewHolder holder, Video video) {
        this.holder = holder;
        this.video = video;
    }

    public void onClick(View v) {
        // Only the video is passed; the confirmation and the deletion happen in
        // ActivityUserProfile.showDeleteDialog.
        ActivityUserProfile.showDeleteDialog(this.video);
    }
}
