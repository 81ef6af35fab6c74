// Stand-in for ExoMedia's OnPreparedListener (not served here).
package com.devbrackets.android.exomedia.listener;

public interface OnPreparedListener {
    void onPrepared();
}
