// Stand-in for xUtils 2's Selector (xUtils is not served by any registry): the entity class and an optional where clause.
package com.lidroid.xutils.db.sqlite;

public class Selector {

    final Class<?> entityType;
    WhereBuilder whereBuilder;

    private Selector(Class<?> entityType) {
        this.entityType = entityType;
    }

    public static Selector from(Class<?> entityType) {
        return new Selector(entityType);
    }

    public Selector where(WhereBuilder whereBuilder) {
        this.whereBuilder = whereBuilder;
        return this;
    }

    public Class<?> getEntityType() {
        return entityType;
    }

    /** The where clause without "WHERE", or null. */
    public String getWhereSql() {
        return whereBuilder == null ? null : whereBuilder.sql;
    }

    /** The bound value of the where clause, or null when it has none. */
    public Object getWhereValue() {
        return whereBuilder == null ? null : whereBuilder.value;
    }
}
