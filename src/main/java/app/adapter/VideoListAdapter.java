/*
 * Lists template videos, each with a cover image, an optional delete button and an optional music
 * caption. The cover is loaded from the video's image URL. When that URL is an empty string, a
 * second Glide request loads a frame from the video itself into the same view. Row clicks go
 * through clickListener, which must be set before binding, while delete taps go to
 * OpenProfileClickListener with the holder and the video.
 */
package app.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import com.dalnevia.videoeditor.videomaker.R;
import com.dalnevia.videoeditor.videomaker.model.Video;

import app.video.adapter.OpenProfileClickListener;
import app.video.adapter.VideoDeleteViewHolder;
import app.video.listener.OnItemActionListener;

import com.bumptech.glide.load.resource.bitmap.VideoDecoder;

import java.util.List;

public class VideoListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public int viewType = 0;
    public List<Video> videos;
    public OnItemActionListener<Video> clickListener;

    /**
     * The context argument is not stored, because Glide takes its context from each item view.
     */
    public VideoListAdapter(Context context, List<Video> videos) {
        this.videos = videos;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == this.viewType) {
            return new VideoDeleteViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_video_itemview, parent, false));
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
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        int viewType = this.viewType;
        if (viewType == this.viewType) {
            VideoDeleteViewHolder h = (VideoDeleteViewHolder) holder;
            final Video video = videos.get(position);

            // This request always runs. For an empty image string the next request targets the
            // same ImageView, and Glide cancels the earlier request when a new one is started into
            // that view.
            Glide.with(h.itemView.getContext()).asBitmap().load(video.getImage()).into(h.coverImage);

            if ("".equals(video.getImage())) {
                // These options ask for the frame at 1000000, which the VideoDecoder.TARGET_FRAME option takes in
                // microseconds, i.e. one second in; they are built but not applied below.
                RequestOptions requestOptions = new RequestOptions().set(VideoDecoder.TARGET_FRAME, 1000000L);
                Glide.with(h.itemView.getContext()).load(video.getVideo()).apply(new RequestOptions().centerCrop().placeholder(R.mipmap.ic_launcher)).thumbnail(Glide.with(h.itemView.getContext()).load(R.drawable.ic_loading_gif)).into(h.coverImage);

            }

            // Only videos marked as deletable get the button made visible and wired to
            // OpenProfileClickListener.
            if (video.isDelete()) {
                h.deleteButton.setVisibility(View.VISIBLE);
                h.deleteButton.setOnClickListener(new OpenProfileClickListener(h, video));
            }
            if (video.getMp3name() != null && !video.getMp3name().isEmpty() && !video.getMp3name().equals("")) {
                h.nameText.setVisibility(View.VISIBLE);
                // Underscores become spaces and the reference is appended. An mp3name of
                // "Happy_Birthday" with a ref of "studio" shows "Happy Birthday ( By: studio )".
                h.nameText.setText(video.getMp3name().replaceAll("_", " ") + " ( By: " + video.getRef() + " )");
            } else {
                h.nameText.setVisibility(View.GONE);
            }

            // Set OnItemClick Listener
            if (clickListener != null) {
                h.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        clickListener.onItemClick(videos.get(position), position);
                    }
                });
            }
        }
    }
}
