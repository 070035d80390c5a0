/*
 * Stand-in for xUtils 3's DbManager (xUtils is not served on Maven Central).
 * Here: a small object store over the app's SQLite database named by DaoConfig. An entity class
 * carries @Table and @Column; its table is created on first use (then the table's onCreated SQL
 * runs once). saveBindingId inserts a row and writes the new row id back into the @Column(isId)
 * field; update and delete address the row by that id; selector() finds rows. Field values go
 * through ColumnConverterFactory; every value is bound as a parameter.
 */
package org.xutils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import org.xutils.db.Selector;
import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;
import org.xutils.db.converter.ColumnConverter;
import org.xutils.db.converter.ColumnConverterFactory;
import org.xutils.ex.DbException;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DbManager {

    private final SQLiteOpenHelper helper;
    private final Map<Class<?>, TableInfo> tables = new HashMap<>();

    DbManager(Context context, DaoConfig config) {
        helper = new SQLiteOpenHelper(context, config.getDbName(), null, config.getDbVersion()) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                // Tables are created when an entity class is first used.
            }

            // Does nothing on a version change, so existing tables and rows stay as they are when
            // DaoConfig's version is raised.
            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    public <T> Selector<T> selector(Class<T> entityType) throws DbException {
        return new Selector<>(this, entityType);
    }

    public synchronized void saveBindingId(Object entity) throws DbException {
        TableInfo table = table(entity.getClass());
        try {
            ContentValues values = table.values(entity, null);
            long rowId = helper.getWritableDatabase().insertOrThrow(table.quotedName, null, values);
            if (table.id != null) {
                Class<?> idType = table.id.field.getType();
                if (idType == int.class || idType == Integer.class) {
                    table.id.field.set(entity, (int) rowId);
                } else {
                    table.id.field.set(entity, rowId);
                }
            }
        } catch (Exception e) {
            throw new DbException(e);
        }
    }

    public synchronized void update(Object entity, String... updateColumnNames) throws DbException {
        TableInfo table = table(entity.getClass());
        try {
            ContentValues values = table.values(entity, updateColumnNames);
            helper.getWritableDatabase().update(table.quotedName, values,
                    table.idWhere(), new String[]{table.idValue(entity)});
        } catch (Exception e) {
            throw new DbException(e);
        }
    }

    public synchronized void delete(Object entity) throws DbException {
        TableInfo table = table(entity.getClass());
        try {
            helper.getWritableDatabase().delete(table.quotedName, table.idWhere(), new String[]{table.idValue(entity)});
        } catch (Exception e) {
            throw new DbException(e);
        }
    }

    /**
     * Used by Selector: rows of the entity's table matching where (with args bound), at most
     * limit rows when limit is positive.
     */
    public synchronized <T> List<T> query(Class<T> entityType, String where, String[] args, int limit) throws DbException {
        TableInfo table = table(entityType);
        List<T> result = new ArrayList<>();
        Cursor cursor = null;
        try {
            // Rows come back sorted by the id column whenever the entity has one, even if the
            // caller asked for no order.
            cursor = helper.getReadableDatabase().query(table.quotedName, null, where, args, null, null,
                    table.id != null ? quote(table.id.name) : null, limit > 0 ? String.valueOf(limit) : null);
            while (cursor.moveToNext()) {
                T entity = entityType.getDeclaredConstructor().newInstance();
                for (ColumnInfo column : table.columns) {
                    int index = cursor.getColumnIndex(column.name);
                    if (index >= 0 && !cursor.isNull(index)) {
                        column.field.set(entity, column.converter.getFieldValue(cursor, index));
                    }
                }
                result.add(entity);
            }
        } catch (Exception e) {
            throw new DbException(e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return result;
    }

    private synchronized TableInfo table(Class<?> entityType) throws DbException {
        TableInfo table = tables.get(entityType);
        if (table == null) {
            try {
                table = new TableInfo(entityType);
            } catch (IllegalArgumentException e) {
                throw new DbException(e);
            }
            createTableIfMissing(table);
            tables.put(entityType, table);
        }
        return table;
    }

    private void createTableIfMissing(TableInfo table) throws DbException {
        try {
            SQLiteDatabase db = helper.getWritableDatabase();
            Cursor cursor = db.rawQuery("SELECT COUNT(*) FROM sqlite_master WHERE type = 'table' AND name = ?",
                    new String[]{table.name});
            boolean exists;
            try {
                exists = cursor.moveToFirst() && cursor.getInt(0) > 0;
            } finally {
                cursor.close();
            }
            if (exists) {
                return;
            }
            StringBuilder sql = new StringBuilder("CREATE TABLE ").append(table.quotedName).append(" (");
            for (int i = 0; i < table.columns.size(); i++) {
                ColumnInfo column = table.columns.get(i);
                if (i > 0) {
                    sql.append(", ");
                }
                sql.append(quote(column.name)).append(' ').append(column.converter.getColumnDbType().name());
                if (column.isId) {
                    sql.append(" PRIMARY KEY AUTOINCREMENT");
                }
            }
            sql.append(')');
            db.execSQL(sql.toString());
            if (table.onCreated.length() > 0) {
                db.execSQL(table.onCreated);
            }
        } catch (Exception e) {
            throw new DbException(e);
        }
    }

    public static String quote(String identifier) {
        return "\"" + identifier.replace("\"", "\"\"") + "\"";
    }

    private static final class ColumnInfo {
        final Field field;
        final String name;
        final boolean isId;
        @SuppressWarnings("rawtypes")
        final ColumnConverter converter;

        ColumnInfo(Field field, Column column) {
            this.field = field;
            this.name = column.name();
            this.isId = column.isId();
            this.converter = ColumnConverterFactory.getColumnConverter(field.getType());
            field.setAccessible(true);
        }
    }

    private static final class TableInfo {
        final String name;
        final String quotedName;
        final String onCreated;
        final List<ColumnInfo> columns = new ArrayList<>();
        ColumnInfo id;

        TableInfo(Class<?> entityType) throws DbException {
            Table table = entityType.getAnnotation(Table.class);
            if (table == null) {
                throw new DbException(entityType.getName() + " has no @Table");
            }
            name = table.name();
            quotedName = quote(name);
            onCreated = table.onCreated();
            for (Class<?> type = entityType; type != null && type != Object.class; type = type.getSuperclass()) {
                for (Field field : type.getDeclaredFields()) {
                    Column column = field.getAnnotation(Column.class);
                    if (column != null) {
                        ColumnInfo info = new ColumnInfo(field, column);
                        columns.add(info);
                        if (info.isId) {
                            id = info;
                        }
                    }
                }
            }
        }

        @SuppressWarnings("unchecked")
        ContentValues values(Object entity, String[] only) throws IllegalAccessException {
            List<String> wanted = only == null || only.length == 0 ? null : Arrays.asList(only);
            ContentValues values = new ContentValues();
            for (ColumnInfo column : columns) {
                if (column.isId || (wanted != null && !wanted.contains(column.name))) {
                    continue;
                }
                Object fieldValue = column.field.get(entity);
                Object value = fieldValue == null ? null : column.converter.fieldValue2DbValue(fieldValue);
                if (value == null) {
                    values.putNull(column.name);
                } else if (value instanceof Long) {
                    values.put(column.name, (Long) value);
                } else if (value instanceof Integer) {
                    values.put(column.name, (Integer) value);
                } else if (value instanceof Short) {
                    values.put(column.name, (Short) value);
                } else if (value instanceof Double) {
                    values.put(column.name, (Double) value);
                } else if (value instanceof Float) {
                    values.put(column.name, (Float) value);
                } else if (value instanceof Boolean) {
                    values.put(column.name, (Boolean) value ? 1 : 0);
                } else if (value instanceof byte[]) {
                    values.put(column.name, (byte[]) value);
                } else {
                    values.put(column.name, value.toString());
                }
            }
            return values;
        }

        String idWhere() throws DbException {
            if (id == null) {
                throw new DbException(name + " has no id column");
            }
            return quote(id.name) + " = ?";
        }

        String idValue(Object entity) throws IllegalAccessException {
            return String.valueOf(id.field.get(entity));
        }
    }

    public static class DaoConfig {
        private String dbName = "xUtils.db";
        private int dbVersion = 1;

        public DaoConfig setDbName(String dbName) {
            this.dbName = dbName;
            return this;
        }

        public DaoConfig setDbVersion(int dbVersion) {
            this.dbVersion = dbVersion;
            return this;
        }

        public String getDbName() {
            return dbName;
        }

        public int getDbVersion() {
            return dbVersion;
        }
    }
}
