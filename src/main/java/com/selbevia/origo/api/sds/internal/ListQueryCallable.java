/*
 * Collects the first column of every row of a Room query into a list of strings, for use as a
 * Callable. call() and invokeQuery() pass the instance in a one-element array to dispatch.
 * dispatch applies an arithmetic test to the two ids and the identity hash, then runs either
 * queryAllStrings or runQuery. runQuery re-enters dispatch with invokeQuery's ids. The static
 * counter and seed are shared across instances and changed along the way, while the cursor loop's
 * parity ternary picks between identical moveToNext calls.
 */
package com.selbevia.origo.api.sds.internal;

import android.database.Cursor;

import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

// list query
final class ListQueryCallable implements Callable<List<String>> {
  public static Object dispatch(Object[] input, int invocationId, int complementId, int instanceId) {
    Object result;
        {
            int a=invocationId, b=complementId;
            result = (((a*881)+(b*881)+((~(~b|instanceId)|~(~a|~b)|~(~a|instanceId))*-880)+((b|~(~a|~instanceId)|~(a|instanceId))*-880)+((~(a|instanceId))*880)) == 1) ? ListQueryCallable.queryAllStrings(input) : ListQueryCallable.runQuery(input);
        }
    return result;
  }

  private static int counter = 1;

  private static int seed = 0;

  private SdsDaoImpl sdsDao;

  private RoomSQLiteQuery query;

  ListQueryCallable(SdsDaoImpl sdsDao, RoomSQLiteQuery query) {
    this.sdsDao = sdsDao;
    this.query = query;
  }

  /**
   * Both branches issue the same dispatch call with invokeQuery's id pair; they differ in what
   * they do with counter afterwards.
   */
  private static Object runQuery(Object[] input) {
    final int t = 2;
    final ListQueryCallable __this = (ListQueryCallable) input[0];
    int c = seed;
    counter = (((c | 25) + (c & 25)) % 128);
        {
            List<java.lang.String> list = null;
            if ((counter % t != 0)) {
                list = (List<java.lang.String>) ListQueryCallable.dispatch(new Object[]{__this},1069924830, -1069924829, System.identityHashCode(__this));
                int z = seed;
                counter = ((((z | 96) << 1) - (z ^ 96)) - 0 - 1) % 128;
                if ((counter % t == 0)) {
                    throw new ArithmeticException("/ by zero");
                }
            } else {
                list = (List<java.lang.String>) ListQueryCallable.dispatch(new Object[]{__this},1069924830, -1069924829, System.identityHashCode(__this));
                ((Object)null).hashCode();
            }
            return (java.util.List<java.lang.String>)list;
        }
  }

  private static Object queryAllStrings(Object[] input) {
    final ListQueryCallable __this = (ListQueryCallable) input[0];
    // The cursor is obtained before the try, so if the query itself throws, there is no cursor to
    // close and the query is not released here.
    final Cursor _cursor = DBUtil.query(__this.sdsDao.database, __this.query, false, null);
    final List<String> _result;
    try {
      // Presizing with getCount avoids regrowth, and an empty result returns an empty list rather
      // than null.
      _result = new ArrayList<String>(_cursor.getCount());
      int c = counter;
      // Worked example: counter 1 gives (1|95)+(1&95) = 95+1 = 96, so seed starts even.
      seed = (((c | 95) + (c & 95)) % 128);
            {
                while (((seed % 2 != 0) ? _cursor.moveToNext() : _cursor.moveToNext())) {
                    int cc = seed;
                    counter = (((cc & 27) - ~(cc | 27) - 1) % 128);
                    // Rows are appended in cursor order, one element per row, with duplicates
                    // kept.
                    final String _item = _cursor.getString(0);
                    _result.add(_item);
                }
            }
    } finally {
      // Runs even if reading fails. Releasing returns the query to Room's pool, so the same
      // instance is not meant to run twice.
      _cursor.close();
      __this.query.release();
    }
    int c = counter;
    seed = (((c & 77) + (c | 77)) % 128);
    if (seed % 2 != 0) {
      ((Object)null).hashCode();
    }
    return _result;
  }

  @Override
  public final List<String> call() throws Exception {
    return ((List<java.lang.String>)dispatch(new Object[]{this},849346598, -849346598, System.identityHashCode(this)));
  }

  private List<String> invokeQuery() throws Exception {
    return ((List<java.lang.String>)dispatch(new Object[]{this},1069924830, -1069924829, System.identityHashCode(this)));
  }
}
