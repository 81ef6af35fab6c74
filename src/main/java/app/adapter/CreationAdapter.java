/*
 * Shows the user's saved videos as a grid of thumbnails. Glide loads each thumbnail as a frame
 * from the video's path, showing an animated loading drawable while it decodes. Tapping a tile
 * opens VideoPlayerActivity with that path as the "videoPath" extra. Every position reports the
 * same view type, so each holder is a CreationHolder sized from the screen width.
 */
package app.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import com.dalnevia.videoeditor.videomaker.R;
import com.dalnevia.videoeditor.videomaker.VideoData.VideoPlayerActivity;
import com.dalnevia.videoeditor.videomaker.model.Video;

import java.util.ArrayList;

public class CreationAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * This is the one view type reported for every position, and onCreateViewHolder builds a
     * holder only for this value.
     */
    public int viewType = 0;
    public Activity activity;

    public ArrayList<Video> videos;

    public CreationAdapter(Activity activity, ArrayList<Video> videos) {
        this.activity = activity;
        this.videos = videos;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        if (viewType == this.viewType) {
            return new CreationHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_my_creation, viewGroup, false));
        }
        return null;
    }

    @Override
    public int getItemViewType(int position) {
        return viewType;
    }

    @Override
    public int getItemCount() {
        return videos.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        int itemViewType = this.viewType;
        Video video = videos.get(position);
        if (itemViewType == viewType) {
            CreationHolder holder = (CreationHolder) viewHolder;

            Activity activity = this.activity;
            // centerCrop fills the tile. The launcher icon is the placeholder, and the loading GIF
            // is a thumbnail request shown while the real frame loads.
            Glide.with(activity).load(video.getVideo()).apply(new RequestOptions().centerCrop().placeholder(R.mipmap.ic_launcher)).thumbnail(Glide.with(activity).load(R.drawable.ic_loading_gif)).into(holder.thumbnail);

            holder.container.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    Intent intent = new Intent(CreationAdapter.this.activity, VideoPlayerActivity.class);
                    // The video is captured per row, so each tile opens the video it shows, even
                    // after the holder is reused.
                    intent.putExtra("videoPath", video.getVideo());
                    CreationAdapter.this.activity.startActivity(intent);
                }
            });
        }
    }

    public class CreationHolder extends RecyclerView.ViewHolder {

        public LinearLayout container;
        public ImageView thumbnail;

        public CreationHolder(View view) {
            super(view);
            this.container = view.findViewById(R.id.llMain);
            this.thumbnail = view.findViewById(R.id.imgThumbnail);
            int i = view.getResources().getDisplayMetrics().widthPixels;
            int heightPixels = view.getResources().getDisplayMetrics().heightPixels;
            // Tile width is the screen width divided by 3.5, and the height is 1.2 times that. On
            // a 1080-pixel-wide screen d is about 308.57, which gives a 308 by 370 pixel tile.
            double d = i / (double) 3.5f;
            this.container.getLayoutParams().width = (int) d;
            this.container.getLayoutParams().height = (int) (d * 1.2);
        }
    }
}
