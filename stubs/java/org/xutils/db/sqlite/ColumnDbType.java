/*
 * Stand-in for xUtils 3's ColumnDbType (xUtils is not served on Maven Central).
 * Here: the SQLite storage type a column converter asks for.
 */
package org.xutils.db.sqlite;

public enum ColumnDbType {
    INTEGER, REAL, TEXT
}
