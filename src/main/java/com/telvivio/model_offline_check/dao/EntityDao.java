/*
 * Binds and reads any entity by reflection, pairing the DAO's Property list with the entity's
 * declared fields by name so that property ordinal, column position and field slot coincide. The
 * constructor resolves the fields once. bindValues writes them into a statement in that order, and
 * readEntity fills a new or existing object from a cursor at a given offset. The key methods use
 * the field at ordinal 0 as the Long primary key. The static createTable builds the schema from
 * the same Properties class, which keeps table columns and bindings in the same order.
 */
package com.telvivio.model_offline_check.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.google.gson.Gson;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

import java.lang.reflect.Field;
import java.lang.reflect.Type;

/**
 * What greenDAO's generator writes into every DAO of this module (bindValues, readEntity, readKey,
 * key handling, createTable), done once over the entity's fields: each {@link Property} of the
 * DAO's Properties class is bound to the entity field of the same name. Plain values (String,
 * Long, Integer, Boolean, Double) get their own column type; lists and beans are stored as their
 * JSON text, as a greenDAO PropertyConverter would.
 */
public abstract class EntityDao<T> extends AbstractDao<T, Long> {

    /**
     * One Gson instance, shared by every DAO, turns field values that are not plain types into
     * JSON and back.
     */
    private static final Gson GSON = new Gson();

    private final Class<T> entityClass;
    /**
     * Indexed by property ordinal, so fields[0] is the key field and fields[i] feeds bind index i
     * + 1 and cursor column offset + i.
     */
    private final Field[] fields;

    protected EntityDao(DaoConfig config, Class<T> entityClass) {
        this(config, null, entityClass);
    }

    protected EntityDao(DaoConfig config, DaoSession daoSession, Class<T> entityClass) {
        super(config, daoSession);
        this.entityClass = entityClass;
        // Each property's ordinal picks its slot, so ordinals must cover 0 to length minus 1. A
        // gap would leave a null slot that fails on first use.
        Property[] properties = config.properties;
        fields = new Field[properties.length];
        for (Property property : properties) {
            try {
                // getDeclaredField looks only at the entity class itself, so a field inherited
                // from a superclass is not found. setAccessible lets private fields be read and
                // written.
                Field field = entityClass.getDeclaredField(property.name);
                field.setAccessible(true);
                fields[property.ordinal] = field;
            } catch (NoSuchFieldException e) {
                // Failing here stops the DAO, and with it the whole DaoSession, from being built,
                // instead of failing on the first insert or query.
                throw new IllegalStateException(entityClass.getName() + " has no field " + property.name, e);
            }
        }
    }

