/*
 * Inserts an array of entities through the DAO's insert adapter inside one transaction and returns
 * Unit. call() passes the instance to the static dispatch, whose result over two constants and the
 * identity hash picks either insertEntities or the relay dispatchInsert, which calls dispatch
 * again with another pair. Each routine advances the shared static counters stateB and stateC, and
 * the parity of each new value decides whether it returns or throws, so every call's outcome rests
 * on counter state left by earlier calls.
 */
package com.selbevia.origo.api.sds.internal;

import java.util.concurrent.Callable;

import kotlin.Unit;

final class EntityInsertCallable implements Callable {
    /**
     * Set to 1 and 0 in the static block, so insertEntities first computes 114 from stateB.
     */
    private static int stateB;
    private static int stateC;
    private SdsDaoImpl dao;
    private OrigoSdsEntity[] entities;

    static {
        stateC = 0;
        stateB = 1;
    }

    public static Object dispatch(Object[] arr, int first, int second, int hash) {
        int firstOnly = ~(~first | second);
        // A sum other than 1 selects insertEntities and a sum of 1 selects dispatchInsert; arr[0]
        // must hold an EntityInsertCallable.
        return first * 71 + second * -69 + (~(second | hash) | firstOnly) * -140 + ~(first | second | hash) * 70
                + (~(first | hash) | (~(~second | first) | firstOnly)) * 70 != 1
                ? insertEntities(arr) : dispatchInsert(arr);
    }

    EntityInsertCallable(SdsDaoImpl dao, OrigoSdsEntity[] entities) {
        this.dao = dao;
        this.entities = entities;
    }

    private static Object dispatchInsert(Object[] arr) {
        EntityInsertCallable entityInsertCallable = (EntityInsertCallable) arr[0];
        int current = stateB;
        // Adds 0x16 to current, and the next line subtracts one, so next = stateB + 21.
        int sum = ((current | 0x16) << 1) - (current ^ 0x16);
        int next = (sum & ~0) + (sum | 0xffffffff);
        stateC = next % 128;
        Unit unit = (Unit) dispatch(new Object[]{entityInsertCallable}, 220290009, -220290009, System.identityHashCode(entityInsertCallable));
        int counter = stateC;
        // Reduces to counter + 85; from 22 it gives 107, which is odd, so the guard is skipped.
        int after = ((counter ^ 0x55 | counter & 0x55) << 1) - ~-(~counter & 0x55 | counter & ~0x55) - 1;
        stateB = after % 128;
        if (after % 2 == 0) {
            // Counter parity guard: throws ArithmeticException
            int trap = 98 / 0;
        }
        return unit;
    }

    private static Object insertEntities(Object[] arr) {
        EntityInsertCallable entityInsertCallable = (EntityInsertCallable) arr[0];
        int current = stateB;
        // xor plus carry is a bitwise split of an addition, so next = stateB + 113; from 1 it is
        // 114, which is even and selects the first block.
        int xor = current & ~0x71 | ~current & 0x71;
        int carry = (current & 0x71) << 1;
        int next = ((xor | carry) << 1) - (carry ^ xor);
        stateC = next % 128;
        if (next % 2 == 0) {
            // The insert and the success mark share one try, so a failing insert leaves the
            // transaction unmarked and endTransaction rolls back every entity in the array.
            entityInsertCallable.dao.db.beginTransaction();
            Unit unit;
            try {
                entityInsertCallable.dao.insertAdapter.insert(entityInsertCallable.entities);
                entityInsertCallable.dao.db.setTransactionSuccessful();
                unit = Unit.INSTANCE;
            } finally {
                entityInsertCallable.dao.db.endTransaction();
            }
            int counter = stateC;
            // Equals counter + 89; from 114 it is 203, which is odd, so Unit is returned and
            // stateB keeps 75.
            int after = ((counter ^ 0x59 | counter & 0x59) << 1) - ~-(~counter & 0x59 | counter & ~0x59) - 1;
            stateB = after % 128;
            if (after % 2 != 0) {
                return unit;
            }
            // Counter parity guard: throws NullPointerException
            throw null;
        }
        // This branch performs and commits the same insert before the throw, so the rows stay
        // stored even though the caller receives an exception.
        entityInsertCallable.dao.db.beginTransaction();
        try {
            entityInsertCallable.dao.insertAdapter.insert(entityInsertCallable.entities);
            entityInsertCallable.dao.db.setTransactionSuccessful();
        } finally {
            entityInsertCallable.dao.db.endTransaction();
        }
        // Counter parity guard: throws NullPointerException
        throw null;
    }

    @Override
    public final Object call() throws Exception {
        // Sends this and its identity hash to dispatch with a constant pair that differs from the
        // nested call's pair.
        return dispatch(new Object[]{this}, 1860174152, -1860174151, System.identityHashCode(this));
    }

    private Unit invokeInsert() throws Exception {
        // Same constant pair as the nested call in dispatchInsert.
        return (Unit) dispatch(new Object[]{this}, 220290009, -220290009, System.identityHashCode(this));
    }
}
