/*
 * Inserts an array of entities through the DAO's insertion adapter inside one transaction, as a
 * Callable. call() passes a key pair and the identity hash to dispatch, which runs either
 * executeInsertAll or insertAllGuarded. insertAllGuarded passes a second key pair back into
 * dispatch and returns the Unit. The static counters are shared by all instances and are rewritten
 * on each pass.
 */
package com.selbevia.origo.analytics.data.sds.roomdb;

import java.util.concurrent.Callable;

import kotlin.Unit;

final class InsertAllCallable implements Callable {
  // Counters only feed the arithmetic guards around the actual work.
  private static int returnState;

  private static int lastResult = 1;

  private MelSdsEntity[] entities;

  private MelSdsDaoImpl dao;

  InsertAllCallable(MelSdsDaoImpl dao, MelSdsEntity[] melSdsEntityArr) {
    this.dao = dao;
    this.entities = melSdsEntityArr;
  }

  // Selects the guarded wrapper or the insert from the key pair.
  public static Object dispatch(Object[] objArr, int x, int y, int hash) {
    int notXOrY = ~x | y;
    int notHash = ~hash;
    // A result of 1 selects '^' and runs executeInsertAll. Any other value runs insertAllGuarded.
    return ((x * 141 + y * -279 + (y | hash) * 140 + (~notXOrY | ~(notHash | y)) * -280 + (~(x | notHash) | ~(~y | x) | ~(notXOrY | hash)) * 140) == 1 ? '^' : 'C') != '^' ? insertAllGuarded(objArr) : executeInsertAll(objArr);
  }

  @Override 
  public final Object call() throws Exception {
    return dispatch(new Object[]{this}, -180387260, 180387260, System.identityHashCode(this));
  }

  private static Object executeInsertAll(Object[] objArr) {
    InsertAllCallable insertAllCallable = (InsertAllCallable) objArr[0];
    int i = lastResult + 24;
    // (i | 0xffffffff) is -1, so i2 = -2 - ~i = i - 1. A lastResult of 1 gives i = 25 and i2 = 24.
    int i2 = ((i | 0xffffffff) << 1) - ~i;
    returnState = i2 % 128;
    int i3 = i2 % 2;
    insertAllCallable.dao.__db.beginTransaction();
    Unit unit;
    try {
      // The whole array is inserted in one transaction. If the insert throws partway,
      // setTransactionSuccessful is never reached and endTransaction discards every row.
      insertAllCallable.dao.insertionAdapter.insert(insertAllCallable.entities);
      insertAllCallable.dao.__db.setTransactionSuccessful();
      unit = Unit.INSTANCE;
    } finally {
      insertAllCallable.dao.__db.endTransaction();
    }
    int i4 = lastResult;
    int i5 = (i4 & 57) + (i4 | 57);
    returnState = i5 % 128;
    int i6 = i5 % 2;
    return unit;
  }

  private static Object insertAllGuarded(Object[] objArr) {
    InsertAllCallable insertAllCallable = (InsertAllCallable) objArr[0];
    int i = lastResult + 58 - 1;
    returnState = i % 128;
    int i2 = i % 2;
    Unit unit = (Unit) dispatch(new Object[]{insertAllCallable}, 984134380, -984134379, System.identityHashCode(insertAllCallable));
    int i3 = lastResult;
    // This is again a sum, lastResult + 43. Its parity picks which branch follows.
    int i4 = (i3 ^ 43) + ((i3 & 43) << 1);
    returnState = i4 % 128;
    if ((i4 % 2 != 0 ? '\\' : 'Y') != '\\') {
      return unit;
    }
    try {
      int i5 = 66 / 0;
      return unit;
    } catch (Throwable th2) {
      throw th2;
    }
  }

  private Unit runInsert() throws Exception {
    // The key pair here is the same one insertAllGuarded passes to dispatch.
    return (Unit) dispatch(new Object[]{this}, 984134380, -984134379, System.identityHashCode(this));
  }
}
