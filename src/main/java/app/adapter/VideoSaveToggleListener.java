/*
 * Toggles a video's saved copy, treating the existence of the destination file as the only state.
 * An existing copy is deleted, a toast confirms it, and the button goes back to the save icon.
 * Otherwise the save is left to the adapter's OnItemClickListener with this position, and the
 * toast and icon switch to the saved state.
 */
package app.adapter;

import android.view.View;
import android.widget.Toast;

import com.dalnevia.videoeditor.videomaker.R;

import java.io.File;

public class VideoSaveToggleListener implements View.OnClickListener {
    public final WhatsappVideoAdapter adapter;
    public final File file;
    public final WhatsappVideoAdapter.VideoViewHolder holder;
    public final int position;

    public VideoSaveToggleListener(WhatsappVideoAdapter adapter, File file, WhatsappVideoAdapter.VideoViewHolder holder, int position) {
        this.adapter = adapter;
        this.file = file;
        this.holder = holder;
        this.position = position;
    }

    public void onClick(View v) {
        if (this.file.exists()) {
            this.file.delete();
            Toast.makeText(this.adapter.activity, "Video deleted successfully.", Toast.LENGTH_SHORT).show();
            this.holder.saveButton.setImageResource(R.drawable.ic_save_svg);
            // Returning here keeps the save branch from running on the same tap.
            return;
        }
        // The copy itself is done by whatever listener the adapter was given; the toast and the
        // delete icon follow without checking that file now exists.
        this.adapter.listener.onItemClick(v, this.position);
        Toast.makeText(this.adapter.activity, "Video saved successfully.", Toast.LENGTH_SHORT).show();
        this.holder.saveButton.setImageResource(R.drawable.ic_delete_svg);
    }
}
