package app.callback;

import com.dalnevia.videoeditor.videomaker.activity.InstaSaverActivity;

import d.c.b.o.a_2;

/**
 * Error callback bound to the saver activity; no handling is declared here.
 */
public class InstaSaverErrorCallback implements a_2 {

    public final InstaSaverActivity activity;

    public InstaSaverErrorCallback(InstaSaverActivity activity) {
        this.activity = activity;
    }

}
