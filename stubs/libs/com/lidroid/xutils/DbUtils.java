// Stand-in for xUtils 2's DbUtils (xUtils is not served by any registry), on Android's SQLite: an
// entity class is a table named after the class, each instance field a column named after the
// field, the field "id" (if any) the primary key. Values are always bound as parameters.
package com.lidroid.xutils;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.DbException;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DbUtils {

    public interface DbUpgradeListener {
        void onUpgrade(DbUtils db, int oldVersion, int newVersion);
    }

    /** One instance per database file, as every caller asks for the same names again. */
    private static final Map<String, DbUtils> instances = new HashMap<String, DbUtils>();

    private final SQLiteDatabase database;

    private DbUtils(SQLiteDatabase database) {
        this.database = database;
    }

    /** Opens (or creates) the database, leaving its version as it is. */
    public static synchronized DbUtils create(Context context, String dbName) {
        // This overload never reads or sets the stored version, unlike xUtils, which applies its
        // default version 1 here and drops every table of a database stored at another non-zero
        // version.
        String path = context.getDatabasePath(dbName).getPath();
        DbUtils db = instances.get(path);
        if (db == null || !db.database.isOpen()) {
            db = new DbUtils(context.openOrCreateDatabase(dbName, Context.MODE_PRIVATE, null));
            instances.put(path, db);
        }
        return db;
    }

    /**
     * Opens (or creates) the database; when its stored version differs from dbVersion the
     * listener upgrades it, or without a listener every table is dropped.
     */
    public static synchronized DbUtils create(Context context, String dbName, int dbVersion, DbUpgradeListener listener) {
        DbUtils db = create(context, dbName);
        int oldVersion = db.database.getVersion();
        if (oldVersion != dbVersion) {
            if (oldVersion != 0) {
                if (listener != null) {
                    listener.onUpgrade(db, oldVersion, dbVersion);
                } else {
                    try {
                        db.dropDb();
                    } catch (DbException e) {
                        e.printStackTrace();
                    }
                }
            }
            db.database.setVersion(dbVersion);
        }
        return db;
    }

    public void createTableIfNotExist(Class<?> entityType) throws DbException {
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(quote(tableName(entityType))).append(" (");
        List<Field> fields = columns(entityType);
        for (int i = 0; i < fields.size(); i++) {
            Field field = fields.get(i);
            if (i > 0) {
                sql.append(", ");
            }
            sql.append(quote(field.getName())).append(' ').append(sqlType(field.getType()));
            // An id field is declared PRIMARY KEY only, and save and update here bind it like any
            // other field, unlike xUtils, which makes an int or long id INTEGER PRIMARY KEY
            // AUTOINCREMENT and leaves it out of the values it writes.
            if (isId(field)) {
                sql.append(" PRIMARY KEY");
            }
        }
        sql.append(')');
        exec(sql.toString(), new Object[0]);
    }

    /** Drops every table of this database. */
    public void dropDb() throws DbException {
        List<String> tables = new ArrayList<String>();
        try {
            Cursor cursor = database.rawQuery("SELECT name FROM sqlite_master WHERE type = 'table' AND name <> 'android_metadata' AND name <> 'sqlite_sequence'", null);
            try {
                while (cursor.moveToNext()) {
                    tables.add(cursor.getString(0));
                }
            } finally {
                cursor.close();
            }
        } catch (RuntimeException e) {
            throw new DbException(e);
        }
        for (String table : tables) {
            exec("DROP TABLE " + quote(table), new Object[0]);
        }
    }

    /** Every row of the entity's table, or null when the table does not exist yet. */
    public <T> List<T> findAll(Class<T> entityType) throws DbException {
        if (!tableIsExist(entityType)) {
            return null;
        }
        List<T> result = new ArrayList<T>();
        try {
            List<Field> fields = columns(entityType);
            Cursor cursor = database.rawQuery("SELECT * FROM " + quote(tableName(entityType)), null);
            try {
                while (cursor.moveToNext()) {
                    T entity = entityType.getDeclaredConstructor().newInstance();
                    for (Field field : fields) {
                        int index = cursor.getColumnIndex(field.getName());
                        if (index >= 0 && !cursor.isNull(index)) {
                            field.set(entity, read(cursor, index, field.getType()));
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

    /** Inserts the entity as a new row, creating its table first if needed. */
    public void save(Object entity) throws DbException {
        Class<?> entityType = entity.getClass();
        createTableIfNotExist(entityType);
        List<Field> fields = columns(entityType);
        StringBuilder names = new StringBuilder();
        StringBuilder marks = new StringBuilder();
        Object[] args = new Object[fields.size()];
        for (int i = 0; i < fields.size(); i++) {
            if (i > 0) {
                names.append(", ");
                marks.append(", ");
            }
            names.append(quote(fields.get(i).getName()));
            marks.append('?');
            args[i] = value(fields.get(i), entity);
        }
        exec("INSERT INTO " + quote(tableName(entityType)) + " (" + names + ") VALUES (" + marks + ")", args);
    }

    /** Writes the named columns (all columns when none are named) of the rows matching where. */
    public void update(Object entity, WhereBuilder where, String... updateColumnNames) throws DbException {
        Class<?> entityType = entity.getClass();
        if (!tableIsExist(entityType)) {
            return;
        }
        List<Field> fields = new ArrayList<Field>();
        for (Field field : columns(entityType)) {
            if (updateColumnNames == null || updateColumnNames.length == 0) {
                fields.add(field);
            } else {
                for (String name : updateColumnNames) {
                    if (field.getName().equals(name)) {
                        fields.add(field);
                    }
                }
            }
        }
        if (fields.isEmpty()) {
            return;
        }
        StringBuilder sql = new StringBuilder("UPDATE ").append(quote(tableName(entityType))).append(" SET ");
        List<Object> args = new ArrayList<Object>();
        for (int i = 0; i < fields.size(); i++) {
            if (i > 0) {
                sql.append(", ");
            }
            sql.append(quote(fields.get(i).getName())).append(" = ?");
            args.add(value(fields.get(i), entity));
        }
        if (where != null) {
            sql.append(" WHERE ").append(where.getClause());
            args.add(where.getValue());
        }
        exec(sql.toString(), args.toArray());
    }

    public void deleteAll(Class<?> entityType) throws DbException {
        if (tableIsExist(entityType)) {
            exec("DELETE FROM " + quote(tableName(entityType)), new Object[0]);
        }
    }

    private boolean tableIsExist(Class<?> entityType) throws DbException {
        try {
            Cursor cursor = database.rawQuery("SELECT COUNT(*) FROM sqlite_master WHERE type = 'table' AND name = ?",
                    new String[]{tableName(entityType)});
            try {
                return cursor.moveToFirst() && cursor.getInt(0) > 0;
            } finally {
                cursor.close();
            }
        } catch (RuntimeException e) {
            throw new DbException(e);
        }
    }

    private void exec(String sql, Object[] args) throws DbException {
        try {
            database.execSQL(sql, args);
        } catch (RuntimeException e) {
            throw new DbException(e);
        }
    }

    private static String tableName(Class<?> entityType) {
        return entityType.getName().replace('.', '_');
    }

    private static String quote(String name) {
        return "\"" + name + "\"";
    }

    private static boolean isId(Field field) {
        return "id".equals(field.getName()) || "_id".equals(field.getName());
    }

    /** The stored fields: instance fields that are not transient, of a type SQLite can hold. */
    private static List<Field> columns(Class<?> entityType) {
        List<Field> fields = new ArrayList<Field>();
        for (Class<?> c = entityType; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                int modifiers = field.getModifiers();
                if (Modifier.isStatic(modifiers) || Modifier.isTransient(modifiers) || field.isSynthetic()
                        || sqlType(field.getType()) == null) {
                    continue;
                }
                field.setAccessible(true);
                fields.add(field);
            }
        }
        return fields;
    }

    private static String sqlType(Class<?> type) {
        if (type == String.class) {
            return "TEXT";
        }
        if (type == int.class || type == Integer.class || type == long.class || type == Long.class
                || type == boolean.class || type == Boolean.class) {
            return "INTEGER";
        }
        if (type == float.class || type == Float.class || type == double.class || type == Double.class) {
            return "REAL";
        }
        return null;
    }

    private static Object value(Field field, Object entity) throws DbException {
        try {
            Object value = field.get(entity);
            if (value instanceof Boolean) {
                return ((Boolean) value) ? 1 : 0;
            }
            return value;
        } catch (IllegalAccessException e) {
            throw new DbException(e);
        }
    }

    private static Object read(Cursor cursor, int index, Class<?> type) {
        if (type == String.class) return cursor.getString(index);
        if (type == int.class || type == Integer.class) return cursor.getInt(index);
        if (type == long.class || type == Long.class) return cursor.getLong(index);
        if (type == boolean.class || type == Boolean.class) return cursor.getInt(index) != 0;
        if (type == float.class || type == Float.class) return cursor.getFloat(index);
        return cursor.getDouble(index);
    }
}
