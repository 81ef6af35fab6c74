// Stand-in for mobile-ffmpeg's LogMessage (not served here): one line ffmpeg printed; only its text is read.
package com.arthenica.mobileffmpeg;

public class LogMessage {

    private final String text;

    /** The library's constructor; the execution id and level are not kept, since nothing reads them. */
    public LogMessage(long executionId, Level level, String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
