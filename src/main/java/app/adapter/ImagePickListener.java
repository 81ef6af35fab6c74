/*
 * Handles a tap on a photo slot while a video is being created. It stops the preview animation,
 * pauses the active preview player and the music, and records the tapped slot in
 * VideoCreateActivity.current.selectedIndex. It then asks the system for an image with request
 * code 55 so that the activity's result handling can fill that slot.
 */
package app.adapter;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.dalnevia.videoeditor.videomaker.VideoData.VideoCreateActivity;

public class ImagePickListener implements android.view.View.OnClickListener {

    public final PhotoAdapter.PhotoHolder photoHolder;

    public ImagePickListener(PhotoAdapter adapter, PhotoAdapter.PhotoHolder photoHolder) {
        this.photoHolder = photoHolder;
    }

    @Override
    public void onClick(View v) {
        final int pos = photoHolder.getAdapterPosition();
        VideoCreateActivity.current.animationView.cancelAnimation();
        // A video name containing "@" means the gift view is the active player; otherwise the
        // ExoPlayer preview is paused.
        if (!VideoCreateActivity.current.videoName.contains("@")) {
            VideoCreateActivity.current.exoPlayer.pause();
        } else {
            VideoCreateActivity.current.giftVideoView.pause();
        }
        VideoCreateActivity.current.musicPlayer.pause();
        VideoCreateActivity.current.selectedIndex = pos;
        try {
            Intent in = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*");
            VideoCreateActivity.current.startActivityForResult(in, 55);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(VideoCreateActivity.current, "Failed to get image", Toast.LENGTH_SHORT).show();
        }
    }

}
