// Stand-in for mobile-ffmpeg's LogCallback (not served here).
package com.arthenica.mobileffmpeg;

public interface LogCallback {
    void apply(LogMessage message);
}
