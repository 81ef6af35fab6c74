/*
 * Toggles whether a status image has a saved copy in the app's image folder, using the destination
 * file's existence as the only state. A tap deletes an existing copy. Otherwise it copies the
 * source path there through WhatsappImageAdapter.copyFile. Either way it then shows a toast and
 * swaps the save button icon to match the new state.
 */
package app.adapter;

import android.view.View;
import android.widget.Toast;

import com.dalnevia.videoeditor.videomaker.R;

import app.data.AppUtils;

import java.io.File;
import java.io.IOException;

public class ImageSaveToggleListener implements View.OnClickListener {
    public final WhatsappImageAdapter adapter;
    public final File file;
    public final WhatsappImageAdapter.ImageViewHolder holder;
    public final String path;

    public ImageSaveToggleListener(WhatsappImageAdapter adapter, File file, WhatsappImageAdapter.ImageViewHolder holder, String path) {
        this.adapter = adapter;
        this.file = file;
        this.holder = holder;
        this.path = path;
    }

    public void onClick(View v) {
        // file was built by the adapter from the same folder and file name as destFile below, so
        // both name the same location.
        if (this.file.exists()) {
            this.file.delete();
            Toast.makeText(this.adapter.context, "Image deleted successfully.", Toast.LENGTH_SHORT).show();
            this.holder.saveButton.setImageResource(R.drawable.ic_save_svg);
        } else {
            File sourceFile = new File(this.path);
            File destFile = new File(AppUtils.createAppFolder("Whatsapp Image") + AppUtils.getFileName(this.path));
            // A failed copy is only printed; the success toast and the delete icon still follow.
            try {
                this.adapter.copyFile(sourceFile, destFile);
            } catch (IOException e) {
                e.printStackTrace();
            }
            Toast.makeText(this.adapter.context, "Image saved successfully.", Toast.LENGTH_SHORT).show();
            this.holder.saveButton.setImageResource(R.drawable.ic_delete_svg);
        }
    }
}
