/*
 * Stand-in for xUtils 3's ColumnConverter (xUtils is not served on Maven Central).
 * Here: maps a field type to and from its SQLite column, as download/DownloadStateConverter does.
 */
package org.xutils.db.converter;

import android.database.Cursor;

import org.xutils.db.sqlite.ColumnDbType;

public interface ColumnConverter<T> {

    T getFieldValue(Cursor cursor, int index);

    Object fieldValue2DbValue(T fieldValue);

    ColumnDbType getColumnDbType();
}
