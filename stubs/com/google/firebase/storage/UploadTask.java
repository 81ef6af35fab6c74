// Stand-in for Firebase Storage's UploadTask (not served here): a file copy with main-thread callbacks.
package com.google.firebase.storage;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Copies a local file to another file on a worker thread instead of uploading to Cloud Storage;
 * unlike Firebase's UploadTask it is not a Task and cannot be paused, resumed or cancelled.
 */
public class UploadTask {
    private final TaskCompletionSource<TaskSnapshot> result = new TaskCompletionSource<>();
    private final List<OnProgressListener<? super TaskSnapshot>> progressListeners = new ArrayList<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private TaskSnapshot last;

    UploadTask(final File source, final File target) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    target.getAbsoluteFile().getParentFile().mkdirs();
                    InputStream in = new FileInputStream(source);
                    OutputStream out = new FileOutputStream(target);
                    try {
                        long total = source.length(), done = 0;
                        progress(new TaskSnapshot(0, total));
                        byte[] buffer = new byte[256 * 1024];
                        for (int n; (n = in.read(buffer)) > 0; ) {
                            out.write(buffer, 0, n);
                            done += n;
                            progress(new TaskSnapshot(done, total));
                        }
                    } finally {
                        in.close();
                        out.close();
                    }
                    result.setResult(last);
                } catch (IOException e) {
                    target.delete();
                    result.setException(e);
                }
            }
        }, "firebase-storage-upload").start();
    }

    private synchronized void progress(TaskSnapshot snapshot) {
        last = snapshot;
        for (OnProgressListener<? super TaskSnapshot> listener : progressListeners) {
            post(listener, snapshot);
        }
    }

    private void post(final OnProgressListener<? super TaskSnapshot> listener, final TaskSnapshot snapshot) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onProgress(snapshot);
            }
        });
    }

    public UploadTask addOnSuccessListener(OnSuccessListener<? super TaskSnapshot> listener) {
        result.getTask().addOnSuccessListener(listener);
        return this;
    }

    public UploadTask addOnFailureListener(OnFailureListener listener) {
        result.getTask().addOnFailureListener(listener);
        return this;
    }

    /** A listener added while the copy runs hears the latest progress at once; after the end, as in Firebase, nothing. */
    public synchronized UploadTask addOnProgressListener(OnProgressListener<? super TaskSnapshot> listener) {
        progressListeners.add(listener);
        if (last != null && !result.getTask().isComplete()) {
            post(listener, last);
        }
        return this;
    }

    /**
     * Gives only byte counts; Firebase's snapshot also has the metadata and the upload session
     * URI.
     */
    public static class TaskSnapshot {
        private final long bytesTransferred;
        private final long totalByteCount;

        TaskSnapshot(long bytesTransferred, long totalByteCount) {
            this.bytesTransferred = bytesTransferred;
            this.totalByteCount = totalByteCount;
        }

        public long getBytesTransferred() {
            return bytesTransferred;
        }

        public long getTotalByteCount() {
            return totalByteCount;
        }
    }
}
