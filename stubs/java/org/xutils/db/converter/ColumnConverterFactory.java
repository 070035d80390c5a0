/*
 * Stand-in for xUtils 3's ColumnConverterFactory (xUtils is not served on Maven Central).
 * Here: keeps the converters registered by the app and supplies the ones for plain field types
 * (String, int/long/short, boolean, float/double) that the DbManager stand-in uses.
 */
package org.xutils.db.converter;

import android.database.Cursor;

import org.xutils.db.sqlite.ColumnDbType;

import java.util.concurrent.ConcurrentHashMap;

public final class ColumnConverterFactory {

    private static final ConcurrentHashMap<Class<?>, ColumnConverter<?>> converters = new ConcurrentHashMap<>();

    private ColumnConverterFactory() {
    }

    public static void registerColumnConverter(Class<?> columnType, ColumnConverter<?> converter) {
        converters.put(columnType, converter);
    }

    public static ColumnConverter<?> getColumnConverter(Class<?> type) {
        ColumnConverter<?> converter = converters.get(type);
        if (converter != null) {
            return converter;
        }
        // In this stub, the number and boolean readers below turn an SQL NULL into 0 or false,
        // while the xUtils converters check cursor.isNull and return null.
        if (type == String.class) {
            return new Plain(ColumnDbType.TEXT) {
                @Override
                public Object getFieldValue(Cursor cursor, int index) {
                    return cursor.getString(index);
                }
            };
        }
        if (type == long.class || type == Long.class) {
            return new Plain(ColumnDbType.INTEGER) {
                @Override
                public Object getFieldValue(Cursor cursor, int index) {
                    return cursor.getLong(index);
                }
            };
        }
        if (type == int.class || type == Integer.class) {
            return new Plain(ColumnDbType.INTEGER) {
                @Override
                public Object getFieldValue(Cursor cursor, int index) {
                    return cursor.getInt(index);
                }
            };
        }
        if (type == short.class || type == Short.class) {
            return new Plain(ColumnDbType.INTEGER) {
                @Override
                public Object getFieldValue(Cursor cursor, int index) {
                    return cursor.getShort(index);
                }
            };
        }
        if (type == boolean.class || type == Boolean.class) {
            return new Plain(ColumnDbType.INTEGER) {
                @Override
                public Object getFieldValue(Cursor cursor, int index) {
                    return cursor.getInt(index) == 1;
                }

                @Override
                public Object fieldValue2DbValue(Object fieldValue) {
                    return fieldValue == null ? null : ((Boolean) fieldValue ? 1 : 0);
                }
            };
        }
        if (type == double.class || type == Double.class || type == float.class || type == Float.class) {
            final boolean isFloat = type == float.class || type == Float.class;
            return new Plain(ColumnDbType.REAL) {
                @Override
                public Object getFieldValue(Cursor cursor, int index) {
                    return isFloat ? (Object) cursor.getFloat(index) : (Object) cursor.getDouble(index);
                }
            };
        }
        // In this stub, byte, char, byte[] and both Date types reach this exception, while xUtils
        // ships column converters for them.
        throw new IllegalArgumentException("no column converter for " + type.getName());
    }

    private abstract static class Plain implements ColumnConverter<Object> {
        private final ColumnDbType dbType;

        Plain(ColumnDbType dbType) {
            this.dbType = dbType;
        }

        @Override
        public Object fieldValue2DbValue(Object fieldValue) {
            return fieldValue;
        }

        @Override
        public ColumnDbType getColumnDbType() {
            return dbType;
        }
    }
}
