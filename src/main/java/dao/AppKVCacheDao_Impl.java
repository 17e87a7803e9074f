/*
 * Implements AppKVCacheDao on a RoomDatabase with hand-written SQL. Writes reuse statements
 * prepared once in the constructor, and each runs inside its own transaction. Reads acquire a
 * pooled RoomSQLiteQuery, bind the arguments and open a cursor through DBUtil; a finally block
 * then closes the cursor and releases the query. The private helpers executeUpdate, queryInt and
 * queryEntities hold this shared handling, so each DAO method only builds and binds its statement.
 */
package dao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.quarinex.component.util.cache.AppKVDbEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * The Room implementation of {@link AppKVCacheDao}, in the form Room's annotation processor
 * generates (the build runs no annotation processor).
 */
public final class AppKVCacheDao_Impl implements AppKVCacheDao {

    private final RoomDatabase __db;
    private final EntityInsertionAdapter<AppKVDbEntity> __insertionAdapterOfAppKVDbEntity;
    /**
     * A SharedSQLiteStatement is compiled when first acquired and reused afterwards; every acquire
     * must be matched by a release.
     */
    private final SharedSQLiteStatement __preparedStmtOfUpdateValue;
    private final SharedSQLiteStatement __preparedStmtOfDeleteValue;

    public AppKVCacheDao_Impl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfAppKVDbEntity = new EntityInsertionAdapter<AppKVDbEntity>(__db) {
            @Override
            protected String createQuery() {
                // The column order here must match bind indexes 1 to 4 in bind below.
                return "INSERT OR REPLACE INTO `kv_cache` (`cacheKey`,`cacheValue`,`cacheFileName`,`cacheAccount`) VALUES (?,?,?,?)";
            }

            @Override
            protected void bind(SupportSQLiteStatement stmt, AppKVDbEntity value) {
                // The key goes through bindString without a null check and so must be set; the
                // other three columns may be null.
                stmt.bindString(1, value.getCacheKey());
                bindNullable(stmt, 2, value.getCacheValue());
                bindNullable(stmt, 3, value.getCacheFileName());
                bindNullable(stmt, 4, value.getCacheAccount());
            }
        };
        this.__preparedStmtOfUpdateValue = new SharedSQLiteStatement(__db) {
            @Override
            protected String createQuery() {
                // The placeholder order is value, file name, key, which is not updateValue's own
                // parameter order.
                return "UPDATE kv_cache SET cacheValue = ? WHERE cacheFileName = ? AND cacheKey = ?";
            }
        };
        this.__preparedStmtOfDeleteValue = new SharedSQLiteStatement(__db) {
            @Override
            protected String createQuery() {
                return "DELETE FROM kv_cache WHERE cacheFileName = ? AND cacheKey = ? AND cacheAccount = ?";
            }
        };
    }

    /**
     * A missing value has to be bound explicitly as SQL NULL; every argument of the shared write
     * statements passes through here.
     */
    private static void bindNullable(SupportSQLiteStatement stmt, int index, String value) {
        if (value == null) {
            stmt.bindNull(index);
        } else {
            stmt.bindString(index, value);
        }
    }

    @Override
    public int containsKey(String fileName, String cacheKey) {
        // The second argument of acquire is the number of bind slots and must equal the count of
        // placeholders.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(
                "SELECT COUNT(*) FROM kv_cache WHERE cacheFileName = ? AND cacheKey = ?", 2);
        _statement.bindString(1, fileName);
        _statement.bindString(2, cacheKey);
        return queryInt(_statement);
    }

    @Override
    public long insertValue(AppKVDbEntity entity) {
        // Fails fast when a suspending Room transaction is active, because this method blocks.
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            long _result = __insertionAdapterOfAppKVDbEntity.insertAndReturnId(entity);
            // Without this call, endTransaction rolls the insert back, so an exception from the
            // insert leaves nothing written.
            __db.setTransactionSuccessful();
            return _result;
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public String getValue(String fileName, String cacheKey, String cacheAccount) {
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(
                "SELECT cacheValue FROM kv_cache WHERE cacheFileName = ? AND cacheKey = ? AND cacheAccount = ?", 3);
        _statement.bindString(1, fileName);
        _statement.bindString(2, cacheKey);
        _statement.bindString(3, cacheAccount);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            // With several matching rows only the first is read; a NULL cacheValue gives null, the
            // same as no row.
            if (_cursor.moveToFirst() && !_cursor.isNull(0)) {
                return _cursor.getString(0);
            }
            return null;
        } finally {
            _cursor.close();
            // Returns the query object to Room's pool; it must not be touched after this.
            _statement.release();
        }
    }

    @Override
    public int updateValue(String fileName, String cacheKey, String cacheValue) {
        // The arguments are reordered to the statement's placeholder order: value first, then file
        // name and key.
        return executeUpdate(__preparedStmtOfUpdateValue, cacheValue, fileName, cacheKey);
    }

    @Override
    public int deleteValue(String fileName, String cacheKey, String cacheAccount) {
        return executeUpdate(__preparedStmtOfDeleteValue, fileName, cacheKey, cacheAccount);
    }

    @Override
    public List<AppKVDbEntity> getAllEntities(String fileName) {
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(
                "SELECT * FROM kv_cache WHERE cacheFileName = ?", 1);
        _statement.bindString(1, fileName);
        return queryEntities(_statement);
    }

    @Override
    public List<AppKVDbEntity> getEntities(String fileName, String cacheAccount) {
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(
                "SELECT * FROM kv_cache WHERE cacheFileName = ? AND cacheAccount = ?", 2);
        _statement.bindString(1, fileName);
        _statement.bindString(2, cacheAccount);
        return queryEntities(_statement);
    }

    @Override
    public int count() {
        return queryInt(RoomSQLiteQuery.acquire("SELECT COUNT(*) FROM kv_cache", 0));
    }

    /**
     * Binds args to placeholders 1 to n in the order given, so callers must pass them in the SQL's
     * order; returns the number of changed rows.
     */
    private int executeUpdate(SharedSQLiteStatement prepared, String... args) {
        __db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = prepared.acquire();
        for (int i = 0; i < args.length; i++) {
            bindNullable(_stmt, i + 1, args[i]);
        }
        // Binding happens before the transaction starts, and the finally block still releases the
        // statement if executeUpdateDelete throws.
        __db.beginTransaction();
        try {
            int _result = _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return _result;
        } finally {
            __db.endTransaction();
            // Releasing after endTransaction keeps the statement held until the write has been
            // committed or rolled back.
            prepared.release(_stmt);
        }
    }

    private int queryInt(RoomSQLiteQuery _statement) {
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            // COUNT(*) always yields one row; the 0 fallback only covers an empty cursor.
            return _cursor.moveToFirst() ? _cursor.getInt(0) : 0;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    private List<AppKVDbEntity> queryEntities(RoomSQLiteQuery _statement) {
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            // Columns are looked up by name once, so the loop does not rely on the column order of
            // SELECT *; a missing column throws.
            final int _cursorIndexOfCacheKey = CursorUtil.getColumnIndexOrThrow(_cursor, "cacheKey");
            final int _cursorIndexOfCacheValue = CursorUtil.getColumnIndexOrThrow(_cursor, "cacheValue");
            final int _cursorIndexOfCacheFileName = CursorUtil.getColumnIndexOrThrow(_cursor, "cacheFileName");
            final int _cursorIndexOfCacheAccount = CursorUtil.getColumnIndexOrThrow(_cursor, "cacheAccount");
            // The list is sized from the cursor, so an empty result gives an empty list, never
            // null.
            final List<AppKVDbEntity> _result = new ArrayList<>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                // The key is read without a null check, in line with insert binding it as
                // non-null.
                _result.add(new AppKVDbEntity(
                        _cursor.getString(_cursorIndexOfCacheKey),
                        _cursor.isNull(_cursorIndexOfCacheValue) ? null : _cursor.getString(_cursorIndexOfCacheValue),
                        _cursor.isNull(_cursorIndexOfCacheFileName) ? null : _cursor.getString(_cursorIndexOfCacheFileName),
                        _cursor.isNull(_cursorIndexOfCacheAccount) ? null : _cursor.getString(_cursorIndexOfCacheAccount)));
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }
}
