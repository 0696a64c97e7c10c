// Small stand-in for the xUtils 3 API (SQLite store behind DbManager), written for this app.
package org.xutils.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.google.gson.Gson;

import org.xutils.DbManager;
import org.xutils.ex.DbException;
import org.xutils.x;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/** One table per entity class (its simple name): a _rowid key plus one TEXT column per field. */
public final class DbManagerImpl implements DbManager {
    private static final Map<String, DbManagerImpl> INSTANCES = new HashMap<String, DbManagerImpl>();
    private static final Gson GSON = new Gson();
    private final DaoConfig config;
    private final Set<String> tables = new HashSet<String>();
    private SQLiteOpenHelper helper;

    public static synchronized DbManager getInstance(DaoConfig config) {
        DbManagerImpl db = INSTANCES.get(config.getDbName());
        if (db == null) {
            db = new DbManagerImpl(config);
            INSTANCES.put(config.getDbName(), db);
        }
        db.getDatabase();
        return db;
    }

    private DbManagerImpl(DaoConfig config) {
        this.config = config;
    }

    @Override
    public synchronized SQLiteDatabase getDatabase() {
        if (helper != null) return helper.getWritableDatabase();
        // The helper is made lazily, so after dropDb the next call reopens an empty database and
        // calls the open listener again.
        helper = new SQLiteOpenHelper(x.app(), config.getDbName(), null, config.getDbVersion()) {
            @Override
            public void onCreate(SQLiteDatabase db) {
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                if (config.getDbUpgradeListener() != null)
                    config.getDbUpgradeListener().onUpgrade(DbManagerImpl.this, oldVersion, newVersion);
            }
        };
        SQLiteDatabase db = helper.getWritableDatabase();
        if (config.getDbOpenListener() != null) config.getDbOpenListener().onDbOpened(this);
        return db;
    }

    @Override
    public synchronized void save(Object entity) throws DbException {
        try {
            ContentValues values = new ContentValues();
            // Every non-static, non-transient field is stored as TEXT, whereas xUtils maps only
            // fields annotated @Column into a table named by @Table.
            for (Field f : columns(entity.getClass())) values.put(f.getName(), encode(f.get(entity)));
            getDatabase().insertOrThrow(table(entity.getClass()), "_rowid", values);
        } catch (Exception e) {
            throw new DbException(e);
        }
    }

    @Override
    public synchronized void deleteById(Class<?> entityType, Object idValue) throws DbException {
        try {
            String key = "_rowid";
            for (Field f : columns(entityType)) if (f.getName().equals("id")) key = "\"id\"";
            getDatabase().delete(table(entityType), key + " = ?", new String[]{String.valueOf(idValue)});
        } catch (Exception e) {
            throw new DbException(e);
        }
    }

    @Override
    public synchronized <T> List<T> findAll(Class<T> entityType) throws DbException {
        try {
            List<Field> fields = columns(entityType);
            List<T> list = new ArrayList<T>();
            Cursor c = getDatabase().query(table(entityType), null, null, null, null, null, "_rowid");
            try {
                while (c.moveToNext()) {
                    T item = GSON.fromJson("{}", entityType);
                    for (Field f : fields) {
                        int i = c.getColumnIndex(f.getName());
                        if (i >= 0 && !c.isNull(i)) f.set(item, decode(c.getString(i), f));
                    }
                    list.add(item);
                }
            } finally {
                c.close();
            }
            return list;
        } catch (Exception e) {
            throw new DbException(e);
        }
    }

    @Override
    public synchronized void dropDb() throws DbException {
        try {
            // Deletes the whole database file, whereas xUtils drops each table and keeps the file.
            if (helper != null) helper.close();
            helper = null;
            tables.clear();
            x.app().deleteDatabase(config.getDbName());
        } catch (Exception e) {
            throw new DbException(e);
        }
    }

    /** Quoted table name for the class; creates the table on first use. */
    private String table(Class<?> type) {
        String name = "\"" + type.getSimpleName() + "\"";
        if (tables.add(name)) {
            StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(name)
                    .append(" (_rowid INTEGER PRIMARY KEY AUTOINCREMENT");
            for (Field f : columns(type)) sql.append(", \"").append(f.getName()).append("\" TEXT");
            getDatabase().execSQL(sql.append(')').toString());
        }
        return name;
    }

    private static List<Field> columns(Class<?> type) {
        List<Field> out = new ArrayList<Field>();
        Set<String> names = new HashSet<String>();
        for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                int m = f.getModifiers();
                if (Modifier.isStatic(m) || Modifier.isTransient(m) || f.isSynthetic() || !names.add(f.getName()))
                    continue;
                f.setAccessible(true);
                out.add(f);
            }
        }
        return out;
    }

    private static String encode(Object v) {
        if (v == null || v instanceof String) return (String) v;
        if (v instanceof Number || v instanceof Boolean || v instanceof Character) return String.valueOf(v);
        return GSON.toJson(v);
    }

    private static Object decode(String s, Field f) {
        Class<?> t = f.getType();
        if (t == String.class) return s;
        if (t == char.class || t == Character.class) return s.charAt(0);
        return GSON.fromJson(s, f.getGenericType());
    }
}
