/*
 * Shows status videos as a grid of thumbnails with play, share and save controls, sized from the
 * screen dimensions. Each bind computes the would-be saved copy in the app's video folder, picks
 * the save or delete icon from its existence, and attaches three listener objects. The play
 * listener opens the player directly, while both share and save hand the actual copy to the
 * OnItemClickListener given at construction, so that listener owns the file work.
 */
package app.adapter;

import android.app.Activity;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.dalnevia.videoeditor.videomaker.R;

import app.data.AppUtils;
import app.data.OnItemClickListener;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.io.File;
import java.util.ArrayList;

public class WhatsappVideoAdapter extends RecyclerView.Adapter {
    public Activity activity;
    public ArrayList<String> paths;
    /**
     * Performs the save; VideoSaveToggleListener and VideoShareClickListener call it with the
     * tapped view and position when no saved copy exists.
     */
    public OnItemClickListener listener;



    public WhatsappVideoAdapter(Activity activity, ArrayList filePaths, boolean isHome, OnItemClickListener listener) {
        this.activity = activity;
        this.paths = filePaths;
        this.listener = listener;
    }

    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        VideoViewHolder viewHolder = (VideoViewHolder) holder;
        String path = this.paths.get(position);

        Glide.with(this.activity).load(Uri.fromFile(new File(path))).apply(new RequestOptions().centerCrop().placeholder(R.mipmap.ic_launcher)).thumbnail(Glide.with(this.activity).load(R.drawable.ic_loading_category)).into(viewHolder.thumbnail);

        // Destination named after the source file; its existence chooses the icon here, the branch
        // in both listeners, and the file shared.
        File saveFile = new File(AppUtils.createAppFolder("Whatsapp Video") + AppUtils.getFileName(path));

        if (saveFile.exists()) {
            viewHolder.saveButton.setImageResource(R.drawable.ic_delete_svg);
        } else {
            viewHolder.saveButton.setImageResource(R.drawable.ic_save_svg);
        }

        viewHolder.thumbnail.setOnClickListener(new VideoPlayClickListener(this,path));
        // Share and save get the same saveFile and position, so a share before saving takes the
        // same route as a save tap.
        viewHolder.shareButton.setOnClickListener(new VideoShareClickListener(this, saveFile, position, viewHolder));
        viewHolder.saveButton.setOnClickListener(new VideoSaveToggleListener(this, saveFile, viewHolder, position));
    }

    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater from = LayoutInflater.from(parent.getContext());
        return new VideoViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_whatsapp_video, parent, false));
    }

    public static class VideoViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout container;
        public ImageView saveButton;
        public ImageView shareButton;
        public ImageView thumbnail;

        public VideoViewHolder(View itemView) {
            super(itemView);
            this.container = itemView.findViewById(R.id.llMain);
            this.thumbnail = itemView.findViewById(R.id.imgThumbnail);
            this.shareButton = itemView.findViewById(R.id.imgShare);
            this.saveButton = itemView.findViewById(R.id.imgSave);

            int deviceWidth = itemView.getResources().getDisplayMetrics().widthPixels;
            int deviceHeight = itemView.getResources().getDisplayMetrics().heightPixels;

            // Same sizing as the image grid: for a 1080 px wide screen with dpToPx(10) at 30, each
            // cell is (1080-30)/2 = 525 px wide.
            double width = ((double) (deviceWidth - AppUtils.dpToPx(10))) / ((double) 2);
            double height = ((double) (deviceHeight - AppUtils.dpToPx(10))) / ((double) 3);

            container.getLayoutParams().width = (int) width;
            container.getLayoutParams().height = (int) height;
        }
    }

    /**
     * Returns 0 when no path list was given, so the grid shows nothing instead of failing.
     */
    public int getItemCount() {
        ArrayList<String> arrayList = this.paths;
        return arrayList != null ? arrayList.size() : 0;
    }
}
