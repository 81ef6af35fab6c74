package app.video.adapter;

import android.view.View;

import com.dalnevia.videoeditor.videomaker.activity.ActivityUserProfile;
import com.dalnevia.videoeditor.videomaker.model.Video;

/**
 * Delete button of a published video in VideoListAdapter2: asks on the profile screen before
 * deleting it.
 */
public class ProfileClickListener implements View.OnClickListener {
    public final VideoDeleteListViewHolder holder;
    public final Video video;

    public ProfileClickListener(VideoDeleteListViewHolder holder, Video video) {
        this.holder = holder;
        this.video = video;
    }

    public void onClick(View v) {
        ActivityUserProfile.showDeleteDialog(this.video);
    }
}
