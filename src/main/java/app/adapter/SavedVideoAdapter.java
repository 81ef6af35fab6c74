/*
 * Shows saved video files as a RecyclerView grid, sized from the screen dimensions, with Glide
 * drawing a frame of each file as its thumbnail. One view type, held in viewType, is reported for
 * every position, so creation always builds a SavedVideoViewHolder and binding casts back to it. A
 * tap on a thumbnail starts the status player activity with that file's path and then calls
 * StorageUriParser.showInterstitial.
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
import com.dalnevia.videoeditor.videomaker.activity.WhatsappStatusPlayerActivity;

import app.data.AppUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import app.util.StorageUriParser;

import java.io.File;
import java.util.ArrayList;

public class SavedVideoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public Activity activity;
    public ArrayList<String> paths;
    /**
     * The single view type that getItemViewType reports and that both onCreateViewHolder and
     * onBindViewHolder test.
     */
    public int viewType = 0;


    public class SavedVideoViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout container;
        public ImageView thumbnail;


        public SavedVideoViewHolder(View itemView) {
            super(itemView);
            this.container = (LinearLayout) itemView.findViewById(R.id.llMain);
            this.thumbnail = (ImageView) itemView.findViewById(R.id.imgThumbnail);

            int deviceWidth = itemView.getResources().getDisplayMetrics().widthPixels;
            int deviceHeight = itemView.getResources().getDisplayMetrics().heightPixels;

            // Same sizing as the image grid: two columns across and three rows down after
            // subtracting 10dp; with a 720 px wide screen and dpToPx(10) at 20, the width is
            // (720-20)/2 = 350 px.
            double width = ((double) (deviceWidth - AppUtils.dpToPx(10))) / ((double) 2);
            double height = ((double) (deviceHeight - AppUtils.dpToPx(10))) / ((double) 3);

            // Writes straight into the inflated layout params, which requires llMain to be a
            // LinearLayout with params already set.
            this.container.getLayoutParams().width = (int) width;
            this.container.getLayoutParams().height = (int) height;

        }
    }



    @Override
    public int getItemViewType(int position) {
        return viewType;
    }
    
    public int getItemCount() {
        return this.paths.size();
    }

    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        int viewType = this.viewType;
        String path = this.paths.get(position);

        // The local and the field are the same value here, so this branch always runs and the cast
        // matches what onCreateViewHolder created.
        if (viewType == this.viewType) {
            SavedVideoViewHolder viewHolder = (SavedVideoViewHolder) holder;

            Glide.with(activity).load(Uri.fromFile(new File(path))).apply(new RequestOptions().centerCrop().placeholder(R.mipmap.ic_launcher)).thumbnail(Glide.with(activity).load(R.drawable.ic_loading_category)).into(viewHolder.thumbnail);

            viewHolder.thumbnail.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    Intent intent = new Intent(activity, WhatsappStatusPlayerActivity.class);
                    // The anonymous listener captures this cell's path, so the player receives the
                    // file that was bound, not whatever the cell shows after recycling and
                    // rebinding.
                    intent.putExtra("videoPath", path);
                    intent.setFlags(268435456);
                    activity.startActivity(intent);
                    // Called after startActivity, so the interstitial request follows the player
                    // launch on the same tap.
                    StorageUriParser.showInterstitial(activity);
                }
            });

        }
    }

    public SavedVideoAdapter(Activity activity, ArrayList<String> filePaths) {
        this.activity = activity;
        this.paths = filePaths;

    }

    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;

        if (viewType == this.viewType) {
            viewHolder = new SavedVideoViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_whatsapp_saved_video, parent, false));
        }
        // Null is only possible for a view type other than the field's, which this adapter never
        // reports.
        return viewHolder;
    }
}