    /** CREATE TABLE over the columns of a Properties class. */
    protected static void createTable(Database db, boolean ifNotExists, String table, Class<?> propertiesClass) {
        StringBuilder sql = new StringBuilder("CREATE TABLE ").append(ifNotExists ? "IF NOT EXISTS " : "")
                .append('"').append(table).append("\" (");
        // Every declared field of the Properties class must be a static Property. Any other field
        // would fail the cast or the get(null).
        Field[] declared = propertiesClass.getDeclaredFields();
        Property[] properties = new Property[declared.length];
        try {
            for (Field f : declared) {
                Property p = (Property) f.get(null);
                // Placing each property by ordinal, not by declaration order, keeps the column
                // order equal to the bind order whatever order getDeclaredFields returns.
                properties[p.ordinal] = p;
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        for (int i = 0; i < properties.length; i++) {
            Property p = properties[i];
            if (i > 0) sql.append(',');
            sql.append('"').append(p.columnName).append("\" ");
            // For example, LocationModel's five properties give "_id" INTEGER PRIMARY KEY
            // AUTOINCREMENT followed by four TEXT columns. Integer and Boolean properties such as
            // Isbind or IsMaster fall through to INTEGER.
            if (p.primaryKey) {
                sql.append("INTEGER PRIMARY KEY AUTOINCREMENT");
            } else if (p.type == String.class) {
                sql.append("TEXT");
            } else if (p.type == Double.class) {
                sql.append("REAL");
            } else {
                sql.append("INTEGER");
            }
        }
        sql.append(");");
        db.execSQL(sql.toString());
    }

    /**
     * Reads the entity's field at ordinal i. An access failure is rethrown unchecked.
     */
    private Object value(T entity, int i) {
        try {
            return fields[i].get(entity);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private void bind(T entity, DatabaseStatement binder) {
        for (int i = 0; i < fields.length; i++) {
            Object v = value(entity, i);
            // Statement parameters count from 1, so the key at ordinal 0 goes to parameter 1.
            int index = i + 1;
            // A null key binds NULL, which lets SQLite assign the row id on insert.
            if (v == null) {
                binder.bindNull(index);
            } else if (v instanceof String) {
                binder.bindString(index, (String) v);
            } else if (v instanceof Long || v instanceof Integer || v instanceof Short) {
                binder.bindLong(index, ((Number) v).longValue());
            } else if (v instanceof Boolean) {
                // Booleans are stored as 1 or 0. readEntity turns any non-zero value back into
                // true.
                binder.bindLong(index, ((Boolean) v) ? 1L : 0L);
            } else if (v instanceof Double || v instanceof Float) {
                binder.bindDouble(index, ((Number) v).doubleValue());
            } else {
                // Any other value, such as a List or a bean, is written as JSON text. Passing the
                // field's generic type keeps element types, so a List of beans becomes a JSON
                // array of objects.
                binder.bindString(index, GSON.toJson(v, fields[i].getGenericType()));
            }
        }
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, T entity) {
        // Clearing first resets parameters left over from the statement's previous use before
        // every one is bound again.
        stmt.clearBindings();
        bind(entity, stmt);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, T entity) {
        // Wrapping the statement sends both overloads through the same binding path.
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    protected final Long readKey(Cursor cursor, int offset) {
        // A NULL key column gives null rather than getLong's 0, so a row without a key is not
        // mistaken for key 0.
        return cursor.isNull(offset) ? null : cursor.getLong(offset);
    }

    @Override
    protected final T readEntity(Cursor cursor, int offset) {
        T entity;
        try {
            // The entity class needs a no-argument constructor that is reachable without
            // setAccessible. Otherwise reading any row throws IllegalStateException.
            entity = entityClass.getDeclaredConstructor().newInstance();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    protected final void readEntity(Cursor cursor, T entity, int offset) {
        for (int i = 0; i < fields.length; i++) {
            Field f = fields[i];
            // offset is where this entity's columns start in the cursor row, and column offset + i
            // belongs to field i.
            int c = offset + i;
            Class<?> type = f.getType();
            Object v;
            if (cursor.isNull(c)) {
                // A NULL column leaves a primitive field at its current value, because null cannot
                // be stored in it. For a fresh entity that value is the type's default, such as 0
                // or false.
                if (type.isPrimitive()) continue;
                v = null;
            } else if (type == String.class) {
                v = cursor.getString(c);
            } else if (type == Long.class || type == long.class) {
                v = cursor.getLong(c);
            } else if (type == Integer.class || type == int.class) {
                v = cursor.getInt(c);
            } else if (type == Boolean.class || type == boolean.class) {
                // Boolean columns hold 1 or 0, so any non-zero value reads as true.
                v = cursor.getShort(c) != 0;
            } else if (type == Double.class || type == double.class) {
                v = cursor.getDouble(c);
            } else {
                // Other field types are parsed from the column's JSON text into the field's
                // generic type. Text that is not valid JSON makes Gson throw.
                Type generic = f.getGenericType();
                v = GSON.fromJson(cursor.getString(c), generic);
            }
            try {
                f.set(entity, v);
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    @Override
    protected final Long updateKeyAfterInsert(T entity, long rowId) {
        try {
            // After an insert, the row id SQLite assigned is written into the key field so the
            // entity can later be updated or deleted by key. The key field must therefore accept a
            // Long.
            fields[0].set(entity, rowId);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        return rowId;
    }

    @Override
    protected final Long getKey(T entity) {
        // The key is the field at ordinal 0. A null entity gives a null key instead of an
        // exception.
        return entity != null ? (Long) value(entity, 0) : null;
    }

    @Override
    protected final boolean hasKey(T entity) {
        // An entity whose key field is null counts as not yet stored, so the base class's save
        // inserts it rather than updating it.
        return value(entity, 0) != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets the base class fill existing objects through readEntity(cursor,
        // entity, offset), for example when refreshing an entity.
        return true;
    }
}
