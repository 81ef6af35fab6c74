package app.video.adapter;

import com.dalnevia.videoeditor.videomaker.model.Video;

/**
 * Delete button of a published video in VideoListAdapter2: the same as OpenProfileClickListener.
 */
public class ProfileClickListener extends OpenProfileClickListener {

    /**
     * A VideoDeleteListViewHolder is a VideoDeleteViewHolder, so the parent takes it as is.
     */
    public ProfileClickListener(VideoDeleteListViewHolder holder, Video video) {
        super(holder, video);
    }
}
