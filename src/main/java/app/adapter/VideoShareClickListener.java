package app.adapter;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.dalnevia.videoeditor.videomaker.R;

import app.data.AppUtils;

import java.io.File;

public class VideoShareClickListener implements View.OnClickListener {

    public final File file;
    public final WhatsappVideoAdapter.VideoViewHolder holder;
    public final WhatsappVideoAdapter adapter;
    public final int position;

    public VideoShareClickListener(WhatsappVideoAdapter adapter, File file, int position, WhatsappVideoAdapter.VideoViewHolder holder) {
        this.file = file;
        this.position = position;
        this.holder = holder;
        this.adapter = adapter;
    }

    public void onClick(View v) {
        if (this.file.exists()) {
            Intent share = new Intent(Intent.ACTION_SEND);
            share.setType("video/*");
            share.addFlags(268435456);
            // The stream is a file URI built from the saved copy in the app folder, not from the
            // original status path.
            share.putExtra("android.intent.extra.STREAM", Uri.fromFile(this.file));
            share.putExtra("android.intent.extra.TEXT", AppUtils.shareText);
            this.adapter.activity.startActivity(Intent.createChooser(share, "Share with"));
            return;
        }
        this.adapter.listener.onItemClick(v, this.position);
        // Only the save button's icon changes; the share button looks the same in both states.
        this.holder.saveButton.setImageResource(R.drawable.ic_delete_svg);
    }
}
