// Stand-in for mobile-ffmpeg's Level (not served here): the level of a log line.
package com.arthenica.mobileffmpeg;

public enum Level {
    AV_LOG_INFO
}
