/*
 * Runs the DAO's deleteAllStatement as a Callable, with the stored name (or SQL NULL) bound to its
 * first parameter. call() passes a key pair and the identity hash to dispatch, which routes to
 * either executeDeleteByName or returnUnit. returnUnit passes a second key pair back into dispatch
 * and returns the Unit. Both static counters are shared across instances and are updated with
 * mod-128 arithmetic on every path.
 */
package com.selbevia.origo.analytics.data.sds.roomdb;

import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.concurrent.Callable;

import kotlin.Unit;

final class DeleteByNameCallable implements Callable {
  // Counters only feed the arithmetic guards around the actual work.
  private static int returnState;

  private static int lastResult = 1;

  private String name;

  private MelSdsDaoImpl dao;

  DeleteByNameCallable(MelSdsDaoImpl dao, String name) {
    this.dao = dao;
    this.name = name;
  }

  // Selects the guarded wrapper or the statement execution from the key pair.
  public static Object dispatch(Object[] objArr, int x, int y, int hash) {
    int notY = ~y;
    // A result of 1 selects 'Z' and runs returnUnit. Any other value runs executeDeleteByName.
    return ((x * -300 + y * 302 + ~(x | y | hash) * -301 + (~(notY | hash) | ~(~hash | x)) * -301 + (~(~x | hash) | notY) * 301) == 1 ? 'Z' : 'A') != 'Z' ? executeDeleteByName(objArr) : returnUnit(objArr);
  }

  @Override 
  public final Object call() throws Exception {
    return dispatch(new Object[]{this}, 347845229, -347845228, System.identityHashCode(this));
  }

  private static Object executeDeleteByName(Object[] objArr) {
    DeleteByNameCallable deleteByNameCallable = (DeleteByNameCallable) objArr[0];
    // (a & 97) + (a | 97) equals a + 97, so a lastResult of 1 stores 98 in returnState.
    int i = (lastResult & 97) + (lastResult | 97);
    returnState = i % 128;
    int i2 = i % 2;
    SupportSQLiteStatement acquire = deleteByNameCallable.dao.deleteAllStatement.acquire();
    Object obj = deleteByNameCallable.name;
    // A null name selects 'T' and takes the else branch, which binds SQL NULL. A non-null name is
    // bound as a string.
    if ((obj == null ? (char) 'T' : '8') != 'T') {
      acquire.bindString(1, deleteByNameCallable.name);
      int i3 = lastResult;
      int i4 = (i3 & (~81)) | ((~i3) & 81);
      int i5 = (i3 & 81) << 1;
      int i6 = i4 & i5;
      // i4 is a ^ 81 and i5 is twice a & 81, so i7 equals lastResult + 81. A lastResult of 1 gives
      // 82.
      int i7 = (i6 << 1) + (i4 ^ i5);
      returnState = i7 % 128;
      int i8 = i7 % 2;
    } else {
      int i9 = returnState;
      // 2(a | 22) - (a ^ 22) equals a + 22, and the trailing -1 makes i10 equal to returnState +
      // 21.
      int i10 = ((((i9 | 22) << 1) - (i9 ^ 22)) - 0) - 1;
      lastResult = i10 % 128;
      int i11 = i10 % 2;
      acquire.bindNull(1);
      int i12 = lastResult + 23;
      returnState = i12 % 128;
      int i13 = i12 % 2;
    }
    deleteByNameCallable.dao.__db.beginTransaction();
    Unit unit;
    try {
      acquire.executeUpdateDelete();
      deleteByNameCallable.dao.__db.setTransactionSuccessful();
      unit = Unit.INSTANCE;
    } finally {
      deleteByNameCallable.dao.__db.endTransaction();
      // The statement is released after endTransaction inside finally, so it is returned whether
      // or not the delete throws.
      deleteByNameCallable.dao.deleteAllStatement.release(acquire);
    }
    int i14 = lastResult;
    int i15 = (i14 & 109) + (i14 | 109);
    returnState = i15 % 128;
    if (i15 % 2 != 0) {
      try {
        int i16 = 41 / 0;
        return unit;
      } catch (Throwable th) {
        throw th;
      }
    }
    return unit;
  }

  private static Object returnUnit(Object[] objArr) {
    DeleteByNameCallable deleteByNameCallable = (DeleteByNameCallable) objArr[0];
    int i = (returnState & 51) + (returnState | 51);
    lastResult = i % 128;
    // An odd i selects 'W' and takes the first branch. An even i falls through to the code below
    // it.
    if ((i % 2 == 0 ? '\"' : 'W') == 'W') {
      Unit unit = (Unit) dispatch(new Object[]{deleteByNameCallable}, 2033792151, -2033792151, System.identityHashCode(deleteByNameCallable));
      int i2 = returnState;
      int i3 = (i2 & 65) + (i2 | 65);
      lastResult = i3 % 128;
      if ((i3 % 2 == 0 ? ':' : ']') != ':') {
        return unit;
      }
      try {
        int i4 = 8 / 0;
        return unit;
      } catch (Throwable th) {
        throw th;
      }
    }
    Unit unit2 = (Unit) dispatch(new Object[]{deleteByNameCallable}, 2033792151, -2033792151, System.identityHashCode(deleteByNameCallable));
    try {
      throw null;
    } catch (Throwable th2) {
      throw th2;
    }
  }

  private Unit runDelete() throws Exception {
    // The key pair here is the same one returnUnit passes to dispatch.
    return (Unit) dispatch(new Object[]{this}, 2033792151, -2033792151, System.identityHashCode(this));
  }
}
