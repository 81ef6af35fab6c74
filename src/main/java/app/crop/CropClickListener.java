/*
 * Click handler that hides the crop activity's overlay and flips its crop toggle.
 */
package app.crop;

import android.view.View;

import com.dalnevia.videoeditor.videomaker.videcrop.VideoCropActivity;

public class CropClickListener implements View.OnClickListener {

    public final VideoCropActivity activity;



    public CropClickListener(final VideoCropActivity crop1){
        this.activity = crop1;


    }


    @Override
    public void onClick(View v) {

        // 4 is View.INVISIBLE, so the overlay keeps its layout space.
        activity.overlayView.setVisibility(4);
        // toggledActive gets the toggle's new state, worked out before setActive flips it. Both
        // branches below flip it the same way.
        activity.toggledActive = !activity.cropToggle.isActive();
        if (activity.cropToggle.isActive()) {
            activity.cropToggle.setActive(!activity.cropToggle.isActive());
        }else{
            activity.cropToggle.setActive(!activity.cropToggle.isActive());
        }

    }



}
