package app.callback;

import com.dalnevia.videoeditor.videomaker.activity.InstaSaverActivity;

import d.c.b.o.b_2;

/**
 * Result callback bound to the saver activity; no handling is declared here.
 */
public class InstaSaverResultCallback implements b_2<String> {

    public final InstaSaverActivity activity;

    public InstaSaverResultCallback(InstaSaverActivity activity) {
        this.activity = activity;
    }
}
