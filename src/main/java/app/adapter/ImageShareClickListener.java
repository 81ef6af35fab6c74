package app.adapter;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import app.data.AppUtils;

import java.io.File;

/**
 * Share button: shares the status image itself by its file URI with the app share text.
 */
public class ImageShareClickListener implements View.OnClickListener {

    public final WhatsappImageAdapter adapter;
    public final String path;

    public ImageShareClickListener(WhatsappImageAdapter adapter, String path) {
        this.adapter = adapter;
        this.path = path;
    }

    public void onClick(View v) {
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("image/*");
        share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(this.path)));
        share.putExtra(Intent.EXTRA_TEXT, AppUtils.shareText);
        Intent chooser = Intent.createChooser(share, "Share with");
        // A new task, as the adapter may hold the application context.
        chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        this.adapter.context.startActivity(chooser);
    }
}
