// Stand-in for PRDownloader's OnDownloadListener (not served here): end of a download.
package com.downloader;

public interface OnDownloadListener {
    void onDownloadComplete();

    void onError(Error error);
}
