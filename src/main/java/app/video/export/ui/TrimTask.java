/*
 * Uses ffmpeg to cut the activity's selected audio between startSeconds and endSeconds into
 * outputPath.
 */
package app.video.export.ui;

import com.dalnevia.videoeditor.videomaker.VideoData.VideoCreateFinalctivity;

import com.arthenica.mobileffmpeg.FFmpeg;

public class TrimTask implements Runnable {

    public final VideoCreateFinalctivity.AudioMergeTask task;
    public final String outputPath;

    public TrimTask(VideoCreateFinalctivity.AudioMergeTask task, String outputPath) {
        this.task = task;
        this.outputPath = outputPath;
    }

    @Override
    public void run() {

        // Cut the selected audio to the chosen range
        FFmpeg.execute(new String[]{"-ss", String.valueOf(task.outer.startSeconds), "-to", String.valueOf(task.outer.endSeconds), "-i", task.outer.selectedAudioPath, "-acodec", "copy", "-y", outputPath});

    }
}
