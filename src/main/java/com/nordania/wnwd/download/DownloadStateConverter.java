/*
 * Stores DownloadState in the database as an INTEGER column, writing getValue and reading it back
 * through fromValue; DownloadManager2 registers it when that class loads.
 */
package com.nordania.wnwd.download;

import android.database.Cursor;

public class DownloadStateConverter implements org.xutils.db.converter.ColumnConverter<DownloadState> {
    @Override
    public DownloadState getFieldValue(Cursor cursor, int index) {
        return DownloadState.fromValue(cursor.getInt(index));
    }

    @Override
    public Object fieldValue2DbValue(DownloadState value) {
        return value.getValue();
    }

    @Override
    public org.xutils.db.sqlite.ColumnDbType getColumnDbType() {
        return org.xutils.db.sqlite.ColumnDbType.INTEGER;
    }
}
