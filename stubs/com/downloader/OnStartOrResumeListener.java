// Stand-in for PRDownloader's OnStartOrResumeListener (not served here): a download has started.
package com.downloader;

public interface OnStartOrResumeListener {
    void onStartOrResume();
}
