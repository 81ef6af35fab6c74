// Stand-in for Firebase Storage's progress listener (not served here).
package com.google.firebase.storage;

public interface OnProgressListener<T> {
    void onProgress(T snapshot);
}
