package com.nordania.wnwd.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 本地数据库：离线下载的课程与视频（table_download_video_info）
 */
public class DatabaseHelper extends SQLiteOpenHelper {

    private static final String DB_NAME = "wnwd.db";
    private static final int DB_VERSION = 1;

    public static final String TABLE_DOWNLOAD_VIDEO_INFO = "table_download_video_info";

    public DatabaseHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // type 1 是课程（商品）行，type 2 是其下的视频行
        db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_DOWNLOAD_VIDEO_INFO + " ("
                + "_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "title TEXT, "
                + "type INTEGER, "
                + "id INTEGER, "
                + "course_id INTEGER, "
                + "shop_id INTEGER, "
                + "vid TEXT, "
                + "length INTEGER, "
                + "total INTEGER, "
                + "download_state TEXT, "
                + "progress INTEGER, "
                + "mb_count TEXT, "
                + "save_url TEXT, "
                + "downloadMediaInfo TEXT, "
                + "downloadErrprCode TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_DOWNLOAD_VIDEO_INFO);
        onCreate(db);
    }
}
