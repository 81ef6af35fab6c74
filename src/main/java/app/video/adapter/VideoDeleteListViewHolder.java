package app.video.adapter;

import android.view.View;

/**
 * The same row of layout_video_itemview, as used by VideoListAdapter2.
 */
public class VideoDeleteListViewHolder extends VideoDeleteViewHolder {

    /**
     * No fields of its own; the parent looks up the views.
     */
    public VideoDeleteListViewHolder(View itemView) {
        super(itemView);
    }
}
