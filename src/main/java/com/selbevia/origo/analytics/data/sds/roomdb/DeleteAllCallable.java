/*
 * Runs the DAO's clear statement as a Callable. call() passes one key pair and the identity hash
 * to dispatch, which sends control to either deleteAllGuarded or executeDeleteAll.
 * deleteAllGuarded passes a second key pair back into dispatch and returns the Unit that comes
 * back. Both static counters are shared by every instance of the class and are rewritten on each
 * pass.
 */
package com.selbevia.origo.analytics.data.sds.roomdb;

import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.concurrent.Callable;

import kotlin.Unit;

final class DeleteAllCallable implements Callable {
  // Counters only feed the arithmetic guards around the actual work.
  private static int returnState = 1;

  private static int lastResult;

  private MelSdsDaoImpl dao;

  DeleteAllCallable(MelSdsDaoImpl dao) {
    this.dao = dao;
  }

  // Selects the guarded wrapper or the statement execution from the key pair.
  public static Object dispatch(Object[] objArr, int x, int y, int hash) {
    int notX = ~x;
    int notY = ~y;
    int notHash = ~hash;
    // The integer expression is compared with 1. A match gives char 26, which runs
    // deleteAllGuarded, and any other value runs executeDeleteAll.
    return ((x * 69 + y * -67 + (~(x | y) | ~(notX | notY | notHash) | ~(hash | y)) * -68 + ~(notX | notHash | y) * -68 + (~(notY | notHash) | notX) * 68) == 1 ? (char) 26 : (char) 21) != 26 ? executeDeleteAll(objArr) : deleteAllGuarded(objArr);
  }

  @Override 
  public final Object call() throws Exception {
    return dispatch(new Object[]{this}, 865520561, -865520560, System.identityHashCode(this));
  }

  private static Object executeDeleteAll(Object[] objArr) {
    DeleteAllCallable deleteAllCallable = (DeleteAllCallable) objArr[0];
    int i = (lastResult + 114) - 1;
    returnState = i % 128;
    int i2 = i % 2;
    // The statement is acquired before the transaction opens. It is released in the finally block
    // after endTransaction, so it is handed back even when executeUpdateDelete throws.
    SupportSQLiteStatement acquire = deleteAllCallable.dao.clearStatement.acquire();
    deleteAllCallable.dao.__db.beginTransaction();
    Unit unit;
    try {
      acquire.executeUpdateDelete();
      // This line is reached only after the update succeeds. If it is skipped, endTransaction
      // rolls the delete back.
      deleteAllCallable.dao.__db.setTransactionSuccessful();
      unit = Unit.INSTANCE;
    } finally {
      deleteAllCallable.dao.__db.endTransaction();
      deleteAllCallable.dao.clearStatement.release(acquire);
    }
    int i3 = returnState;
    // (a ^ 5) + ((a & 5) << 1) equals a + 5, so a returnState of 1 stores 6 in lastResult.
    int i4 = (i3 ^ 5) + ((i3 & 5) << 1);
    lastResult = i4 % 128;
    int i5 = i4 % 2;
    return unit;
  }

  private static Object deleteAllGuarded(Object[] objArr) {
    DeleteAllCallable deleteAllCallable = (DeleteAllCallable) objArr[0];
    int i2 = returnState;
    int i3 = (i2 ^ 124) + ((i2 & 124) << 1) - 1;
    lastResult = i3 % 128;
    int i4 = i3 % 2;
    Unit unit = (Unit) dispatch(new Object[]{deleteAllCallable}, -1655034796, 1655034796, System.identityHashCode(deleteAllCallable));
    int i5 = lastResult;
    int i6 = (i5 ^ 102) + ((i5 & 102) << 1);
    int i7 = ~i6 + ((i6 & ~0) << 1);
    returnState = i7 % 128;
    if (i7 % 2 != 0) {
      return unit;
    }
    try {
      int i8 = 17 / 0;
      return unit;
    } catch (Throwable th) {
      throw th;
    }
  }

  private Unit runDelete() throws Exception {
    // The key pair here is the same one that deleteAllGuarded passes to dispatch.
    return (Unit) dispatch(new Object[]{this}, -1655034796, 1655034796, System.identityHashCode(this));
  }
}
