/*
 * Shows saved image files as a RecyclerView grid of thumbnails, each cell sized from the screen
 * dimensions. Every position reports the one view type held in viewType, so onCreateViewHolder
 * builds a SavedImageViewHolder and onBindViewHolder casts back to it. Binding loads the file with
 * Glide and attaches a click that opens the image slide activity on the full path list at that
 * index.
 */
package app.adapter;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.dalnevia.videoeditor.videomaker.R;
import com.dalnevia.videoeditor.videomaker.activity.WhatsappImageSlideActivity;

import app.data.AppUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.io.File;
import java.util.ArrayList;

public class SavedImageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public Activity activity;
    public ArrayList<String> paths;
    /**
     * The only view type; getItemViewType returns it for every position, and both create and bind
     * compare against it.
     */
    public int viewType = 0;


    public class SavedImageViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout container;
        public ImageView thumbnail;


        public SavedImageViewHolder(View itemView) {
            super(itemView);
            this.container = (LinearLayout) itemView.findViewById(R.id.llMain);
            this.thumbnail = (ImageView) itemView.findViewById(R.id.imgThumbnail);

            int deviceWidth = itemView.getResources().getDisplayMetrics().widthPixels;
            int deviceHeight = itemView.getResources().getDisplayMetrics().heightPixels;

            // Cells take half the screen width and a third of its height after 10dp is subtracted;
            // for a 1080 x 1920 px screen where dpToPx(10) gives 30, that is (1080-30)/2 = 525 px
            // wide and (1920-30)/3 = 630 px high.
            double width = ((double) (deviceWidth - AppUtils.dpToPx(10))) / ((double) 2);
            double height = ((double) (deviceHeight - AppUtils.dpToPx(10))) / ((double) 3);

            // The casts truncate, and the params come from the inflated item layout, so llMain
            // must be a LinearLayout that already has layout params.
            this.container.getLayoutParams().width = (int) width;
            this.container.getLayoutParams().height = (int) height;
        }
    }


    public int getItemViewType(int position) {
        return this.viewType;
    }

    public int getItemCount() {
        return this.paths.size();
    }

    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        int viewType = this.viewType;
        String path = this.paths.get(position);
        // Always true, because the local was just copied from the field; the cast below relies on
        // onCreateViewHolder having made the same choice.
        if (viewType == this.viewType) {
            SavedImageViewHolder viewHolder = (SavedImageViewHolder) holder;

            // centerCrop fills the fixed-size cell, the launcher icon is the placeholder, and the
            // loading drawable shows as a thumbnail until the file decodes.
            Glide.with(activity).load(Uri.fromFile(new File(path))).apply(new RequestOptions().centerCrop().placeholder(R.mipmap.ic_launcher)).thumbnail(Glide.with(activity).load(R.drawable.ic_loading_category)).into(viewHolder.thumbnail);

            viewHolder.thumbnail.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    Intent intent = new Intent(SavedImageAdapter.this.activity, WhatsappImageSlideActivity.class);
                    intent.putExtra("itemList", SavedImageAdapter.this.paths);
                    // position is the value captured when this cell was bound, and the list is
                    // passed whole so the slide screen can move between images.
                    intent.putExtra("pos", position);
                    intent.setFlags(268435456);
                    SavedImageAdapter.this.activity.startActivity(intent);
                }
            });

        }
    }

    public SavedImageAdapter(Activity activity, ArrayList<String> filePaths) {
        this.activity = activity;
        this.paths = filePaths;

    }

    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;

        if (viewType == this.viewType) {
            viewHolder = new SavedImageViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_whatsapp_saved_image, parent, false));
        }
        // Would return null for any other view type, which getItemViewType never produces while it
        // returns the field.
        return viewHolder;
    }
}
