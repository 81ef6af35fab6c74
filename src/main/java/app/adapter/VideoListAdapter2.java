/*
 * Binds a list of Video models into cards held by VideoDeleteListViewHolder, with one view type
 * for all positions. Each bind loads the cover from video.getImage() as a bitmap, starts a second
 * load from the video source when the image check passes, shows a delete button wired to
 * ProfileClickListener for deletable videos, and shows the mp3 name with underscores turned into
 * spaces when one exists. Item clicks go to the listener field, which must be assigned before
 * items are bound because the constructor does not set it.
 */
package app.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.dalnevia.videoeditor.videomaker.R;
import com.dalnevia.videoeditor.videomaker.model.Video;

import app.video.listener.OnItemActionListener;
import app.video.adapter.ProfileClickListener;
import app.video.adapter.VideoDeleteListViewHolder;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.VideoDecoder;
import com.bumptech.glide.request.RequestOptions;

import java.util.List;

public class VideoListAdapter2 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public List<Video> videos;
    /**
     * Checked on each bind; while null, items get no click handler.
     */
    public OnItemActionListener<Video> listener;
    public int viewType = 0;
    /**
     * The context argument is not kept; each Glide call takes its context from the item view
     * instead.
     */
    public VideoListAdapter2(Context context,  List<Video> videos) {
        this.videos = videos;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder=null;
        if (viewType == this.viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_video_itemview,parent,false);
            viewHolder = new VideoDeleteListViewHolder(view);
        }
        // Null for any view type other than the field, which getItemViewType never returns.
        return viewHolder;
    }

    @Override
    public int getItemViewType(int position) {
        return viewType;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Both sides read the same field here, so this branch always runs.
        if (this.viewType == viewType) {
            final VideoDeleteListViewHolder viewHolder = (VideoDeleteListViewHolder) holder;
            final Video video = videos.get(position);
            // First request: the stored image reference decoded as a bitmap into the cover view.
            Glide
                    .with(viewHolder
                            .itemView
                            .getContext())
                    .asBitmap().load(video.getImage()).into(viewHolder.coverImage);
            // When this check passes, a second request loads video.getVideo() into the same view
            // with center crop, the launcher placeholder and the loading gif as thumbnail; Glide
            // replaces the earlier request on that target, so the second one decides the cover.
            if (video.getImage() == "") {
                RequestOptions frameOption = new RequestOptions().set(VideoDecoder.TARGET_FRAME, 1000000L);
                Glide
                        .with(viewHolder
                                .itemView
                                .getContext())
                        .load(video.getVideo())
                        .apply(new RequestOptions().centerCrop().placeholder(R.mipmap.ic_launcher))
                        .thumbnail(Glide
                        .with(viewHolder
                                .itemView
                                .getContext())
                        .load(R.drawable.ic_loading_gif))
                        .into(viewHolder.coverImage);


            }
            // Only deletable videos get the delete button made visible and given a
            // ProfileClickListener for this holder and video.
            if (video.isDelete()) {
                viewHolder.deleteButton.setVisibility(View.VISIBLE);
                viewHolder.deleteButton.setOnClickListener(new ProfileClickListener(viewHolder, video));
            }
            // A null or empty name hides the label; otherwise, for example, "my_song_1" is shown
            // as "my song 1".
            if (video.getMp3name() == null || video.getMp3name().isEmpty() || video.getMp3name().equals("")) {
                viewHolder.nameText.setVisibility(View.GONE);
            } else {
                viewHolder.nameText.setVisibility(View.VISIBLE);
                viewHolder.nameText.setText(video.getMp3name().replaceAll("_", " "));
            }
            if (listener != null) {
                viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View view) {
                        // The video is looked up at click time from the list using the position
                        // captured during this bind.
                        VideoListAdapter2.this.listener.onItemClick(VideoListAdapter2.this.videos.get(position), position);
                    }
                });
            }
        }
    }

    @Override
    public int getItemCount() {
        return videos.size();
    }
}
