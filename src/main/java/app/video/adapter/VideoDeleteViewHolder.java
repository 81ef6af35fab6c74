package app.video.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalnevia.videoeditor.videomaker.R;

/**
 * Row of layout_video_itemview: the cover, the delete button (hidden until the adapter shows it)
 * and the track name.
 */
public class VideoDeleteViewHolder extends RecyclerView.ViewHolder {
    public ImageView coverImage;
    public ImageView deleteButton;
    public TextView nameText;

    public VideoDeleteViewHolder(View itemView) {
        super(itemView);
        // Every id must exist in the layout. If one is missing, its field is null, and the adapter
        // fails when it uses that field.
        this.coverImage = itemView.findViewById(R.id.imgThumbnail);
        this.deleteButton = itemView.findViewById(R.id.imgDelete);
        this.nameText = itemView.findViewById(R.id.tvName);
    }
}
