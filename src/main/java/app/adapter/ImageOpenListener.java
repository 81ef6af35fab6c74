/*
 * Opens the image slide activity when a thumbnail is tapped, passing the adapter's whole path list
 * under "itemList" and the tapped index under "pos", so the slide screen can page through every
 * image from that start.
 */
package app.adapter;

import android.content.Intent;
import android.view.View;

import com.dalnevia.videoeditor.videomaker.activity.WhatsappImageSlideActivity;

public class ImageOpenListener implements View.OnClickListener {
    public final WhatsappImageAdapter adapter;
    public final int position;

    public ImageOpenListener(WhatsappImageAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    public void onClick(View v) {

        // Any failure while building or starting the intent is printed and swallowed, so the tap
        // simply has no effect.
        try {
            Intent intent = new Intent(adapter.context, WhatsappImageSlideActivity.class);
            intent.putExtra("itemList", adapter.paths);
            intent.putExtra("pos", this.position);
            intent.setFlags(268435456);
            adapter.context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
