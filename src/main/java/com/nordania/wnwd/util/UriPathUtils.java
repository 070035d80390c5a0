/*
 * Turns a Uri into a file-system path. A Uri with no scheme or a file scheme gives its path part
 * as it is. A content Uri is asked for the media store's data column. Any other scheme, and any
 * empty or failed query, gives null.
 */
package com.nordania.wnwd.util;

import android.app.Activity;
import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

/**
 * Uri 转本地文件路径
 */
public class UriPathUtils {

    /**
     * file:// 取其路径；content:// 查询媒体库的 _data 列；取不到时返回null
     */
    public static String getPathFromUri(Activity activity, Uri uri) {
        if (uri == null) {
            return null;
        }
        String scheme = uri.getScheme();
        if (scheme == null || ContentResolver.SCHEME_FILE.equals(scheme)) {
            return uri.getPath();
        }
        if (ContentResolver.SCHEME_CONTENT.equals(scheme)) {
            Cursor cursor = null;
            try {
                // Only the data column is projected. A thrown exception is caught and logged, so
                // the method returns null instead of failing.
                cursor = activity.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
                if (cursor != null && cursor.moveToFirst()) {
                    int index = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                    if (index >= 0) {
                        return cursor.getString(index);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        return null;
    }
}
