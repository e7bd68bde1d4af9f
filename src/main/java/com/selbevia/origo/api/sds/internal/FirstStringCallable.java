/*
 * Reads a single string from the first column of the first row of a Room query, for use as a
 * Callable. call() and invokeQuery() wrap the instance in a one-element array and pass it to
 * dispatch. dispatch applies an arithmetic test to the two ids and the instance's identity hash,
 * then runs either queryFirstString or runQuery. runQuery re-enters dispatch with invokeQuery's id
 * pair. The static counter and seed are shared by every instance and rewritten along the way, but
 * each parity ternary they feed picks between identical calls.
 */
package com.selbevia.origo.api.sds.internal;

import android.database.Cursor;

import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;

import java.util.concurrent.Callable;

// get first string
final class FirstStringCallable implements Callable<String> {
  /**
   * Both arms of the final ternary are static methods reading the same array, so input[0] must
   * hold a FirstStringCallable whichever branch the test selects.
   */
  public static Object dispatch(Object[] input, int invocationId, int complementId, int instanceId) {
    Object result;
        {
            int a=invocationId, b=complementId;
            result = (((a*399)+(b*399)+((~(~a|b)|~(~b|a)|~(~b|instanceId))*398)+((a|b)*-1194)+((~(~instanceId|~b)|~(~a|b)|~(~b|a))*398)) != 1) ? FirstStringCallable.queryFirstString(input) : FirstStringCallable.runQuery(input);
        }
    return result;
  }

  /**
   * Shared by all instances together with seed; each update reduces its value with % 128.
   */
  private static int counter = 1;

  private static int seed = 0;

  private SdsDaoImpl sdsDao;

  private RoomSQLiteQuery query;

  FirstStringCallable(SdsDaoImpl sdsDao, RoomSQLiteQuery query) {
    this.sdsDao = sdsDao;
    this.query = query;
  }

  private static Object queryFirstString(Object[] input) {
    final FirstStringCallable __this = (FirstStringCallable) input[0];
    int c = counter;
    // Worked example: with counter at its initial 1, (1|99)-(1&99) is 98 and (1&99)<<1 is 2, so
    // seed becomes 100.
    seed = ((((c | 99) - (c & 99)) + ((c & 99) << 1)) % 128);
    // Passing false skips copying the cursor, and null supplies no cancellation signal; the cursor
    // is closed in the finally block below.
    final Cursor _cursor = DBUtil.query(__this.sdsDao.database, __this.query, false, null);
    final String _result;
    try {
            {
                // An empty result makes moveToFirst return false, so the method returns null
                // rather than throwing.
                if (((seed % 2 != 0) ? _cursor.moveToFirst() : _cursor.moveToFirst()) == true) {
                    int cc = seed;
                    counter = (((((cc | 109) << 1) - (~cc & 109 | cc & ~109))) % 128);
                    // A SQL NULL in the first column also yields null; only non-null values reach
                    // getString.
                    if (!((counter % 2 != 0) ? _cursor.isNull(0) : _cursor.isNull(0)) == true) {
                        c = counter;
                        seed = ((((c & 120) + (c | 120)) - 1) % 128);
                        _result = ((seed % 2 == 0) ? _cursor.getString(0) : _cursor.getString(0));
                        c = seed;
                        counter = (((c + 44) - 1) % 128);
                    } else {
                        c = counter;
                        seed = ((((c | 113) << 1) - (~c & 113 | c & ~113)) % 128);
                        _result = null;
                    }
                } else {
                    c = counter;
                    seed = ((((c | 113) << 1) - (~c & 113 | c & ~113)) % 128);
                    _result = null;
                }
            }
    } finally {
      // Closing the cursor and releasing the query run even when reading throws. Release hands the
      // RoomSQLiteQuery back to Room's pool, so one instance is meant to run a single time.
      _cursor.close();
      __this.query.release();
    }
    c = counter;
    seed = ((((c | 118) << 1) - (c ^ 118) - 0 - 1) % 128);
    if (seed % 2 != 0) {
      ((Object)null).hashCode();
    }
    return _result;
  }

  @Override
  public final String call() throws Exception {
    return ((java.lang.String)dispatch(new Object[]{this},-288927482, 288927483, System.identityHashCode(this)));
  }

  private String invokeQuery() throws Exception {
    return ((java.lang.String)dispatch(new Object[]{this},-1066224470, 1066224470, System.identityHashCode(this)));
  }

  /**
   * Re-enters dispatch with the same id pair invokeQuery uses and returns whatever that dispatch
   * produces.
   */
  private static String runQuery(Object[] input) {
    final FirstStringCallable __this = (FirstStringCallable) input[0];
    int c = seed;
    counter = (((c&113) + (c|113)) % 128);
    String res = (java.lang.String) FirstStringCallable.dispatch(new Object[]{__this},-1066224470, 1066224470, System.identityHashCode(__this));
    c = seed;
    counter = (((c | 20) * 2 - (c ^ 20)) - 1) % 128;
    return res;
  }
}
