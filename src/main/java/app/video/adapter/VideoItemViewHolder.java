/*
 * Looks up a category row's title text and cover image once per inflated row, so binding can set
 * them without searching the view tree again.
 */
package app.video.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalnevia.videoeditor.videomaker.R;

/**
 * Row of layout_category_itemview: the category title and its icon.
 */
public class VideoItemViewHolder extends RecyclerView.ViewHolder {
    public TextView titleText;
    public ImageView coverImage;

    public VideoItemViewHolder(View itemView) {
        super(itemView);
        this.titleText = itemView.findViewById(R.id.tvTitle);
        this.coverImage = itemView.findViewById(R.id.imgCover);
    }
}
