/*
 * Serves three SQLite tables through a content provider. The table name comes from the first uri
 * path segment, and a second segment limits the operation to that row id. Queries, inserts,
 * updates and deletes go straight to the database, with no uri matching and no change
 * notifications.
 */
package com.solvelor.balancer.launcher;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

/**
 * 桌面数据库，uri为 content://com.solvelor.balancer.launcher.settings/表名[/id]。
 */
public class LauncherProvider extends ContentProvider {
    private static final String DATABASE_NAME = "launcher.db";
    private static final int DATABASE_VERSION = 1;

    private DatabaseHelper openHelper;

    @Override
    public boolean onCreate() {
        // Only builds the helper; the database file is opened on the first getReadableDatabase or
        // getWritableDatabase call.
        openHelper = new DatabaseHelper(getContext());
        return true;
    }

    @Override
    public String getType(Uri uri) {
        // No MIME type is reported for any uri.
        return null;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return openHelper.getReadableDatabase().query(table(uri), projection, where(uri, selection),
                selectionArgs, null, null, sortOrder);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        long rowId = openHelper.getWritableDatabase().insert(table(uri), null, values);
        // SQLiteDatabase.insert returns -1 on failure, which is reported as null; otherwise the
        // row id is appended, e.g. .../shortcut with id 7 gives .../shortcut/7.
        return rowId < 0 ? null : ContentUris.withAppendedId(uri, rowId);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return openHelper.getWritableDatabase().update(table(uri), values, where(uri, selection), selectionArgs);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return openHelper.getWritableDatabase().delete(table(uri), where(uri, selection), selectionArgs);
    }

    private static String table(Uri uri) {
        // Any first segment is used as the table name; a uri with no path segments throws here.
        return uri.getPathSegments().get(0);
    }

    /** uri带id时只针对这一行 */
    private static String where(Uri uri, String selection) {
        // A single segment means the whole table, so the caller's selection is used as given.
        if (uri.getPathSegments().size() < 2) {
            return selection;
        }
        // parseId reads the last segment as the id, e.g. favorites/12 gives _id=12.
        String where = "_id=" + ContentUris.parseId(uri);
        // The caller's selection is wrapped in parentheses so an OR inside it stays within the id
        // filter, e.g. _id=12 AND (a=1 OR b=2).
        return selection == null ? where : where + " AND (" + selection + ")";
    }

    private static class DatabaseHelper extends SQLiteOpenHelper {
        DatabaseHelper(Context context) {
            // Version 1; raising it calls onUpgrade, which changes nothing.
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // Runs only when the database file is first created.
            db.execSQL("CREATE TABLE app_category (_id INTEGER PRIMARY KEY, intent TEXT, category_mid INTEGER)");
            db.execSQL("CREATE TABLE shortcut (_id INTEGER PRIMARY KEY, position INTEGER, iconpath TEXT, intent TEXT, icon BLOB)");
            db.execSQL("CREATE TABLE favorites (_id INTEGER PRIMARY KEY, title TEXT, intent TEXT, container INTEGER,"
                    + " screen INTEGER, cellX INTEGER, cellY INTEGER, spanX INTEGER, spanY INTEGER, itemType INTEGER,"
                    + " icon BLOB)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }
}
