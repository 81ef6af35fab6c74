/*
 * Shows status images as a grid of thumbnails with share and save buttons, each cell sized from
 * the screen dimensions. Binding works out where a saved copy of each image would go in the app's
 * image folder, picks the save or delete icon from whether that file exists, and attaches three
 * listener objects. Those listeners keep a reference to this adapter and read its context, paths
 * and copyFile when tapped, so the list must stay in step with the positions they captured.
 */
package app.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.dalnevia.videoeditor.videomaker.R;

import app.data.AppUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.util.ArrayList;

public class WhatsappImageAdapter extends RecyclerView.Adapter {
    /**
     * Used for Glide loads, toasts, and starting activities from the listeners that keep a
     * reference to this adapter.
     */
    public Context context;
    public ArrayList<String> paths;

    /**
     * filePaths is a raw list kept by reference and read back as String paths.
     */
    public WhatsappImageAdapter(Context context, ArrayList filePaths, boolean isHome) {
        this.context = context;
        this.paths = filePaths;
    }

    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ImageViewHolder viewHolder = (ImageViewHolder) holder;
        String path = this.paths.get(position);

        Glide.with(this.context).load(Uri.fromFile(new File(path))).apply(new RequestOptions().centerCrop().placeholder(R.mipmap.ic_launcher)).thumbnail(Glide.with(this.context).load(R.drawable.ic_loading_category)).into(viewHolder.thumbnail);

        // The copy's name comes from AppUtils.getFileName of the source path, so two sources with
        // the same file name share one saved copy.
        File saveFile = new File(AppUtils.createAppFolder("Whatsapp Image") + AppUtils.getFileName(path));

        // The icon mirrors the saved copy at bind time; ImageSaveToggleListener updates it again
        // after each tap.
        if (saveFile.exists()) {
            viewHolder.saveButton.setImageResource(R.drawable.ic_delete_svg);
        } else {
            viewHolder.saveButton.setImageResource(R.drawable.ic_save_svg);
        }

        viewHolder.thumbnail.setOnClickListener(new ImageOpenListener(this,position));

        viewHolder.shareButton.setOnClickListener(new ImageShareClickListener(this, path ));

        viewHolder.saveButton.setOnClickListener(new ImageSaveToggleListener(this, saveFile, viewHolder, path));
    }

    /**
     * Creates any missing parent folders and an empty destination, then copies source.size() bytes
     * from offset 0 with FileChannel.transferFrom. A missing source throws from the
     * FileInputStream constructor before anything needs closing. Any failure in the transfer
     * closes both channels and is rethrown to the caller.
     */
    public void copyFile(File sourceFile, File destFile) throws IOException {
        if (!destFile.getParentFile().exists()) {
            destFile.getParentFile().mkdirs();
        }
        if (!destFile.exists()) {
            destFile.createNewFile();
        }
        FileChannel destination = null;

        FileChannel source = new FileInputStream(sourceFile).getChannel();
        try {
            // Opening a FileOutputStream truncates any existing destination, so a repeated copy
            // replaces the old content.
            destination = new FileOutputStream(destFile).getChannel();
            destination.transferFrom(source, 0, source.size());
        } catch (Throwable th) {
            source.close();
            if (destination != null) {
                destination.close();
            }
            throw th;
        }
        // Reached only on success, when destination is already open, so it is not null here.
        source.close();
        destination.close();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        LayoutInflater from = LayoutInflater.from(parent.getContext());
        viewHolder = new ImageViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_whatsapp_image, parent, false));
        return viewHolder;
    }


    public static class ImageViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout container;
        public ImageView saveButton;
        public ImageView shareButton;
        public ImageView thumbnail;

        public ImageViewHolder(View itemView) {
            super(itemView);
            this.container = (LinearLayout) itemView.findViewById(R.id.llMain);
            this.thumbnail = (ImageView) itemView.findViewById(R.id.imgThumbnail);
            this.shareButton = (ImageView) itemView.findViewById(R.id.imgShare);
            this.saveButton = (ImageView) itemView.findViewById(R.id.imgSave);

            int deviceWidth = itemView.getResources().getDisplayMetrics().widthPixels;
            int deviceHeight = itemView.getResources().getDisplayMetrics().heightPixels;

            // Half the screen width and a third of its height after 10dp is removed; with 1440 x
            // 2560 px and dpToPx(10) at 40, a cell is 700 x 840 px, the casts truncating any
            // fraction.
            double width = ((double) (deviceWidth - AppUtils.dpToPx(10))) / ((double) 2);
            double height = ((double) (deviceHeight - AppUtils.dpToPx(10))) / ((double) 3);

            this.container.getLayoutParams().width = (int) width;
            this.container.getLayoutParams().height = (int) height;
        }
    }

    /**
     * A null path list counts as empty instead of throwing.
     */
    public int getItemCount() {
        ArrayList<String> arrayList = this.paths;
        return arrayList != null ? arrayList.size() : 0;
    }
}
