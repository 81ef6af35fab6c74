/*
 * Reads ffmpeg log lines to drive the upload service's progress notification and, on ffmpeg's
 * closing line, to start the upload. Each log message is wrapped in a Callable and added to the
 * service's static task queue. The callable takes the text between "time=" and " bitrate", parses
 * it as a UTC time of day, and turns the elapsed milliseconds into a percentage of
 * uploadservice.videoDuration.
 */
package app.ads;

import android.net.ParseException;
import android.util.AndroidRuntimeException;
import android.util.Log;

import com.dalnevia.videoeditor.videomaker.utilities.uploadservice;

import com.arthenica.mobileffmpeg.LogCallback;
import com.arthenica.mobileffmpeg.LogMessage;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;
import java.util.concurrent.Callable;

public class FfmpegOutputHandler implements LogCallback {

  public final uploadservice service;

  public FfmpegOutputHandler(uploadservice service){
    this.service = service;
  }

    @Override
    public void apply(final LogMessage output) {

      Callable<Object> taskToExecute = new Callable<Object>() {
        public Object call() {

          Log.d("ddddssddssd",  "--"+output.getText());

          // Lines without both "time=" and " bitrate" are skipped. The time field starts after the
          // five characters of "time=".
          int startPos = output.getText().indexOf("time=");
          int endPos = output.getText().indexOf(" bitrate");
          if (startPos != -1 && endPos != -1) {
            String time = output.getText().substring(startPos + 5, endPos);
            if (time != "") {
              try {
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
                simpleDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
                // Putting the epoch date in front makes getTime() the elapsed milliseconds, so
                // "00:00:05.00" parses to 5000.
                Date date = simpleDateFormat.parse("1970-01-01 " + time);
                // All of this is integer math: 5000 ms becomes 5, then 500, and a videoDuration of
                // 10 gives 50. Fractional seconds are dropped.
                int progress = (int) date.getTime() / 1000 * 100 / uploadservice.videoDuration;
                if (output.getText().contains("Lsize=")) progress = 100; // closing line: the output is complete
                // A value above 100 is never shown, but it still reaches the check below.
                if(progress < 101)
                  service.showProgressNotification(progress, true);
                if (progress == 100) {
                  // Only ffmpeg's closing line finishes the job: a progress line
                  // can read 100 before the output file is complete.
                  if (!output.getText().contains("Lsize=")) return null;
                  service.uploadVideo(uploadservice.currentIntent);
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
      };

      uploadservice.taskQueue.add(taskToExecute);

        throw new AndroidRuntimeException(
                "I am test exception thrown by test application");
        }

}
