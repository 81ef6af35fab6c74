/*
 * Turns FFmpeg log lines into a progress percentage and, on the closing line, hides the progress
 * dialog and opens a share intent for the finished video. apply queues a Callable on
 * StatusVideoFragment.pendingTasks rather than touching the UI itself; taskPoller later runs it on
 * the handler's thread. The percentage depends on fragment.durationMs and the share uses
 * fragment.outputFile, both set by the click handler before FFmpeg starts.
 */
package app.statussaver.ui;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.ParseException;
import android.net.Uri;
import android.util.AndroidRuntimeException;
import android.util.Log;
import android.widget.Toast;

import app.data.AppUtils;

import com.arthenica.mobileffmpeg.LogCallback;
import com.arthenica.mobileffmpeg.LogMessage;

import java.text.SimpleDateFormat;
import java.util.TimeZone;
import java.util.concurrent.Callable;

public class FfmpegProgressCallback implements LogCallback {
    public final StatusVideoFragment fragment;

    public FfmpegProgressCallback(StatusVideoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void apply(final LogMessage statistics) {
        StatusVideoFragment.pendingTasks.add(new Callable() {
            @Override
            public Object call() {
                String ffmpegtime = "";
                String time = "time=";
                String bird = " bitrate";

                long lines = 0;
                int isize = 0;

                // Progress lines hold "time=HH:mm:ss..." followed by " bitrate"; lines without
                // both markers are skipped.
                int startIndex = statistics.getText().indexOf(time);
                int endIndex = statistics.getText().indexOf(bird);

                if ((startIndex != -1) && (endIndex != -1)) {
                    // Adding 5 skips the length of "time=", leaving just the timestamp text.
                    ffmpegtime = statistics.getText().substring(startIndex + 5, endIndex);
                    if (ffmpegtime != "") {
                        try {
                            SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
                            f.setTimeZone(TimeZone.getTimeZone("UTC"));
                            // Prefixing the epoch date and parsing in UTC turns the elapsed time
                            // into milliseconds: "00:00:05.00" gives 5000.
                            long milliseconds = f.parse("1970-01-01 " + ffmpegtime).getTime();
                            lines = ((milliseconds / 1000) * 100);
                            // A clip shorter than one second gives counts 0, and the division
                            // below then throws ArithmeticException, which taskPoller's catch
                            // discards.
                            int counts = (int) (fragment.durationMs / 1000);
                            isize = (int) (lines / counts);
                            Log.d("ffmpeg_progess.........", "" + isize);
                            if (statistics.getText().contains("Lsize=")) isize = 100; // closing line: the output is complete
                            if (isize == 100) {
                                // Only ffmpeg's closing line finishes the job: a progress line
                                // can read 100 before the output file is complete.
                                if (!statistics.getText().contains("Lsize=")) return null;
                                AppUtils.dismissProgressDialog();
                                // The intent is stored on the fragment and sends the output file
                                // as a video stream plus the shared promotional text.
                                fragment.shareIntent = new Intent(Intent.ACTION_SEND);
                                fragment.shareIntent.setType("video/*");
                                // Limits the share to one app package; if it is not installed,
                                // startActivity throws ActivityNotFoundException, handled below.
                                fragment.shareIntent.setPackage("com.whatsapp");
                                fragment.shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(fragment.outputFile));
                                fragment.shareIntent.putExtra(Intent.EXTRA_TEXT, AppUtils.shareText);
                                try {
                                    fragment.startActivity(fragment.shareIntent);
                                } catch (ActivityNotFoundException e) {
                                    Toast.makeText(fragment.getActivity(), "Whatsapp not installed.", Toast.LENGTH_LONG).show();
                                }
                            }
                        } catch (ParseException e) {
                            e.printStackTrace();
                        } catch (java.text.ParseException e) {
                            e.printStackTrace();
                        }
                    }
                }

                return null;
            }
        });
        throw new AndroidRuntimeException("I am test exception thrown by test application");
    }
}
