/*
 * Runs a Room query as a Callable and yields the int in the first column of the first row. It
 * yields null when there is no row or that column is NULL. call() passes a key pair to dispatch.
 * If the expression is not 1, dispatch runs the guarded branch inline by calling itself with a
 * second pair; a value of 1 calls queryFirstInt. The query is released in finally once the cursor
 * closes.
 */
package com.selbevia.origo.analytics.data.sds.roomdb;

import android.database.Cursor;

import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;

import java.util.concurrent.Callable;

final class QueryFirstIntCallable implements Callable {
  // Counters only feed the arithmetic guards around the actual work.
  private static int returnState = 1;

  private static int lastResult;

  private RoomSQLiteQuery query;

  private MelSdsDaoImpl dao;

  QueryFirstIntCallable(MelSdsDaoImpl dao, RoomSQLiteQuery query) {
    this.dao = dao;
    this.query = query;
  }

  // Either runs the guarded wrapper inline or executes the query, depending on the key pair.
  public static Object dispatch(Object[] objArr, int x, int y, int hash) {
    int notX = ~x;
    Object result;
    // Any value other than 1 runs the inline wrapper, and 1 runs queryFirstInt.
    if (x * 273 + y * -271 + (~(~y | notX | ~hash) | ~(x | y | hash)) * -272 + (~(notX | hash) | ~(notX | y)) * -272 + (~(x | hash) | y) * 272 != 1) {
      QueryFirstIntCallable queryFirstIntCallable = (QueryFirstIntCallable) objArr[0];
      int i = lastResult;
      int i2 = (i | 65) << 1;
      int i3 = -(i ^ 65);
      // 2(a | 65) - (a ^ 65) equals a + 65, so a lastResult of 0 stores 65 in returnState.
      int i4 = (i2 ^ i3) + ((i3 & i2) << 1);
      returnState = i4 % 128;
      int i5 = i4 % 2;
      result = (Integer) dispatch(new Object[]{queryFirstIntCallable}, 1463443316, -1463443315, System.identityHashCode(queryFirstIntCallable));
      int i6 = returnState;
      int i7 = (i6 | 35) << 1;
      int i8 = -(i6 ^ 35);
      int i9 = (i7 ^ i8) + ((i8 & i7) << 1);
      lastResult = i9 % 128;
      int i10 = i9 % 2;
    } else {
      result = queryFirstInt(objArr);
    }
    return result;
  }

  private Integer runQuery() throws Exception {
    // The key pair here is the same one the inline branch of dispatch uses.
    return (Integer) dispatch(new Object[]{this}, 1463443316, -1463443315, System.identityHashCode(this));
  }

  @Override 
  public final Object call() throws Exception {
    return dispatch(new Object[]{this}, -634334509, 634334509, System.identityHashCode(this));
  }

  private static Object queryFirstInt(Object[] objArr) {
    QueryFirstIntCallable queryFirstIntCallable = (QueryFirstIntCallable) objArr[0];
    int i = lastResult + 31 - 1 - 1;
    returnState = i % 128;
    int i2 = i % 2;
    Integer integer = null;
    // The third argument is DBUtil.query's maybeCopy flag, true only when i2 is even. For example,
    // a lastResult of 0 gives i = 29 and i2 = 1, so the flag is false. No cancellation signal is
    // passed.
    Cursor cursor = DBUtil.query(queryFirstIntCallable.dao.__db, queryFirstIntCallable.query, i2 == 0, null);
    try {
      if (cursor.moveToFirst()) {
        // A NULL in column 0 leaves integer as null, so callers can tell NULL apart from a stored
        // 0.
        if (!cursor.isNull(0)) {
          integer = cursor.getInt(0);
          int i3 = returnState;
          int i4 = (i3 ^ 101) + ((i3 & 101) << 1);
          lastResult = i4 % 128;
          int i5 = i4 % 2;
        } else {
          int i3 = returnState + 30 - 1;
          int i4 = i3 % 128;
          lastResult = i4;
          int i5 = i3 % 2;
          int i6 = (i4 ^ 39) + ((i4 & 39) << 1);
          returnState = i6 % 128;
          int i7 = i6 % 2;
        }
        int i8 = returnState;
        int i9 = (i8 & 38) + (i8 | 38) - 1;
        lastResult = i9 % 128;
        int i10 = i9 % 2;
      } else {
        int i3 = lastResult;
        int i4 = (i3 & 3) + (i3 | 3);
        returnState = i4 % 128;
        int i5 = i4 % 2;
      }
    } finally {
      // The cursor is closed before the query is released. Both steps run even if reading the row
      // throws.
      cursor.close();
      queryFirstIntCallable.query.release();
    }
    int i11 = returnState;
    int i12 = (i11 ^ 21) + ((i11 & 21) << 1);
    lastResult = i12 % 128;
    if (i12 % 2 != 0) {
      try {
        int i13 = 71 / 0;
        return integer;
      } catch (Throwable th) {
        throw th;
      }
    }
    return integer;
  }
}
