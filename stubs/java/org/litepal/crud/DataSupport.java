// A stand-in for LitePal's org.litepal.crud.DataSupport (the library is not served): a small working
// store on android.database.sqlite with only the members the app calls. Each model class gets one
// table named after it, with a column per instance field (String as text, numbers and booleans as
// integer or real); values always go in as parameters.
package org.litepal.crud;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import org.litepal.LitePal;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class DataSupport {

    private static SQLiteDatabase db;
    private static Context dbContext;
    private static final Set<String> tables = new HashSet<String>();

    /** Row id of this object once saved (LitePal's baseObjId). */
    private transient long baseObjId;

    public synchronized boolean save() {
        try {
            SQLiteDatabase d = table(getClass());
            ContentValues values = valuesOf(this);
            if (baseObjId <= 0
                    || d.update(tableName(getClass()), values, "id = ?", new String[]{String.valueOf(baseObjId)}) == 0) {
                baseObjId = d.insertOrThrow(tableName(getClass()), null, values);
            }
            return baseObjId > 0;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public static synchronized <T extends DataSupport> void saveAll(Collection<T> collection) {
        if (collection == null || collection.isEmpty()) return;
        SQLiteDatabase d = table(collection.iterator().next().getClass());
        d.beginTransaction();
        try {
            for (T t : collection) {
                t.save();
            }
            d.setTransactionSuccessful();
        } finally {
            d.endTransaction();
        }
    }

    public static synchronized <T> List<T> findAll(Class<T> modelClass) {
        return query(modelClass, null);
    }

    public static synchronized int count(Class<?> modelClass) {
        return new ClusterQuery(null).count(modelClass);
    }

    public static synchronized int deleteAll(Class<?> modelClass, String... conditions) {
        return table(modelClass).delete(tableName(modelClass), whereOf(conditions), args(conditions));
    }

    public static synchronized int updateAll(Class<?> modelClass, ContentValues values, String... conditions) {
        return table(modelClass).update(tableName(modelClass), values, whereOf(conditions), args(conditions));
    }

    public static ClusterQuery where(String... conditions) {
        return new ClusterQuery(conditions);
    }

    static String whereOf(String[] conditions) {
        return conditions == null || conditions.length == 0 ? null : conditions[0];
    }

    static String[] args(String[] conditions) {
        return conditions == null || conditions.length < 2 ? null
                : Arrays.copyOfRange(conditions, 1, conditions.length);
    }

    static synchronized <T> List<T> query(Class<T> modelClass, String[] conditions) {
        List<T> list = new ArrayList<T>();
        Cursor c = table(modelClass).query(tableName(modelClass), null, whereOf(conditions), args(conditions),
                null, null, "id");
        try {
            while (c.moveToNext()) {
                T t = modelClass.newInstance();
                for (Field f : fields(modelClass)) {
                    int i = c.getColumnIndex(f.getName().toLowerCase());
                    if (i < 0 || c.isNull(i)) continue;
                    Class<?> type = f.getType();
                    if (type == String.class) f.set(t, c.getString(i));
                    else if (type == int.class || type == Integer.class) f.set(t, c.getInt(i));
                    else if (type == long.class || type == Long.class) f.set(t, c.getLong(i));
                    else if (type == boolean.class || type == Boolean.class) f.set(t, c.getInt(i) != 0);
                    else if (type == float.class || type == Float.class) f.set(t, c.getFloat(i));
                    else if (type == double.class || type == Double.class) f.set(t, c.getDouble(i));
                }
                ((DataSupport) t).baseObjId = c.getLong(c.getColumnIndex("id"));
                list.add(t);
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        } finally {
            c.close();
        }
        return list;
    }

    static String tableName(Class<?> modelClass) {
        return modelClass.getSimpleName().toLowerCase();
    }

    /** The open database, with the model's table made on first use. */
    static synchronized SQLiteDatabase table(Class<?> modelClass) {
        if (db == null || !db.isOpen() || dbContext != LitePal.getContext()) {
            dbContext = LitePal.getContext();
            tables.clear();
            // The file is always litepal.db at version 1, with empty create and upgrade hooks.
            // LitePal instead reads the name and version from litepal.xml and builds its tables
            // from the mapping list there.
            db = new SQLiteOpenHelper(LitePal.getContext(), "litepal.db", null, 1) {
                public void onCreate(SQLiteDatabase d) {
                }

                public void onUpgrade(SQLiteDatabase d, int o, int n) {
                }
            }.getWritableDatabase();
        }
        String name = tableName(modelClass);
        if (tables.add(name)) {
            StringBuilder sql = new StringBuilder("create table if not exists " + name
                    + " (id integer primary key autoincrement");
            for (Field f : fields(modelClass)) {
                Class<?> t = f.getType();
                sql.append(", ").append(f.getName().toLowerCase()).append(t == String.class ? " text"
                        : t == float.class || t == double.class || t == Float.class || t == Double.class
                        ? " real" : " integer");
            }
            db.execSQL(sql.append(")").toString());
        }
        return db;
    }

    static List<Field> fields(Class<?> modelClass) {
        List<Field> list = new ArrayList<Field>();
        for (Class<?> k = modelClass; k != null && k != DataSupport.class && k != Object.class; k = k.getSuperclass()) {
            for (Field f : k.getDeclaredFields()) {
                int m = f.getModifiers();
                Class<?> t = f.getType();
                // Fields of other types, such as java.util.Date, get no column and are neither
                // saved nor read back, whereas LitePal also stores Date fields.
                if (Modifier.isStatic(m) || Modifier.isTransient(m) || f.getName().equalsIgnoreCase("id")
                        || !(t == String.class || t.isPrimitive() || Number.class.isAssignableFrom(t)
                        || t == Boolean.class)) continue;
                f.setAccessible(true);
                list.add(f);
            }
        }
        return list;
    }

    static ContentValues valuesOf(Object o) throws IllegalAccessException {
        ContentValues values = new ContentValues();
        for (Field f : fields(o.getClass())) {
            Object v = f.get(o);
            String k = f.getName().toLowerCase();
            if (v == null) values.putNull(k);
            else if (v instanceof Boolean) values.put(k, ((Boolean) v) ? 1 : 0);
            else if (v instanceof Number && (v instanceof Float || v instanceof Double)) values.put(k, ((Number) v).doubleValue());
            else if (v instanceof Number) values.put(k, ((Number) v).longValue());
            else values.put(k, v.toString());
        }
        return values;
    }
}
