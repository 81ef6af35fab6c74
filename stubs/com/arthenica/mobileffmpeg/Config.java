// Stand-in for mobile-ffmpeg's Config (not served here): holds the log callback the FFmpeg stand-in feeds.
package com.arthenica.mobileffmpeg;

import android.util.Log;

public class Config {

    private static LogCallback logCallbackFunction;

    public static void enableLogCallback(LogCallback logCallback) {
        logCallbackFunction = logCallback;
    }

    /** One line ffmpeg printed, under the synchronous executions' id 0, as the library does. */
    static void log(String text) {
        LogCallback callback = logCallbackFunction;
        if (callback == null) {
            Log.d("mobile-ffmpeg", text);
            return;
        }
        // As the library does, an exception thrown by the callback is logged, not passed on.
        try {
            callback.apply(new LogMessage(0, Level.AV_LOG_INFO, text));
        } catch (Exception e) {
            Log.e("mobile-ffmpeg", "Exception thrown inside LogCallback block", e);
        }
    }
}
