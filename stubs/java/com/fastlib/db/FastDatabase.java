// Stand-in for the fastlib library (com.fastlib), written for this project from how the app calls it.
package com.fastlib.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.fastlib.annotation.Database;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Stores plain objects in SQLite, one table per class, one column per field (String, numbers,
 * booleans). The @Database(keyPrimary = true) field is the primary key, else SQLite's row id.
 * Each name given to toWhichDatabase is its own database file.
 */
public class FastDatabase {
    private static final Config sConfig = new Config();
    private static final Map<String, SQLiteOpenHelper> sHelpers = new HashMap<>();
    private static final Set<String> sReadyTables = new HashSet<>();
    private static FastDatabase sDefault;

    private final Context mContext;
    private final String mName;

    public static class Config {
        private int mVersion = 1;

        public Config setVersion(int version) {
            mVersion = version;
            return this;
        }
    }

    private FastDatabase(Context context, String name) {
        mContext = context;
        mName = name;
    }

    public static synchronized FastDatabase getDefaultInstance(Context context) {
        if (sDefault == null) sDefault = new FastDatabase(context.getApplicationContext(), "default");
        return sDefault;
    }

    public static Config getConfig() {
        return sConfig;
    }

    /** The database with this name (an empty or null name means the default database). */
    public FastDatabase toWhichDatabase(String name) {
        return new FastDatabase(mContext, name == null || name.isEmpty() ? "default" : name);
    }

    /** Saves an object, or every element of a List; an object whose key is already stored replaces it. */
    public boolean saveOrUpdate(Object obj) {
        if (obj == null) return false;
        List<?> list = obj instanceof List ? (List<?>) obj : java.util.Collections.singletonList(obj);
        SQLiteDatabase db = db();
        db.beginTransaction();
        try {
            for (Object o : list) {
                if (o == null) continue;
                ContentValues values = new ContentValues();
                for (Field f : columns(db, o.getClass())) putValue(values, quote(f.getName()), f.get(o));
                if (db.insertWithOnConflict(table(o.getClass()), null, values, SQLiteDatabase.CONFLICT_REPLACE) == -1)
                    return false;
            }
            db.setTransactionSuccessful();
            return true;
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        } finally {
            db.endTransaction();
        }
    }

    public <T> List<T> get(Class<T> cls) {
        return get(cls, null);
    }

    /** The stored objects of the class that pass the filter (null: all). */
    public <T> List<T> get(Class<T> cls, And filter) {
        SQLiteDatabase db = db();
        List<Field> fields = columns(db, cls);
        List<T> result = new ArrayList<>();
        try (Cursor c = db.query(table(cls), null, filter == null ? null : filter.where(),
                filter == null ? null : filter.args(), null, null, null)) {
            Constructor<T> constructor = cls.getDeclaredConstructor();
            constructor.setAccessible(true);
            while (c.moveToNext()) {
                T obj = constructor.newInstance();
                for (Field f : fields) {
                    int i = c.getColumnIndex(f.getName());
                    if (i >= 0 && !c.isNull(i)) f.set(obj, readValue(c, i, f.getType()));
                }
                result.add(obj);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot load " + cls.getName(), e);
        }
        return result;
    }

    /** Deletes every stored object of the class. */
    public boolean delete(Class<?> cls) {
        SQLiteDatabase db = db();
        columns(db, cls);
        return db.delete(table(cls), null, null) >= 0;
    }

    private SQLiteDatabase db() {
        synchronized (sHelpers) {
            SQLiteOpenHelper helper = sHelpers.get(mName);
            if (helper == null) {
                helper = new SQLiteOpenHelper(mContext, mName + ".db", null, sConfig.mVersion) {
                    @Override
                    public void onCreate(SQLiteDatabase db) {
                    }

                    @Override
                    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                        // tables gain missing columns when first used (see columns())
                    }
                };
                sHelpers.put(mName, helper);
            }
            return helper.getWritableDatabase();
        }
    }

    /** The stored fields of the class; creates its table, or adds missing columns, on first use. */
    private static List<Field> columns(SQLiteDatabase db, Class<?> cls) {
        List<Field> fields = new ArrayList<>();
        Field key = null;
        for (Class<?> c = cls; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                int mod = f.getModifiers();
                if (Modifier.isStatic(mod) || Modifier.isTransient(mod) || f.isSynthetic() || sqlType(f.getType()) == null)
                    continue;
                f.setAccessible(true);
                fields.add(f);
                Database d = f.getAnnotation(Database.class);
                if (key == null && d != null && d.keyPrimary()) key = f;
            }
        }
        String id = db.getPath() + "/" + cls.getName();
        synchronized (sReadyTables) {
            if (!sReadyTables.contains(id)) {
                StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(quote(table(cls))).append(" (");
                for (int i = 0; i < fields.size(); i++) {
                    Field f = fields.get(i);
                    if (i > 0) sql.append(", ");
                    sql.append(quote(f.getName())).append(' ').append(sqlType(f.getType()));
                    if (f == key) sql.append(" PRIMARY KEY");
                }
                if (fields.isEmpty()) sql.append("_id INTEGER PRIMARY KEY");
                db.execSQL(sql.append(')').toString());
                Set<String> existing = new HashSet<>();
                try (Cursor c = db.rawQuery("PRAGMA table_info(" + quote(table(cls)) + ")", null)) {
                    while (c.moveToNext()) existing.add(c.getString(c.getColumnIndexOrThrow("name")));
                }
                for (Field f : fields)
                    if (!existing.contains(f.getName()))
                        db.execSQL("ALTER TABLE " + quote(table(cls)) + " ADD COLUMN " + quote(f.getName()) + " " + sqlType(f.getType()));
                sReadyTables.add(id);
            }
        }
        return fields;
    }

    private static String table(Class<?> cls) {
        return cls.getName().replace('.', '_').replace('$', '_');
    }

    static String quote(String name) {
        return "\"" + name.replace("\"", "\"\"") + "\"";
    }

    private static String sqlType(Class<?> t) {
        if (t == String.class) return "TEXT";
        if (t == int.class || t == Integer.class || t == long.class || t == Long.class || t == short.class
                || t == Short.class || t == byte.class || t == Byte.class || t == boolean.class || t == Boolean.class)
            return "INTEGER";
        if (t == double.class || t == Double.class || t == float.class || t == Float.class) return "REAL";
        return null;
    }

    private static void putValue(ContentValues values, String column, Object v) {
        if (v == null) values.putNull(column);
        else if (v instanceof String) values.put(column, (String) v);
        else if (v instanceof Boolean) values.put(column, (Boolean) v ? 1 : 0);
        else if (v instanceof Double || v instanceof Float) values.put(column, ((Number) v).doubleValue());
        else values.put(column, ((Number) v).longValue());
    }

    private static Object readValue(Cursor c, int i, Class<?> t) {
        if (t == String.class) return c.getString(i);
        if (t == int.class || t == Integer.class) return c.getInt(i);
        if (t == long.class || t == Long.class) return c.getLong(i);
        if (t == short.class || t == Short.class) return c.getShort(i);
        if (t == byte.class || t == Byte.class) return (byte) c.getInt(i);
        if (t == boolean.class || t == Boolean.class) return c.getInt(i) != 0;
        if (t == float.class || t == Float.class) return c.getFloat(i);
        return c.getDouble(i);
    }
}
