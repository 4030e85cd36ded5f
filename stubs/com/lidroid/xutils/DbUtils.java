// Stand-in for xUtils 2's DbUtils (xUtils is not served by any registry): a tiny ORM over SQLite.
// One table per entity class (full class name with '.' replaced by '_'); its columns are the entity's
// non-static String/int/long/boolean fields. A field named "id" is the key (integer ids auto-increment);
// an entity without one is matched on all its columns.
package com.lidroid.xutils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class DbUtils {

    private static final String TAG = "DbUtils";
    private static final Map<String, DbUtils> INSTANCES = new HashMap<String, DbUtils>();

    private final SQLiteDatabase database;
    private final Set<String> createdTables = new HashSet<String>();
    private boolean debug;
    private boolean allowTransaction;

    public interface DbUpgradeListener {
        void onUpgrade(DbUtils db, int oldVersion, int newVersion);
    }

    private DbUtils(Context context, String dbName) {
        database = context.openOrCreateDatabase(dbName, Context.MODE_PRIVATE, null);
    }

    /**
     * One instance per database name. An existing database whose version differs from dbVersion is
     * handed to the listener; a new one just gets the version.
     */
    public static synchronized DbUtils create(Context context, String dbName, int dbVersion, DbUpgradeListener listener) {
        DbUtils db = INSTANCES.get(dbName);
        // A new install (another data folder) has a database of its own.
        if (db == null || !db.database.isOpen()
                || !db.database.getPath().equals(context.getDatabasePath(dbName).getPath())) {
            db = new DbUtils(context.getApplicationContext(), dbName);
            INSTANCES.put(dbName, db);
        }
        int oldVersion = db.database.getVersion();
        if (oldVersion != dbVersion) {
            // With no listener, an existing database of another version keeps its tables here and
            // only gets the new version number, whereas xUtils drops every table (dropDb) before
            // storing the new version.
            if (oldVersion != 0 && listener != null) {
                listener.onUpgrade(db, oldVersion, dbVersion);
            }
            db.database.setVersion(dbVersion);
        }
        return db;
    }

    public DbUtils configDebug(boolean debug) {
        this.debug = debug;
        return this;
    }

    public DbUtils configAllowTransaction(boolean allowTransaction) {
        this.allowTransaction = allowTransaction;
        return this;
    }

    /** Drops every table of this database. */
    public synchronized void dropDb() throws DbException {
        try {
            List<String> tables = new ArrayList<String>();
            Cursor cursor = database.rawQuery("SELECT name FROM sqlite_master WHERE type = 'table'"
                    + " AND name <> 'sqlite_sequence' AND name <> 'android_metadata'", null);
            try {
                while (cursor.moveToNext()) {
                    tables.add(cursor.getString(0));
                }
            } finally {
                cursor.close();
            }
            for (String table : tables) {
                execSQL("DROP TABLE \"" + table + "\"", new Object[0]);
            }
            createdTables.clear();
        } catch (RuntimeException e) {
            throw new DbException(e);
        }
    }

    /**
     * When the entity's table does not exist yet, this creates it and returns an empty list,
     * whereas xUtils returns null for such an entity.
     */
    public synchronized <T> List<T> findAll(Selector selector) throws DbException {
        Class<?> type = selector.getEntityType();
        List<T> result = new ArrayList<T>();
        try {
            createTableIfNotExist(type);
            String sql = "SELECT * FROM \"" + tableName(type) + "\"";
            String[] args = null;
            if (selector.getWhereSql() != null) {
                sql += " WHERE " + selector.getWhereSql();
                if (selector.getWhereValue() != null) {
                    args = new String[]{toArg(selector.getWhereValue())};
                }
            }
            debugSql(sql);
            Cursor cursor = database.rawQuery(sql, args);
            try {
                List<Field> fields = columns(type);
                while (cursor.moveToNext()) {
                    @SuppressWarnings("unchecked")
                    T entity = (T) newInstance(type);
                    for (Field field : fields) {
                        int index = cursor.getColumnIndex(field.getName());
                        if (index >= 0 && !cursor.isNull(index)) {
                            readColumn(cursor, index, field, entity);
                        }
                    }
                    result.add(entity);
                }
            } finally {
                cursor.close();
            }
        } catch (Exception e) {
            throw new DbException(e);
        }
        return result;
    }

    /** Inserts the entity; an integer id left at 0 is generated and written back into it. */
    public synchronized void saveBindingId(Object entity) throws DbException {
        Class<?> type = entity.getClass();
        beginTransaction();
        try {
            createTableIfNotExist(type);
            ContentValues values = new ContentValues();
            Field idField = idField(type);
            for (Field field : columns(type)) {
                Object value = field.get(entity);
                if (field.equals(idField) && isIntegerId(field) && ((Number) value).longValue() == 0) {
                    continue;
                }
                putValue(values, field.getName(), value);
            }
            debugSql("INSERT INTO " + tableName(type) + " " + values);
            long rowId = database.insertOrThrow("\"" + tableName(type) + "\"", null, values);
            if (idField != null && isIntegerId(idField)) {
                if (idField.getType() == int.class) {
                    idField.setInt(entity, (int) rowId);
                } else {
                    idField.setLong(entity, rowId);
                }
            }
            setTransactionSuccessful();
        } catch (Exception e) {
            throw new DbException(e);
        } finally {
            endTransaction();
        }
    }

    /** Deletes the entity's row: by id when it has one, otherwise every row equal in all columns. */
    public synchronized void delete(Object entity) throws DbException {
        Class<?> type = entity.getClass();
        beginTransaction();
        try {
            createTableIfNotExist(type);
            Field idField = idField(type);
            List<Field> matchFields = new ArrayList<Field>();
            if (idField != null) {
                matchFields.add(idField);
            } else {
                matchFields.addAll(columns(type));
            }
            StringBuilder sql = new StringBuilder("DELETE FROM \"").append(tableName(type)).append("\" WHERE 1");
            List<Object> args = new ArrayList<Object>();
            for (Field field : matchFields) {
                Object value = field.get(entity);
                sql.append(" AND \"").append(field.getName()).append("\"");
                if (value == null) {
                    sql.append(" IS NULL");
                } else {
                    sql.append(" = ?");
                    args.add(value);
                }
            }
            execSQL(sql.toString(), args.toArray());
            setTransactionSuccessful();
        } catch (Exception e) {
            throw new DbException(e);
        } finally {
            endTransaction();
        }
    }

    public synchronized void deleteAll(Class<?> entityType) throws DbException {
        beginTransaction();
        try {
            createTableIfNotExist(entityType);
            execSQL("DELETE FROM \"" + tableName(entityType) + "\"", new Object[0]);
            setTransactionSuccessful();
        } catch (RuntimeException e) {
            throw new DbException(e);
        } finally {
            endTransaction();
        }
    }

    private void createTableIfNotExist(Class<?> type) {
        String table = tableName(type);
        if (createdTables.contains(table)) {
            return;
        }
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS \"").append(table).append("\" (");
        Field idField = idField(type);
        boolean first = true;
        for (Field field : columns(type)) {
            if (!first) {
                sql.append(", ");
            }
            first = false;
            sql.append('"').append(field.getName()).append("\" ")
                    .append(field.getType() == String.class ? "TEXT" : "INTEGER");
            if (field.equals(idField)) {
                sql.append(isIntegerId(field) ? " PRIMARY KEY AUTOINCREMENT" : " PRIMARY KEY");
            }
        }
        sql.append(')');
        execSQL(sql.toString(), new Object[0]);
        createdTables.add(table);
    }

    private static String tableName(Class<?> type) {
        return type.getName().replace('.', '_');
    }

    /** The mapped fields of the class and its superclasses. */
    private static List<Field> columns(Class<?> type) {
        // Fields of any other type, such as Date, double or float, are silently left out, and no
        // annotations are read. xUtils maps those types through its column converters and honours
        // @Column and @Transient.
        List<Field> fields = new ArrayList<Field>();
        for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                int mod = field.getModifiers();
                Class<?> t = field.getType();
                if (Modifier.isStatic(mod) || Modifier.isTransient(mod) || field.isSynthetic()) {
                    continue;
                }
                if (t == String.class || t == int.class || t == long.class || t == boolean.class) {
                    field.setAccessible(true);
                    fields.add(field);
                }
            }
        }
        return fields;
    }

    private static Field idField(Class<?> type) {
        for (Field field : columns(type)) {
            if ("id".equals(field.getName())) {
                return field;
            }
        }
        return null;
    }

    private static boolean isIntegerId(Field field) {
        return field.getType() == int.class || field.getType() == long.class;
    }

    private static Object newInstance(Class<?> type) throws Exception {
        Constructor<?> constructor = type.getDeclaredConstructor();
        constructor.setAccessible(true);
        return constructor.newInstance();
    }

    private static void readColumn(Cursor cursor, int index, Field field, Object entity) throws IllegalAccessException {
        Class<?> t = field.getType();
        if (t == String.class) {
            field.set(entity, cursor.getString(index));
        } else if (t == int.class) {
            field.setInt(entity, cursor.getInt(index));
        } else if (t == long.class) {
            field.setLong(entity, cursor.getLong(index));
        } else {
            field.setBoolean(entity, cursor.getInt(index) != 0);
        }
    }

    private static void putValue(ContentValues values, String name, Object value) {
        String column = "\"" + name + "\"";
        if (value == null) {
            values.putNull(column);
        } else if (value instanceof String) {
            values.put(column, (String) value);
        } else if (value instanceof Boolean) {
            values.put(column, ((Boolean) value) ? 1 : 0);
        } else {
            values.put(column, ((Number) value).longValue());
        }
    }

    private static String toArg(Object value) {
        if (value instanceof Boolean) {
            return ((Boolean) value) ? "1" : "0";
        }
        return String.valueOf(value);
    }

    private void execSQL(String sql, Object[] args) {
        debugSql(sql);
        Object[] bindArgs = new Object[args.length];
        for (int i = 0; i < args.length; i++) {
            bindArgs[i] = args[i] instanceof Boolean ? (((Boolean) args[i]) ? 1 : 0) : args[i];
        }
        database.execSQL(sql, bindArgs);
    }

    private void debugSql(String sql) {
        if (debug) {
            Log.d(TAG, sql);
        }
    }

    private void beginTransaction() {
        if (allowTransaction) {
            database.beginTransaction();
        }
    }

    private void setTransactionSuccessful() {
        if (allowTransaction) {
            database.setTransactionSuccessful();
        }
    }

    private void endTransaction() {
        if (allowTransaction) {
            database.endTransaction();
        }
    }
}
