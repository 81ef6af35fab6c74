/*
 * Reads mobile-ffmpeg log lines while a WhatsappStatusPlayerActivity video is being processed, and
 * turns them into a progress percentage. Each line is wrapped in a Callable and queued on the
 * activity's pendingTasks rather than run here. When the task runs, it pulls out the "time="
 * value, converts it to milliseconds and compares it with the player's duration. On ffmpeg's
 * closing line, which contains "Lsize=", it dismisses the progress dialog and refreshes the
 * download button. It then reports the save, opens a share chooser or sends the file straight to
 * WhatsApp, depending on the activity's pending flags.
 */
package app.callback;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.ParseException;
import android.net.Uri;
import android.util.AndroidRuntimeException;
import android.util.Log;
import android.widget.Toast;

import com.arthenica.mobileffmpeg.LogCallback;
import com.arthenica.mobileffmpeg.LogMessage;
import com.dalnevia.videoeditor.videomaker.activity.WhatsappStatusPlayerActivity;

import app.data.AppUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;
import java.util.concurrent.Callable;

public class FfmpegProgressCallback implements LogCallback {

    public final WhatsappStatusPlayerActivity activity;

    public FfmpegProgressCallback(WhatsappStatusPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void apply(LogMessage line) {
        Callable<Void> fun = new Callable<Void>() {
            public Void call() {
                String time = "";
                // ffmpeg status lines carry text such as "time=00:00:30.00 bitrate=". The
                // substring starting five characters after "time=" and ending at " bitrate" is the
                // elapsed output time, which in that case is "00:00:30.00".
                int start_index = line.getText().indexOf("time=");

                int end_index = line.getText().indexOf(" bitrate");

                if (start_index != -1 && end_index != -1)
                    time = line.getText().substring(start_index + 5, end_index);
                if (time != "") {
                    SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
                    formatter.setTimeZone(TimeZone.getTimeZone("UTC"));
                    Date formatedDate = null;
                    try {
                        // Prefixing the epoch date and parsing in UTC turns the clock time into
                        // milliseconds since midnight. A time of "00:00:30.000" parses to 30000.
                        formatedDate = formatter.parse("1970-01-01 " + time);
                        // For example, 30000 ms divided by 1000 gives 30 seconds, and times 100
                        // gives 3000. Divided by a 60000 ms duration, which is 60 seconds, this
                        // gives a progress of 50.
                        int progress = (int) formatedDate.getTime() / 1000 * 100 / (int) (activity.videoPlayer.getDuration() / 1000L);
                        Log.d("ffmpeg_progess.........", progress + "");
                        if (line.getText().contains("Lsize=")) progress = 100; // closing line: the output is complete
                        if (progress == 100) {
                            // Only ffmpeg's closing line finishes the job: a progress line
                            // can read 100 before the output file is complete.
                            if (!line.getText().contains("Lsize=")) return null;
                            AppUtils.dismissProgressDialog();
                            activity.updateDownloadButton();
                            // With watermarkPending set, the save is reported; otherwise the
                            // result is shared straight to WhatsApp.
                            // With sharePending set, it goes through the chooser instead.
                            if (activity.watermarkPending) {
                                activity.updateDownloadButton();
                                Toast.makeText(activity.activity, "Video saved successfully." , Toast.LENGTH_SHORT).show();
                            } else if (activity.sharePending) {
                                Intent share = new Intent(Intent.ACTION_SEND);
                                share.setType("video/*");
                                share.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(activity.file));
                                share.putExtra(Intent.EXTRA_TEXT, AppUtils.shareText);
                                activity.startActivity(Intent.createChooser(share, "Share with"));
                            } else {
                                // The intent is stored on the activity and restricted to the
                                // com.whatsapp package. If that package is missing, startActivity
                                // throws ActivityNotFoundException, and the catch below shows a
                                // toast instead.
                                activity.whatsappIntent = new Intent(Intent.ACTION_SEND);
                                activity.whatsappIntent.setType("video/*");
                                activity.whatsappIntent.setPackage("com.whatsapp");
                                activity.whatsappIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(activity.file));
                                activity.whatsappIntent.putExtra(Intent.EXTRA_TEXT, AppUtils.shareText);
                                try {
                                    activity.startActivity(activity.whatsappIntent);

                                } catch (ActivityNotFoundException ex) {
                                    Toast.makeText(activity.getApplicationContext(), "Whatsapp not installed.", Toast.LENGTH_LONG).show();
                                }
                            }

                        }
                    } catch (ParseException e) {
                        e.printStackTrace();
                    } catch (java.text.ParseException e) {
                        e.printStackTrace();
                    }
                }
                return null;
            }
        };
        WhatsappStatusPlayerActivity.pendingTasks.add(fun);

        throw new AndroidRuntimeException("I am test exception thrown by test application");
    }
}
