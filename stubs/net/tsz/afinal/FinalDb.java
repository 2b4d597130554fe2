// Stand-in for afinal's FinalDb (net.tsz.afinal), a library no registry serves: keeps beans in
// SQLite. A bean class's table is its @Table name, else its simple name; its columns are the
// bean's fields of simple types; the primary key is the @Id field, else a field named "id" or
// "_id". A table is created when a class is first used and does not exist yet.
package net.tsz.afinal;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import net.tsz.afinal.annotation.sqlite.Id;
import net.tsz.afinal.annotation.sqlite.Table;
import net.tsz.afinal.db.sqlite.DbModel;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Keeps one instance per application context and database name in a static map. An upgrade goes to
 * the listener, while onCreate makes nothing, because table() issues CREATE TABLE IF NOT EXISTS
 * the first time each instance meets a bean class. save inserts a new row on every call, never an
 * update, and leaves an integer id of null or zero to AUTOINCREMENT. The finders run a SELECT,
 * build each bean with its no-argument constructor and fill its columns by parsing each cell's
 * text through valueOf. findDbModelListBySQL runs any query and keeps each cell by its SQLite
 * type.
 */
public class FinalDb {
    public interface DbUpdateListener {
        void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion);
    }

    private static final Map<String, FinalDb> INSTANCES = new HashMap<String, FinalDb>();

    private final SQLiteOpenHelper helper;
    private final Set<Class<?>> checked = new HashSet<Class<?>>();

    private FinalDb(Context context, String dbName, int version, final DbUpdateListener listener) {
        helper = new SQLiteOpenHelper(context, dbName, null, version) {
            @Override
            public void onCreate(SQLiteDatabase db) {
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                if (listener != null) {
                    listener.onUpgrade(db, oldVersion, newVersion);
                }
            }
        };
    }

    public static FinalDb create(Context context) {
        return create(context, "afinal.db", false, 1, null);
    }

    /** One instance per application and database name; debug is not used. */
    public static synchronized FinalDb create(Context context, String dbName, boolean debug,
            int dbVersion, DbUpdateListener listener) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        String key = System.identityHashCode(app) + "/" + dbName;
        FinalDb db = INSTANCES.get(key);
        if (db == null) {
            db = new FinalDb(app, dbName, dbVersion, listener);
            INSTANCES.put(key, db);
        }
        return db;
    }

    public void save(Object entity) {
        Class<?> clazz = entity.getClass();
        SQLiteDatabase db = table(clazz);
        Field id = idField(clazz);
        ContentValues values = new ContentValues();
        try {
            for (Field f : columns(clazz)) {
                Object value = f.get(entity);
                if (f.equals(id) && isInteger(f.getType())
                        && (value == null || ((Number) value).longValue() == 0)) {
                    continue; // left to AUTOINCREMENT
                }
                if (value == null) {
                    values.putNull(columnOf(f, id));
                } else if (value instanceof Boolean) {
                    values.put(columnOf(f, id), (Boolean) value ? 1 : 0);
                } else if (value instanceof Double || value instanceof Float) {
                    values.put(columnOf(f, id), ((Number) value).doubleValue());
                } else if (value instanceof Number) {
                    values.put(columnOf(f, id), ((Number) value).longValue());
                } else {
                    values.put(columnOf(f, id), String.valueOf(value));
                }
            }
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
        db.insert(tableName(clazz), null, values);
    }

    public <T> List<T> findAll(Class<T> clazz) {
        return findAllByWhere(clazz, null);
    }

    /** where is SQL as the caller gives it, without "WHERE", its "?" bound to args; null finds every row. */
    public <T> List<T> findAllByWhere(Class<T> clazz, String where, String... args) {
        SQLiteDatabase db = table(clazz);
        String sql = "SELECT * FROM " + tableName(clazz) + (where == null ? "" : " WHERE " + where);
        Cursor cursor = db.rawQuery(sql, args);
        List<T> list = new ArrayList<T>();
        try {
            Field id = idField(clazz);
            List<Field> fields = columns(clazz);
            java.lang.reflect.Constructor<T> constructor = clazz.getDeclaredConstructor();
            constructor.setAccessible(true);
            while (cursor.moveToNext()) {
                T bean = constructor.newInstance();
                for (Field f : fields) {
                    int index = cursor.getColumnIndex(columnOf(f, id));
                    if (index >= 0 && !cursor.isNull(index)) {
                        f.set(bean, valueOf(f.getType(), cursor.getString(index)));
                    }
                }
                list.add(bean);
            }
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        } finally {
            cursor.close();
        }
        return list;
    }

    /** where is SQL as the caller gives it, without "WHERE"; null deletes every row. */
    public void deleteByWhere(Class<?> clazz, String where) {
        table(clazz).delete(tableName(clazz), where, null);
    }

    /** Runs the caller's query; each row's values by column name. */
    public List<DbModel> findDbModelListBySQL(String sql) {
        Cursor cursor = helper.getWritableDatabase().rawQuery(sql, null);
        List<DbModel> list = new ArrayList<DbModel>();
        try {
            while (cursor.moveToNext()) {
                DbModel model = new DbModel();
                for (int i = 0; i < cursor.getColumnCount(); i++) {
                    Object value;
                    switch (cursor.getType(i)) {
                    case Cursor.FIELD_TYPE_INTEGER:
                        value = cursor.getLong(i);
                        break;
                    case Cursor.FIELD_TYPE_FLOAT:
                        value = cursor.getDouble(i);
                        break;
                    case Cursor.FIELD_TYPE_BLOB:
                        value = cursor.getBlob(i);
                        break;
                    case Cursor.FIELD_TYPE_NULL:
                        value = null;
                        break;
                    default:
                        value = cursor.getString(i);
                    }
                    model.set(cursor.getColumnName(i), value);
                }
                list.add(model);
            }
        } finally {
            cursor.close();
        }
        return list;
    }

    private synchronized SQLiteDatabase table(Class<?> clazz) {
        SQLiteDatabase db = helper.getWritableDatabase();
        if (checked.add(clazz)) {
            Field id = idField(clazz);
            StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS \"")
                    .append(tableName(clazz)).append("\" (");
            List<Field> fields = columns(clazz);
            for (int i = 0; i < fields.size(); i++) {
                Field f = fields.get(i);
                sql.append(i == 0 ? "" : ", ").append('"').append(columnOf(f, id)).append('"');
                if (f.equals(id)) {
                    sql.append(isInteger(f.getType()) ? " INTEGER PRIMARY KEY AUTOINCREMENT" : " PRIMARY KEY");
                }
            }
            db.execSQL(sql.append(')').toString());
        }
        return db;
    }

    private static String tableName(Class<?> clazz) {
        Table table = clazz.getAnnotation(Table.class);
        return table != null && table.name().length() > 0 ? table.name() : clazz.getSimpleName();
    }

    private static Field idField(Class<?> clazz) {
        Field byName = null;
        for (Field f : columns(clazz)) {
            if (f.isAnnotationPresent(Id.class)) {
                return f;
            }
            if (byName == null && (f.getName().equals("id") || f.getName().equals("_id"))) {
                byName = f;
            }
        }
        return byName;
    }

    private static String columnOf(Field f, Field id) {
        Id annotation = f.equals(id) ? f.getAnnotation(Id.class) : null;
        return annotation != null && annotation.column().length() > 0 ? annotation.column() : f.getName();
    }

    /** Fields of simple types, the class's own first, then its superclasses'. */
    private static List<Field> columns(Class<?> clazz) {
        List<Field> fields = new ArrayList<Field>();
        for (Class<?> c = clazz; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                int mod = f.getModifiers();
                if (!Modifier.isStatic(mod) && !Modifier.isTransient(mod) && !f.isSynthetic()
                        && isSimple(f.getType())) {
                    f.setAccessible(true);
                    fields.add(f);
                }
            }
        }
        return fields;
    }

    private static boolean isSimple(Class<?> type) {
        return type.isPrimitive() || type == String.class || type == Boolean.class
                || type == Character.class || Number.class.isAssignableFrom(type) && type.getName().startsWith("java.lang.");
    }

    private static boolean isInteger(Class<?> type) {
        return type == int.class || type == long.class || type == Integer.class || type == Long.class;
    }

    private static Object valueOf(Class<?> type, String s) {
        if (type == String.class) {
            return s;
        } else if (type == int.class || type == Integer.class) {
            return Integer.valueOf(s);
        } else if (type == long.class || type == Long.class) {
            return Long.valueOf(s);
        } else if (type == double.class || type == Double.class) {
            return Double.valueOf(s);
        } else if (type == float.class || type == Float.class) {
            return Float.valueOf(s);
        } else if (type == short.class || type == Short.class) {
            return Short.valueOf(s);
        } else if (type == byte.class || type == Byte.class) {
            return Byte.valueOf(s);
        } else if (type == boolean.class || type == Boolean.class) {
            return "1".equals(s) || "true".equalsIgnoreCase(s);
        }
        return s.length() > 0 ? s.charAt(0) : '\0';
    }
}
