// Stand-in for PRDownloader's DownloadRequest (not served here): fetches the URL with HttpURLConnection on a background thread; callbacks on the main thread.
package com.downloader.request;

import android.os.Handler;
import android.os.Looper;

import com.downloader.Error;
import com.downloader.OnDownloadListener;
import com.downloader.OnProgressListener;
import com.downloader.OnStartOrResumeListener;
import com.downloader.Progress;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class DownloadRequest {
    private final DownloadRequestBuilder builder;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private OnStartOrResumeListener onStartOrResumeListener;
    private OnProgressListener onProgressListener;
    private OnDownloadListener onDownloadListener;

    DownloadRequest(DownloadRequestBuilder builder) {
        this.builder = builder;
    }

    public DownloadRequest setOnStartOrResumeListener(OnStartOrResumeListener listener) {
        onStartOrResumeListener = listener;
        return this;
    }

    public DownloadRequest setOnProgressListener(OnProgressListener listener) {
        onProgressListener = listener;
        return this;
    }

    /** Starts the download on a background thread. */
    public void start(OnDownloadListener listener) {
        onDownloadListener = listener;
        // Each call gets its own new thread and returns no download id, unlike PRDownloader, which
        // queues requests on a shared executor and returns an id.
        new Thread(new Runnable() {
            @Override
            public void run() {
                download();
            }
        }, "PRDownloader").start();
    }

    private void download() {
        if (onStartOrResumeListener != null) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    onStartOrResumeListener.onStartOrResume();
                }
            });
        }
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(builder.url).openConnection();
            connection.setConnectTimeout(builder.connectTimeout);
            connection.setReadTimeout(builder.readTimeout);
            int code = connection.getResponseCode();
            // Any status of 300 or more fails, so a redirect the connection does not follow itself
            // ends in onError, whereas PRDownloader follows redirects.
            if (code >= 300) {
                fail();
                return;
            }
            final long totalBytes = connection.getContentLengthLong();
            File dir = new File(builder.dirPath);
            dir.mkdirs();
            // As the library does, the bytes go to "<fileName>.temp", renamed only once complete.
            File temp = new File(dir, builder.fileName + ".temp");
            // Every download starts from byte zero and overwrites any earlier temp file, unlike
            // PRDownloader, which can resume a paused download.
            try (InputStream in = connection.getInputStream();
                 OutputStream out = new FileOutputStream(temp)) {
                byte[] buffer = new byte[8192];
                long currentBytes = 0;
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                    currentBytes += n;
                    if (onProgressListener != null) {
                        final Progress progress = new Progress(currentBytes, totalBytes);
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                onProgressListener.onProgress(progress);
                            }
                        });
                    }
                }
            }
            if (!temp.renameTo(new File(dir, builder.fileName))) {
                throw new IOException("Cannot rename " + temp);
            }
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    onDownloadListener.onDownloadComplete();
                }
            });
        } catch (IOException e) {
            fail();
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private void fail() {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                onDownloadListener.onError(new Error());
            }
        });
    }
}
