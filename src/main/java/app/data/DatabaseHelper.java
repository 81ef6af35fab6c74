/*
 * Opens a local SQLite database holding one table, InstaSaver, with id, path, userName and text
 * columns, and deletes rows by file path.
 */
package app.data;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DatabaseHelper extends SQLiteOpenHelper {

    public DatabaseHelper(Context context) {
        // Version 1; raising this number makes SQLite call onUpgrade on existing installs.
        super(context, "myDatabase", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE InstaSaver (id INTEGER PRIMARY KEY, path TEXT, userName TEXT, text TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // The upgrade drops and recreates the table, so every stored row is lost.
        db.execSQL("DROP TABLE IF EXISTS InstaSaver");
        db.execSQL("CREATE TABLE InstaSaver (id INTEGER PRIMARY KEY, path TEXT, userName TEXT, text TEXT)");
    }

    public void deleteByPath(String path) {
        SQLiteDatabase db = this.getWritableDatabase();
        // The path is a bound argument, so quotes in it need no escaping; every matching row is
        // removed, and no match is not an error.
        db.execSQL("DELETE FROM InstaSaver WHERE path = ?", new Object[]{path});
    }
}
