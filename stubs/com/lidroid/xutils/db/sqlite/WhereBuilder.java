// Stand-in for xUtils 2's WhereBuilder (xUtils is not served by any registry): one "column op ?" condition.
package com.lidroid.xutils.db.sqlite;

public class WhereBuilder {

    final String sql;
    final Object value;

    private WhereBuilder(String sql, Object value) {
        this.sql = sql;
        this.value = value;
    }

    /** e.g. b("key", "=", "abc") gives "key" = ? with the value bound as a parameter. */
    public static WhereBuilder b(String columnName, String op, Object value) {
        if (value == null) {
            return new WhereBuilder("\"" + columnName + "\" IS " + ("=".equals(op) ? "NULL" : "NOT NULL"), null);
        }
        return new WhereBuilder("\"" + columnName + "\" " + op + " ?", value);
    }
}
