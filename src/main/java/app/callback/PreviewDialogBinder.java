/*
 * Fills the post preview dialog once it is shown, using the fields that PreviewBottomSheet parsed
 * onto the saver activity. It chooses the media link, loads it into the image with Glide, sets the
 * user name and caption, and wires up the download button. The chosen link is stored in
 * videoTitle, and the download task receives that same field, so the preview and the download
 * always use the same URL.
 */
package app.callback;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.data.AppUtils;

import androidx.appcompat.app.AlertDialog;

import com.dalnevia.videoeditor.videomaker.R;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;

public class PreviewDialogBinder implements AppUtils.DialogCallback {

    public final PreviewBottomSheet holder;

    public PreviewDialogBinder(PreviewBottomSheet previewBottomSheet) {
        this.holder = previewBottomSheet;
    }

    @Override
    public void onDialogShown(AlertDialog dialog) {

        ImageView photo = dialog.findViewById(R.id.imgPhoto);
        ImageView video = dialog.findViewById(R.id.imgVideo);
        TextView user_name = dialog.findViewById(R.id.tvUserName);
        LinearLayout option = dialog.findViewById(R.id.llOption);
        TextView text = dialog.findViewById(R.id.tvText);
        TextView download = dialog.findViewById(R.id.btnDownload);

        // An empty og:video means a photo post: the image URL is used and the video marker is
        // hidden. Otherwise the video URL is used and the marker is shown.
        if (holder.activity.lastMatch.isEmpty()) {
            holder.activity.videoTitle = holder.activity.originalUrl;
            video.setVisibility(View.GONE);
        } else {
            holder.activity.videoTitle = holder.activity.lastMatch;
            video.setVisibility(View.VISIBLE);
        }

        RequestBuilder requestBuilder = Glide.with(holder.activity.activity)
                .load(holder.activity.videoTitle)
                .apply(new RequestOptions().placeholder(R.mipmap.ic_launcher));
        // The loading GIF is shown as a thumbnail until the main image arrives, and the launcher
        // icon serves as the placeholder.
        requestBuilder = requestBuilder.thumbnail(Glide.with(holder.activity.activity).load(R.drawable.ic_loading_gif));
        requestBuilder.into(photo);

        user_name.setText(holder.activity.fileBaseName);
        text.setText(holder.activity.caption);
        // The caption is set in the text view, but that view and the option row are then hidden.
        option.setVisibility(View.GONE);
        text.setVisibility(View.GONE);

        download.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog closes before the download starts. DownloadTask is an inner class, so
                // it is created through the activity instance.
                dialog.dismiss();
                holder.activity.new DownloadTask(holder.activity.activity)
                        .execute(holder.activity.videoTitle);
            }
        });
    }
}
