// Stand-in for PRDownloader's OnProgressListener (not served here): bytes received so far.
package com.downloader;

public interface OnProgressListener {
    void onProgress(Progress progress);
}
