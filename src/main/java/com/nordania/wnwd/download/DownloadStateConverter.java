package com.nordania.wnwd.download;

import android.database.Cursor;

public class DownloadStateConverter implements b.c.j.e.e<DownloadState> {
    @Override
    public DownloadState a(Cursor cursor, int index) {
        return DownloadState.fromValue(cursor.getInt(index));
    }

    @Override
    public Object a(DownloadState value) {
        return value.getValue();
    }

    @Override
    public b.c.j.f.a_2 a() {
        return b.c.j.f.a_2.INTEGER;
    }
}
