/*
 * Starts the status player activity with the bound file path under the "videoPath" extra, then
 * calls StorageUriParser.showInterstitial with the adapter's activity, which is used both to start
 * the player and for the interstitial call.
 */
package app.adapter;

import android.content.Intent;
import android.view.View;

import com.dalnevia.videoeditor.videomaker.activity.WhatsappStatusPlayerActivity;

import app.util.StorageUriParser;

public class VideoPlayClickListener implements View.OnClickListener {

    public final WhatsappVideoAdapter adapter;
    public final String path;


    public VideoPlayClickListener(WhatsappVideoAdapter whatsappVideoAdapter, String path) {
        adapter = whatsappVideoAdapter;
        this.path = path;
    }

    public void onClick(View v) {
        Intent intent = new Intent(adapter.activity, WhatsappStatusPlayerActivity.class);
        intent.putExtra("videoPath", this.path);
        intent.setFlags(268435456);
        adapter.activity.startActivity(intent);
        StorageUriParser.showInterstitial(adapter.activity);
    }
}
