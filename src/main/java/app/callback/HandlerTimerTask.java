/*
 * Connects a java.util.Timer to a Handler. Each timer tick posts the given runnable, so the
 * runnable runs on the handler's thread rather than on the timer thread.
 */
package app.callback;

import android.os.Handler;

import com.dalnevia.videoeditor.videomaker.activity.DashboardActivity;

import java.util.TimerTask;

public class HandlerTimerTask extends TimerTask {

    public final DashboardActivity activity;
    public final Handler handler;
    public final Runnable task;

    public HandlerTimerTask(DashboardActivity activity, Handler handler, Runnable runnable) {
        this.activity = activity;
        this.handler = handler;
        this.task = runnable;
    }

    @Override
    public void run() {
        handler.post(task);
    }
}
