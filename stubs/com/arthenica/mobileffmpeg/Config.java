// Stand-in for mobile-ffmpeg's Config (not served here): holds the log callback the FFmpeg stand-in feeds.
package com.arthenica.mobileffmpeg;

import android.util.Log;

public class Config {

    private static LogCallback logCallbackFunction;

    public static void enableLogCallback(LogCallback logCallback) {
        logCallbackFunction = logCallback;
    }

    /** The ffmpeg program run; the system property "ffmpeg.path" may point elsewhere. */
    static String getExecutable() {
        return System.getProperty("ffmpeg.path", "ffmpeg");
    }

    static void log(long executionId, Level level, String text) {
        LogCallback callback = logCallbackFunction;
        if (callback == null) {
            Log.d("mobile-ffmpeg", text);
            return;
        }
        // As the library does, an exception thrown by the callback is logged, not passed on.
        try {
            callback.apply(new LogMessage(executionId, level, text));
        } catch (Exception e) {
            Log.e("mobile-ffmpeg", "Exception thrown inside LogCallback block", e);
        }
    }
}
