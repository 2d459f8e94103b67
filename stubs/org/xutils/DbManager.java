// Stand-in for the xUtils framework, written for this project: @Table objects saved to and read from SQLite.
package org.xutils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;
import org.xutils.ex.DbException;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class DbManager {
    private final Context context;
    private final DaoConfig config;
    private SQLiteDatabase db;
    // Column fields of each class whose table exists.
    private final Map<Class<?>, List<Field>> tables = new HashMap<>();

    DbManager(Context context, DaoConfig config) {
        this.context = context;
        this.config = config;
    }

    /** Inserts the object as a new row; an autoGen id is left to the database and set afterwards. */
    public void save(Object entity) throws DbException {
        // The autoGen id is set after the insert, which xUtils does only in saveBindingId; the
        // xUtils save leaves the id field as it was.
        List<Field> columns = table(entity.getClass());
        ContentValues values = new ContentValues();
        Field autoId = null;
        try {
            for (Field field : columns) {
                Column column = field.getAnnotation(Column.class);
                Object value = field.get(entity);
                if (column.isId() && column.autoGen()) {
                    autoId = field;
                } else if (value == null) {
                    values.putNull(column.name());
                } else if (value instanceof Boolean) {
                    values.put(column.name(), (Boolean) value ? 1 : 0);
                } else if (value instanceof Number) {
                    values.put(column.name(), ((Number) value).longValue());
                } else {
                    values.put(column.name(), value.toString());
                }
            }
            long rowId = db.insertOrThrow(tableName(entity.getClass()), null, values);
            if (autoId != null) {
                Class<?> type = autoId.getType();
                autoId.set(entity, type == long.class || type == Long.class ? (Object) rowId : (int) rowId);
            }
        } catch (RuntimeException | IllegalAccessException e) {
            throw new DbException("save failed: " + entity.getClass().getName(), e);
        }
    }

    /** Every row of the class's table, as new instances (an empty list when there are none). */
    public <T> List<T> findAll(Class<T> entityType) throws DbException {
        // Creates a missing table through table(), so it returns an empty list where xUtils
        // returns null for a table that does not exist.
        List<Field> columns = table(entityType);
        List<T> result = new ArrayList<>();
        Cursor cursor = null;
        try {
            Constructor<T> constructor = entityType.getDeclaredConstructor();
            constructor.setAccessible(true);
            cursor = db.query(tableName(entityType), null, null, null, null, null, null);
            while (cursor.moveToNext()) {
                T item = constructor.newInstance();
                for (Field field : columns) {
                    int index = cursor.getColumnIndex(field.getAnnotation(Column.class).name());
                    if (index >= 0 && !cursor.isNull(index)) {
                        field.set(item, read(cursor, index, field.getType()));
                    }
                }
                result.add(item);
            }
        } catch (RuntimeException | ReflectiveOperationException e) {
            throw new DbException("findAll failed: " + entityType.getName(), e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return result;
    }

    private static Object read(Cursor cursor, int index, Class<?> type) {
        if (type == String.class) {
            return cursor.getString(index);
        } else if (type == long.class || type == Long.class) {
            return cursor.getLong(index);
        } else if (type == boolean.class || type == Boolean.class) {
            return cursor.getInt(index) != 0;
        }
        return cursor.getInt(index);
    }

    private static String tableName(Class<?> type) throws DbException {
        Table table = type.getAnnotation(Table.class);
        if (table == null) {
            throw new DbException(type.getName() + " has no @Table");
        }
        return table.name();
    }

    private static String sqlType(Field field) throws DbException {
        Class<?> type = field.getType();
        if (type == String.class) {
            return "TEXT";
        } else if (type == int.class || type == Integer.class || type == long.class || type == Long.class
                || type == boolean.class || type == Boolean.class) {
            return "INTEGER";
        }
        throw new DbException("unsupported column type " + type.getName() + " of " + field.getName());
    }

    /** Opens the database and creates the class's table on first use; returns its column fields. */
    private synchronized List<Field> table(Class<?> type) throws DbException {
        List<Field> columns = tables.get(type);
        if (columns != null) {
            return columns;
        }
        columns = new ArrayList<>();
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(tableName(type)).append(" (");
        for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                Column column = field.getAnnotation(Column.class);
                if (column == null || Modifier.isStatic(field.getModifiers())) {
                    continue;
                }
                field.setAccessible(true);
                sql.append(columns.isEmpty() ? "" : ", ").append(column.name()).append(' ').append(sqlType(field));
                if (column.isId()) {
                    sql.append(column.autoGen() ? " PRIMARY KEY AUTOINCREMENT" : " PRIMARY KEY");
                }
                columns.add(field);
            }
        }
        if (columns.isEmpty()) {
            throw new DbException(type.getName() + " has no @Column fields");
        }
        try {
            if (db == null) {
                db = context.openOrCreateDatabase(config.getDbName(), Context.MODE_PRIVATE, null);
                // Only the new version is written and the old tables are kept, whereas xUtils,
                // given no upgrade listener, drops the database's tables first.
                if (db.getVersion() != config.getDbVersion()) {
                    db.setVersion(config.getDbVersion());
                }
            }
            db.execSQL(sql.append(')').toString());
        } catch (RuntimeException e) {
            throw new DbException("cannot create table of " + type.getName(), e);
        }
        tables.put(type, columns);
        return columns;
    }

    public static class DaoConfig {
        /**
         * xUtils defaults to xUtils.db; this stub uses app.db.
         */
        private String dbName = "app.db";
        private int dbVersion = 1;

        public String getDbName() {
            return dbName;
        }

        /** The database file, in the app's database directory. */
        public DaoConfig setDbName(String dbName) {
            this.dbName = dbName;
            return this;
        }

        public int getDbVersion() {
            return dbVersion;
        }

        public DaoConfig setDbVersion(int dbVersion) {
            this.dbVersion = dbVersion;
            return this;
        }
    }
}
