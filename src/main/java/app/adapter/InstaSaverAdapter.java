/*
 * Shows a caller-owned list of saved files as grid cells, each with a Glide-loaded thumbnail and
 * two text lines. onCreateViewHolder inflates one cell layout, and onBindViewHolder fills it and
 * attaches a click handler that captures that cell's item. For a tapped image, the handler builds
 * the image path list from the adapter's current items at tap time, so it sees whatever the list
 * holds then.
 */
package app.adapter;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalnevia.videoeditor.videomaker.R;
import com.dalnevia.videoeditor.videomaker.activity.WhatsappImageSlideActivity;
import com.dalnevia.videoeditor.videomaker.activity.WhatsappStatusPlayerActivity;

import app.data.ShareContent;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.io.File;
import java.util.ArrayList;

/**
 * Downloads tab: one cell per saved Instagram file; a tap opens videos in the status player and
 * images in the slide viewer.
 */
public class InstaSaverAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public Activity activity;
    /**
     * Held by reference as passed in, so getItemCount and each tap read the caller's list as it is
     * at that moment.
     */
    public ArrayList<ShareContent> items;

    public InstaSaverAdapter(Activity activity, ArrayList<ShareContent> items) {
        this.activity = activity;
        this.items = items;
    }

    /**
     * The only view type; onBindViewHolder casts every holder to it.
     */
    public class InstaViewHolder extends RecyclerView.ViewHolder {
        public ImageView thumbnail;
        public TextView userName;
        public TextView text;

        public InstaViewHolder(View itemView) {
            super(itemView);
            this.thumbnail = itemView.findViewById(R.id.imgThumbnail);
            this.userName = itemView.findViewById(R.id.tvUserName);
            this.text = itemView.findViewById(R.id.tvText);
        }
    }

    public int getItemCount() {
        return this.items.size();
    }

    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself; passing the parent still
        // applies the row's layout params.
        return new InstaViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_insta_saver, parent, false));
    }

    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        InstaViewHolder viewHolder = (InstaViewHolder) holder;
        // Final so the click handler keeps this item rather than looking up a position that may
        // have shifted.
        final ShareContent content = this.items.get(position);

        // Loads the file center-cropped with the launcher icon as placeholder, showing the loading
        // drawable as a thumbnail request until the full image arrives; Glide.with(activity) ties
        // the request to the activity's lifecycle.
        Glide.with(activity).load(Uri.fromFile(new File(content.path))).apply(new RequestOptions().centerCrop().placeholder(R.mipmap.ic_launcher)).thumbnail(Glide.with(activity).load(R.drawable.ic_loading_category)).into(viewHolder.thumbnail);

        // InstaSaverFragment reads column userName into caption and column text (the post
        // caption) into url.
        viewHolder.userName.setText(content.caption);
        viewHolder.text.setText(content.url);

        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent;
                // The type is decided only by a case-sensitive ".mp4" suffix, so "clip.MP4" would
                // open in the slide viewer.
                if (content.path.endsWith(".mp4")) {
                    intent = new Intent(activity, WhatsappStatusPlayerActivity.class);
                    intent.putExtra("videoPath", content.path);
                } else {
                    // The slide viewer gets every saved image, starting at the tapped one.
                    ArrayList<String> imagePaths = new ArrayList<>();
                    for (ShareContent item : items) {
                        if (!item.path.endsWith(".mp4")) {
                            imagePaths.add(item.path);
                        }
                    }
                    intent = new Intent(activity, WhatsappImageSlideActivity.class);
                    intent.putExtra("itemList", imagePaths);
                    // For example, with items [a.jpg, b.mp4, c.jpg] and c.jpg tapped, the list is
                    // [a.jpg, c.jpg] and pos is 1; a duplicated path gives its first index.
                    intent.putExtra("pos", imagePaths.indexOf(content.path));
                }
                activity.startActivity(intent);
            }
        });
    }
}
