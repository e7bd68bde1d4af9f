/*
 * Deletes rows through a DAO's shared delete statement inside one database transaction and returns
 * Unit. call() hands the instance to the static dispatch, whose arithmetic on two constants and
 * the identity hash picks either deleteByKey or the relay dispatchDelete, which calls dispatch
 * again with a second constant pair. Each routine advances the shared static counters stateD and
 * stateE, and the parity of a fresh value decides whether it returns or throws, so a call's
 * outcome depends on counter values left by earlier calls on any instance.
 */
package com.selbevia.origo.api.sds.internal;

import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.concurrent.Callable;

import kotlin.Unit;

final class DeleteByKeyCallable implements Callable {
    /**
     * Starts at 1, so the first pass through dispatchDelete computes 28, which is even and takes
     * the returning branch.
     */
    private static int stateD = 1;
    private static int stateE = 0;
    private SdsDaoImpl dao;
    private String key;
    private int id;

    /**
     * A sum other than 1 selects dispatchDelete and a sum of exactly 1 selects deleteByKey; either
     * way arr[0] must hold a DeleteByKeyCallable.
     */
    public static Object dispatch(Object[] arr, int first, int second, int hash) {
        int both = ~(~first | ~second);
        int either = first | second;
        return first * -755 + second * -755 + both * 1512 + (~(either | hash) | both) * -756 + (either | ~hash) * 756 != 1
                ? dispatchDelete(arr) : deleteByKey(arr);
    }

    DeleteByKeyCallable(SdsDaoImpl dao, String key, int id) {
        this.dao = dao;
        this.key = key;
        this.id = id;
    }

    private static Object dispatchDelete(Object[] arr) {
        DeleteByKeyCallable deleteByKeyCallable = (DeleteByKeyCallable) arr[0];
        int current = stateD;
        // ((a|b)<<1)-(a^b) equals a+b, and the next line subtracts one, so next = stateD + 27.
        int sum = ((current | 0x1c) << 1) - (current ^ 0x1c);
        int next = (sum & ~0) + (sum | 0xffffffff);
        stateE = next % 128;
        if (next % 2 == 0) {
            Unit unit = (Unit) dispatch(new Object[]{deleteByKeyCallable}, 1596926704, -1596926703, System.identityHashCode(deleteByKeyCallable));
            int counter = stateE;
            // Reduces to counter + 125; from 28 it gives 153, stored mod 128 as 25.
            int after = ((counter ^ 0x7d | counter & 0x7d) << 1) - ~-(~counter & 0x7d | counter & ~0x7d) - 1;
            stateD = after % 128;
            return unit;
        }
        dispatch(new Object[]{deleteByKeyCallable}, 1596926704, -1596926703, System.identityHashCode(deleteByKeyCallable));
        // Counter parity guard: throws NullPointerException
        throw null;
    }

    private static Object deleteByKey(Object[] arr) {
        DeleteByKeyCallable deleteByKeyCallable = (DeleteByKeyCallable) arr[0];
        int current = stateE;
        int both = current & 0x1f;
        int either = current | 0x1f;
        // Reduces to stateE + 31; from stateE 0 this stores 31 in stateD.
        int next = ((both | either) << 1) - (either ^ both);
        stateD = next % 128;
        SupportSQLiteStatement acquire = deleteByKeyCallable.dao.deleteStatement.acquire();
        // The statement expects key in the first placeholder and id in the second.
        acquire.bindString(1, deleteByKeyCallable.key);
        acquire.bindLong(2, (long) deleteByKeyCallable.id);
        Unit unit;
        try {
            // If executeUpdateDelete throws, setTransactionSuccessful is skipped and
            // endTransaction rolls the delete back; the statement returns to the pool only after
            // the transaction has ended.
            deleteByKeyCallable.dao.db.beginTransaction();
            try {
                acquire.executeUpdateDelete();
                deleteByKeyCallable.dao.db.setTransactionSuccessful();
                unit = Unit.INSTANCE;
            } finally {
                deleteByKeyCallable.dao.db.endTransaction();
            }
        } finally {
            deleteByKeyCallable.dao.deleteStatement.release(acquire);
        }
        int counter = stateD;
        // Adds 110, and the next line subtracts one, so after = stateD + 109; from 31 it is 140,
        // which is even, so Unit is returned.
        int sum = (counter ^ 0x6e) + ((counter & 0x6e) << 1);
        int after = ((sum | 0xffffffff) << 1) - ~sum;
        stateE = after % 128;
        if (after % 2 == 0) {
            return unit;
        }
        // Counter parity guard: throws NullPointerException
        throw null;
    }

    @Override
    public final Object call() throws Exception {
        // The array holds only this, and its identity hash is the third operand.
        return dispatch(new Object[]{this}, -465746245, 465746245, System.identityHashCode(this));
    }

    private Unit runDelete() throws Exception {
        // Uses the same constant pair as the nested call in dispatchDelete.
        return (Unit) dispatch(new Object[]{this}, 1596926704, -1596926703, System.identityHashCode(this));
    }
}
