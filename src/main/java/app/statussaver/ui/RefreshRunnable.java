/*
 * Reloads the fragment reached through the given handler; loadItems changes views, which Android
 * allows only on the thread that created them.
 */
package app.statussaver.ui;

public class RefreshRunnable implements Runnable {

    public final InstaSaverFragment.InstaSaverEventHandler handler;

    public RefreshRunnable(InstaSaverFragment.InstaSaverEventHandler handler) {
        this.handler = handler;
    }

    @Override
    public void run() {
        handler.fragment.loadItems();
    }
}
