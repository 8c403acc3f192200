/*
 * Keeps one shared helper for the "photopuzzle.sqlite" database, with a single writable connection
 * opened in the constructor; getInstance reopens that connection when it has been closed. delete
 * and query pass straight through to that connection, and ScoreDao reaches it through getInstance.
 * onCreate creates no tables, and onUpgrade only calls onCreate.
 */
package com.games.darkmatterapps.amggtr.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DatabaseHelper extends SQLiteOpenHelper {
    private static DatabaseHelper instance;
    /**
     * Passed to the superclass; raising it makes the framework call onUpgrade on an existing
     * database file.
     */
    public static int version = 1;

    private SQLiteDatabase database;

    private DatabaseHelper(Context context) {
        super(context, "photopuzzle.sqlite", null, version);
        this.database = getWritableDatabase();
    }

    public static DatabaseHelper getInstance(Context context) {
        if (instance == null) {
            instance = new DatabaseHelper(context);
        }
        // Replaces a connection that was closed, for example through the one handed out by
        // getDatabase, so callers get an open one.
        if (!instance.database.isOpen()) {
            instance.database = instance.getWritableDatabase();
        }
        return instance;
    }

    public int delete(String tableName, String whereClause, String[] whereArgs) {
        return this.database.delete(tableName, whereClause, whereArgs);
    }

    public Cursor query(String tableName, String[] columns, String selection, String[] selectionArgs, String groupBy, String having, String orderBy) {
        return this.database.query(tableName, columns, selection, selectionArgs, groupBy, having, orderBy);
    }

    public SQLiteDatabase getDatabase() {
        return this.database;
    }

    @Override
    public void onCreate(SQLiteDatabase database) {
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
        onCreate(database);
    }
}
