/*
 * Stand-in for xUtils 3's Selector (xUtils is not served on Maven Central).
 * Here: where(column, op, value).and(...) conditions, joined by AND with every value bound as a
 * parameter; findAll() returns the matching entities, findFirst() the first or null.
 */
package org.xutils.db;

import org.xutils.DbManager;
import org.xutils.ex.DbException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class Selector<T> {

    private static final List<String> OPERATORS = Arrays.asList("=", "!=", "<>", "<", "<=", ">", ">=", "LIKE");

    private final DbManager db;
    private final Class<T> entityType;
    private final StringBuilder where = new StringBuilder();
    private final List<String> args = new ArrayList<>();

    public Selector(DbManager db, Class<T> entityType) {
        this.db = db;
        this.entityType = entityType;
    }

    public Selector<T> where(String columnName, String op, Object value) throws DbException {
        return and(columnName, op, value);
    }

    public Selector<T> and(String columnName, String op, Object value) throws DbException {
        String operator = op.trim().toUpperCase();
        // This stub accepts only the operators in its list and throws a DbException for any other,
        // while the xUtils WhereBuilder also accepts IN, NOT IN and BETWEEN.
        if (!OPERATORS.contains(operator)) {
            throw new DbException("unsupported operator " + op);
        }
        if (where.length() > 0) {
            where.append(" AND ");
        }
        where.append(DbManager.quote(columnName));
        if (value == null && ("=".equals(operator) || "!=".equals(operator) || "<>".equals(operator))) {
            where.append("=".equals(operator) ? " IS NULL" : " IS NOT NULL");
        } else {
            where.append(' ').append(operator).append(" ?");
            args.add(value instanceof Boolean ? ((Boolean) value ? "1" : "0") : String.valueOf(value));
        }
        return this;
    }

    public List<T> findAll() throws DbException {
        return db.query(entityType, whereOrNull(), args.toArray(new String[0]), 0);
    }

    public T findFirst() throws DbException {
        List<T> found = db.query(entityType, whereOrNull(), args.toArray(new String[0]), 1);
        return found.isEmpty() ? null : found.get(0);
    }

    private String whereOrNull() {
        return where.length() > 0 ? where.toString() : null;
    }
}
