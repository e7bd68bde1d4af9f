/*
 * Implements MelSdsDao over the mel_sds table: inserts, paged reads, a row count and deletions.
 * Every method wraps its work in a callable that execute runs on the IO dispatcher under the
 * caller's continuation. Writes go through an insertion adapter, and fixed deletes through shared
 * statements. Reads use pooled RoomSQLiteQuery objects, which must be released after use.
 */
package com.selbevia.origo.analytics.data.sds.roomdb;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.Dispatchers;

/**
 * Room's implementation of MelSdsDao over the table mel_sds, written by hand (no annotation
 * processor runs here). Each call runs its callable on the IO dispatcher, as Room's coroutine
 * support does.
 */
public final class MelSdsDaoImpl implements MelSdsDao {
    final RoomDatabase __db;
    final EntityInsertionAdapter<MelSdsEntity> insertionAdapter;
    final SharedSQLiteStatement clearStatement;
    final SharedSQLiteStatement deleteByKeysStatement;
    final SharedSQLiteStatement deleteAllStatement;

    public MelSdsDaoImpl(RoomDatabase db) {
        this.__db = db;
        this.insertionAdapter = new EntityInsertionAdapter<MelSdsEntity>(db) {
            @Override
            public String createQuery() {
                // nullif binds an id of 0 as NULL, so the row gets a fresh id. A nonzero id
                // replaces any row it conflicts with.
                return "INSERT OR REPLACE INTO `mel_sds` (`id`,`name`,`type`,`payload`,`timestamp`) VALUES (nullif(?, 0),?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, MelSdsEntity entity) {
                stmt.bindLong(1, entity.id);
                // bindString rejects null, so name, type and payload must all be set.
                stmt.bindString(2, entity.name);
                stmt.bindString(3, entity.type);
                stmt.bindString(4, entity.payload);
                stmt.bindLong(5, entity.timestamp);
            }
        };
        // Each shared statement is compiled once and reused. clearStatement removes every row,
        // deleteByKeysStatement removes the row with a given id, and deleteAllStatement removes
        // the rows with a given name.
        this.clearStatement = statement(db, "DELETE FROM `mel_sds`");
        this.deleteByKeysStatement = statement(db, "DELETE FROM `mel_sds` WHERE `id` = ?");
        this.deleteAllStatement = statement(db, "DELETE FROM `mel_sds` WHERE `name` = ?");
    }

    private static SharedSQLiteStatement statement(RoomDatabase db, String sql) {
        return new SharedSQLiteStatement(db) {
            @Override
            public String createQuery() {
                return sql;
            }
        };
    }

    private static Object execute(Callable<?> callable, Continuation continuation) {
        // Returns either the result or the coroutine-suspended marker. Any exception from the
        // callable, checked or not, reaches the caller wrapped in a RuntimeException.
        return BuildersKt.withContext(Dispatchers.getIO(), (scope, cont) -> {
            try {
                return callable.call();
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }, continuation);
    }

    @Override
    public Object insertAll(MelSdsEntity[] melSdsEntityArr, Continuation<? super Unit> continuation) {
        return execute(new InsertAllCallable(this, melSdsEntityArr), continuation);
    }

    @Override
    public Object deleteAll(Continuation<? super Unit> continuation) {
        return execute(new DeleteAllCallable(this), continuation);
    }

    /** The oldest events first, at most limit of them. */
    @Override
    public Object selectPage(int limit, Continuation<? super List<MelSdsEntity>> continuation) {
        return execute(() -> {
            // Rows with equal timestamps are ordered by id, so the page order is stable. In SQLite
            // a negative limit means no limit.
            RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM `mel_sds` ORDER BY `timestamp`, `id` LIMIT ?", 1);
            query.bindLong(1, limit);
            List<MelSdsEntity> page = new ArrayList<>();
            try (Cursor cursor = DBUtil.query(__db, query, false, null)) {
                while (cursor.moveToNext()) {
                    // Columns are read by position, in the order id, name, type, payload,
                    // timestamp, which matches the insert statement.
                    page.add(new MelSdsEntity(cursor.getLong(0), cursor.getString(1), cursor.getString(2),
                            cursor.getString(3), cursor.getLong(4)));
                }
            } finally {
                // The pooled query is returned to the pool even if reading fails.
                query.release();
            }
            return page;
        }, continuation);
    }

    @Override
    public Object count(Continuation<? super Integer> continuation) {
        // The count query binds no arguments, so it is acquired with zero slots.
        return execute(new QueryFirstIntCallable(this, RoomSQLiteQuery.acquire("SELECT COUNT(*) FROM `mel_sds`", 0)), continuation);
    }

    @Override
    public Object deleteByNames(List<String> names, Continuation<? super Unit> continuation) {
        return execute(() -> {
            // The names are deleted one at a time within a single dispatch. A failure stops the
            // loop and leaves the earlier names deleted. An empty list deletes nothing.
            for (String name : names) {
                new DeleteByNameCallable(this, name).call();
            }
            return Unit.INSTANCE;
        }, continuation);
    }

    @Override
    public Object deleteById(long id, Continuation<? super Unit> continuation) {
        return execute(new DeleteByIdCallable(this, id), continuation);
    }

    @Override
    public Object deleteByName(String name, Continuation<? super Unit> continuation) {
        return execute(new DeleteByNameCallable(this, name), continuation);
    }
}
