package com.nordania.wnwd.contentprovider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

/**
 * content://com.nordania.wnwd.contentprovider.TestPaperInfoProvider: the paper_id and kp_id of each
 * test started, in insertion order, kept in a small SQLite database of its own.
 */
public class TestPaperInfoProvider extends ContentProvider {
    private static final String DB_NAME = "test_paper_info.db";
    private static final int DB_VERSION = 1;

    private DbHelper dbHelper;

    private static class DbHelper extends SQLiteOpenHelper {
        DbHelper(Context context) {
            super(context, DB_NAME, null, DB_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE " + TestPaperInfo.TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                    + TestPaperInfo.PAPER_ID + " INTEGER, " + TestPaperInfo.KP_ID + " INTEGER)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }

    @Override
    public boolean onCreate() {
        dbHelper = new DbHelper(getContext());
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return dbHelper.getReadableDatabase().query(TestPaperInfo.TABLE, projection, selection, selectionArgs,
                null, null, sortOrder != null ? sortOrder : "_id");
    }

    @Override
    public String getType(Uri uri) {
        return "vnd.android.cursor.dir/vnd.com.nordania.wnwd.test_paper_info";
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        long id = dbHelper.getWritableDatabase().insert(TestPaperInfo.TABLE, null, values);
        return id == -1 ? null : Uri.withAppendedPath(uri, String.valueOf(id));
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return dbHelper.getWritableDatabase().delete(TestPaperInfo.TABLE, selection, selectionArgs);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return dbHelper.getWritableDatabase().update(TestPaperInfo.TABLE, values, selection, selectionArgs);
    }
}
