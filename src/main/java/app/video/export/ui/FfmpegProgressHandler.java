/*
 * Turns ffmpeg log lines into export progress. Each line's handling is wrapped in a Callable and
 * added to VideoCreateFinalctivity.CALL_QUEUE. When that Callable runs, it reads the time= stamp
 * and shows it as a percentage of activity.clipSeconds. On the closing line that contains Lsize=,
 * it finishes the export once, guarded by activity.exporting, and opens VideoPlayerActivity.
 */
package app.video.export.ui;

import android.content.Intent;
import android.net.ParseException;
import android.util.AndroidRuntimeException;
import android.util.Log;

import com.dalnevia.videoeditor.videomaker.R;
import com.dalnevia.videoeditor.videomaker.VideoData.VideoCreateFinalctivity;
import com.dalnevia.videoeditor.videomaker.VideoData.VideoPlayerActivity;

import app.ads.AdDisplayHelper;
import app.ads.AdFlagHolder;
import app.ads.BitmapCache;
import app.util.StorageUriParser;
import com.arthenica.mobileffmpeg.LogCallback;
import com.arthenica.mobileffmpeg.LogMessage;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;
import java.util.concurrent.Callable;

public class FfmpegProgressHandler implements LogCallback {

    public final VideoCreateFinalctivity activity;

    public FfmpegProgressHandler(VideoCreateFinalctivity activity) {
        this.activity = activity;
    }

    @Override
    public void apply(final LogMessage message) {

                // The work is put into a Callable instead of being done in this callback; message
                // is final so the anonymous class can capture it.
                Callable callable = new Callable() {
                    @Override
                    public Object call() {
                        // Do nothing if the line doesn't have the time indicator

                        int timeStart = message.getText().indexOf("time=");
                        int timeEnd = message.getText().indexOf(" bitrate");

                        // The time indicator usually appears like this:
                        // time=00:01:31.91
                        // So we'll just grab a substring starting at previous timeStart
                        // and ending at bitrate.
                        if (timeStart == -1 || timeEnd == -1) {
                            return null;
                        }

                        final String time = message.getText().substring(
                                timeStart + "time=".length(),
                                timeEnd);

                        // Nothing found?
                        if (time == "") {
                            return null;
                        }

                        try {


                            // The stamp is parsed as a time on the epoch date in UTC, so getTime()
                            // returns elapsed milliseconds; any other zone would shift the result
                            // by its offset.
                            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
                            dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));

                            Date ref = dateFormat.parse("1970-01-01 " + time);
                            // The value is truncated to whole seconds: 00:01:31.91 gives a little
                            // over 91000 ms, so done is 91.
                            int done = (int) ref.getTime() / 1000;

                            // Percentage of the clip length in integer arithmetic, so clipSeconds
                            // must not be zero; with done 91 and clipSeconds 120, prog is 9100 /
                            // 120 = 75.
                            int prog = (done * 100) / activity.clipSeconds;
                            if (message.getText().contains("Lsize=")) prog = 100; // closing line: the output is complete

                                // A value above 100, which appears when the stamp runs past
                                // clipSeconds, leaves the label and the bar unchanged.
                                if (prog < 101) {
                                    activity.exportProgressText.setText(String.format("Crafting Video...(%d", prog) + "%)");
                                    activity.exportProgress.setProgress(prog);
                                }

                                if (prog == 100) {
                                    // Only ffmpeg's closing line finishes the job: a progress line
                                    // can read 100 before the output file is complete.
                                    if (!message.getText().contains("Lsize=")) return null;
                                    // exporting is checked and then cleared first, so the
                                    // completion steps run only once even if another closing line
                                    // arrives.
                                    if (activity.exporting) {
                                        activity.exporting = false;
                                        activity.playState = 3;
                                        BitmapCache.getInstance().clearCache();
                                        activity.exportDialog.dismiss();
                                        Log.d("---=--=--=--=--=", activity.exporting + "");
                                        // The temporary watermark png is deleted from the
                                        // watermark directory, and the result of the delete is
                                        // ignored.
                                        File file = new File(StorageUriParser.getWatermarkDir(activity.activity) + activity.getString(R.string.namepng));
                                        file.delete();
                                        Intent intent1 = new Intent(activity, VideoPlayerActivity.class);
                                        // The player screen gets the output path plus the name,
                                        // zip url and mp3 name copied from this activity's extras.
                                        intent1.putExtra(activity.getString(R.string.videoPath), activity.outputPath).putExtra(activity.getString(R.string.name), activity.intentExtras.getString(activity.getString(R.string.name))).putExtra(activity.getString(R.string.zipurl), activity.intentExtras.getString(activity.getString(R.string.zipurl))).putExtra(activity.getString(R.string.mp3name), activity.intentExtras.getString(activity.getString(R.string.mp3name)));
                                        // AdFlagHolder's enabled flag picks which AdDisplayHelper
                                        // method launches the player intent.
                                        if (AdFlagHolder.getInstance().enabled) {
                                            AdDisplayHelper.startActivityWithInterstitial(activity.activity, intent1);
                                        } else {
                                            AdDisplayHelper.startActivityAfterAdLoad(activity.activity, intent1);
                                        }

                                        activity.finish();
                                    }
                                }


                        } catch (ParseException e) {
                            // A stamp that fails to parse is printed, and the line is skipped.
                            e.printStackTrace();
                        } catch (java.text.ParseException e) {
                            e.printStackTrace();
                        }

                        return null;
                    }
                };

        // The Callable is only queued; nothing in this method runs it.
        VideoCreateFinalctivity.CALL_QUEUE.add(callable);

        throw new AndroidRuntimeException("I am test exception thrown by test application");
    }

}
