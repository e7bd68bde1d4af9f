/*
 * Carries out each query of the secured data store's DAO against origo_sds. Every method wraps its
 * work in a Callable and passes it to execute, which runs it with withContext on the IO
 * dispatcher. execute returns what a suspend function returns when called from Java: either the
 * value or the suspension marker. Reads bind their arguments through query. Inserts go through
 * insertAdapter. The delete and update statements are built once in the constructor and held in
 * fields.
 */
package com.selbevia.origo.api.sds.internal;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.Dispatchers;

/**
 * Room's implementation of SdsDao over the table origo_sds, written by hand (no annotation
 * processor runs here). Each call runs its callable on the IO dispatcher, as Room's coroutine
 * support does.
 */
public final class SdsDaoImpl implements SdsDao {
    final RoomDatabase db;
    final RoomDatabase database;
    final EntityInsertionAdapter<OrigoSdsEntity> insertAdapter;
    final SharedSQLiteStatement deleteStatement;
    final SharedSQLiteStatement updateStatement;

    public SdsDaoImpl(RoomDatabase db) {
        this.db = db;
        this.database = db;
        this.insertAdapter = new EntityInsertionAdapter<OrigoSdsEntity>(db) {
            @Override
            public String createQuery() {
                // A row whose (id, key) pair already exists is replaced, not rejected, so
                // inserting (3, "x", "k") twice leaves one row.
                return "INSERT OR REPLACE INTO `origo_sds` (`id`,`value`,`key`) VALUES (?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, OrigoSdsEntity entity) {
                stmt.bindLong(1, entity.id);
                stmt.bindString(2, entity.value);
                stmt.bindString(3, entity.key);
            }
        };
        this.deleteStatement = new SharedSQLiteStatement(db) {
            @Override
            public String createQuery() {
                return "DELETE FROM `origo_sds` WHERE `key` = ? AND `id` = ?";
            }
        };
        this.updateStatement = new SharedSQLiteStatement(db) {
            @Override
            public String createQuery() {
                return "UPDATE `origo_sds` SET `value` = ? WHERE `id` = ? AND `key` = ?";
            }
        };
    }

    /**
     * The lambda passed to withContext cannot throw checked exceptions, so exceptions from the
     * callable are wrapped in RuntimeException. Callers see the wrapper, with the original
     * exception as its cause.
     */
    private static Object execute(Callable<?> callable, Continuation continuation) {
        return BuildersKt.withContext(Dispatchers.getIO(), (scope, cont) -> {
            try {
                return callable.call();
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }, continuation);
    }

    /**
     * Binds arguments by position starting at 1, as SQLite counts. A String goes through
     * bindString; anything else is read as a Number and bound by its long value, so the int id 5
     * is bound as 5L. A null argument throws NullPointerException at longValue.
     */
    private static RoomSQLiteQuery query(String sql, Object... args) {
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire(sql, args.length);
        for (int i = 0; i < args.length; i++) {
            if (args[i] instanceof String) {
                query.bindString(i + 1, (String) args[i]);
            } else {
                query.bindLong(i + 1, ((Number) args[i]).longValue());
            }
        }
        return query;
    }

    @Override
    public Object deleteEntry(int i, String str, Continuation<? super Unit> continuation) {
        // The key is passed before the id, the same order as the placeholders in deleteStatement.
        return execute(new DeleteByKeyCallable(this, str, i), continuation);
    }

    @Override
    public Object insertEntities(OrigoSdsEntity[] entities, Continuation<? super Unit> continuation) {
        return execute(new EntityInsertCallable(this, entities), continuation);
    }

    /** Stores each id as a row of its own under its value, so that selectIdsByKey finds it. */
    @Override
    public Object insertIds(List<String> list, Continuation<? super Unit> continuation) {
        // For ["a", "b", "a"] this makes (0, "a", "a"), (0, "b", "b") and (0, "a", "a"). On insert
        // the third row replaces the first, leaving two rows, and selectIdsByKey("a") then returns
        // ["a"].
        List<OrigoSdsEntity> entities = new ArrayList<>();
        for (String id : list) {
            entities.add(new OrigoSdsEntity(0, id, id));
        }
        return insertEntities(entities.toArray(new OrigoSdsEntity[0]), continuation);
    }

    @Override
    public Object selectIds(int i, String str, Continuation<? super List<String>> continuation) {
        return execute(new ListQueryCallable(this,
                query("SELECT `value` FROM `origo_sds` WHERE `id` = ? AND `key` = ?", i, str)), continuation);
    }

    @Override
    public Object selectIdsByKey(String str, Continuation<? super List<String>> continuation) {
        return execute(new StringListQuery(this,
                query("SELECT `value` FROM `origo_sds` WHERE `key` = ?", str)), continuation);
    }

    @Override
    public Object selectValue(String str, Continuation<? super String> continuation) {
        // With no ORDER BY, SQLite decides which row LIMIT 1 returns when several rows share the
        // key under different ids.
        return execute(new FirstStringCallable(this,
                query("SELECT `value` FROM `origo_sds` WHERE `key` = ? LIMIT 1", str)), continuation);
    }

    @Override
    public Object updateEntry(long j, String str, String str2, Continuation<? super Unit> continuation) {
        // The callable receives str2, j and str, the same order as updateStatement's value, id and
        // key placeholders.
        return execute(new UpdateCallable(this, str2, j, str), continuation);
    }
}
