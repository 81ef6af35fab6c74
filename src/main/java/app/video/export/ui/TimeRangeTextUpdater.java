/*
 * While the user drags, shows the range seek bar's current bounds as mm:ss to mm:ss.
 */
package app.video.export.ui;

import android.widget.TextView;

import com.dalnevia.videoeditor.videomaker.VideoData.VideoCreateFinalctivity;

import com.crystal.crystalrangeseekbar.interfaces.OnRangeSeekbarChangeListener;

public class TimeRangeTextUpdater implements OnRangeSeekbarChangeListener {

    public final VideoCreateFinalctivity activity;
    public final TextView timeLabel;

    public TimeRangeTextUpdater(VideoCreateFinalctivity activity, TextView timeLabel) {
        this.activity = activity;
        this.timeLabel = timeLabel;
    }

    public void valueChanged(Number lowerValue, Number upperValue) {

        // Values are in seconds, and minutes are taken modulo the hour, so hours are dropped: 3725
        // seconds shows as 02:05 and 95 seconds as 01:35.
        String mn = String.format("%02d", (lowerValue.intValue() % 3600) / 60);
        String sc = String.format("%02d", lowerValue.intValue() % 60);

        String mn1 = String.format("%02d", (upperValue.intValue() % 3600) / 60);
        String sc1 = String.format("%02d", upperValue.intValue() % 60);

        timeLabel.setText(mn + ":" + sc + " to " + mn1 + ":" + sc1);
    }
}
