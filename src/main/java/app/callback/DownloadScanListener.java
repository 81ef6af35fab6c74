/*
 * Runs when the media scanner has indexed a finished download. It records the scanned path and URI
 * on the saver activity and stores the path, user name and caption as a row in the InstaSaver
 * table. It then posts a refresh of the saver fragment through runOnUiThread, so the view work
 * happens on the main thread.
 */
package app.callback;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.media.MediaScannerConnection;
import android.net.Uri;

import app.data.AppUtils;
import app.statussaver.ui.InstaSaverFragment;
import app.statussaver.ui.RefreshRunnable;

import com.dalnevia.videoeditor.videomaker.activity.InstaSaverActivity;

public class DownloadScanListener implements MediaScannerConnection.OnScanCompletedListener {

    public final InstaSaverActivity.DownloadTask downloadTask;

    public DownloadScanListener(InstaSaverActivity.DownloadTask downloadTask) {
        this.downloadTask = downloadTask;
    }

    @Override
    public void onScanCompleted(String path, Uri uri) {
        // The path has to be set here, before the insert below, because the insert reads it back
        // from the activity.
        downloadTask.outer.downloadPath = path;
        downloadTask.outer.pendingUri = uri;
        System.out.println("UUU...userName-->" + downloadTask.outer.fileBaseName);
        System.out.println("UUU...text-->" + downloadTask.outer.caption);
        System.out.println("UUU...path-->" + downloadTask.outer.downloadPath);
        SQLiteOpenHelper dbHelper = AppUtils.dbHelper;
        String savedPath = downloadTask.outer.downloadPath;
        String userName = downloadTask.outer.fileBaseName;
        String text = downloadTask.outer.caption;
        // The database is opened for this single insert and closed right after it.
        SQLiteDatabase writableDatabase = dbHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("path", savedPath);
        values.put("userName", userName);
        values.put("text", text);
        writableDatabase.insert("InstaSaver", null, values);
        writableDatabase.close();
        // The cast expects InstaSaverActivity.callback to hold the fragment's event handler. Any
        // other type throws ClassCastException.
        InstaSaverFragment.InstaSaverEventHandler listener = (InstaSaverFragment.InstaSaverEventHandler) InstaSaverActivity.callback;
        listener.fragment.activity.runOnUiThread(new RefreshRunnable(listener));
    }
}
