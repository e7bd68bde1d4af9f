/*
 * Applies one update statement from the DAO inside a database transaction, binding a value, an id
 * and a key. It returns Kotlin's Unit so it fits Callable<Unit>. call() and invokeUpdate() hand
 * the instance to dispatch in a one-element array. dispatch tests the ids and the identity hash
 * arithmetically and runs either runUpdate or updateInTransaction. runUpdate re-enters dispatch
 * with invokeUpdate's ids. The static counter and seed are shared by all instances and rewritten
 * on each pass without changing which statement runs.
 */
package com.selbevia.origo.api.sds.internal;

import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.concurrent.Callable;

import kotlin.Unit;

// runs the update statement inside a transaction
final class UpdateCallable implements Callable<Unit> {
  public static Object dispatch(Object[] input, int invocationId, int complementId, int instanceId) {
    Object result;
        {
            int a=invocationId, b=complementId;
            result = ((a*221)+(b*-219)+((~(~a|~b)|~(~instanceId|a|b))*220)+((~(~instanceId|b)|a)*-440)+((a|b|instanceId)*220)) == 1 ? UpdateCallable.runUpdate(input) : UpdateCallable.updateInTransaction(input);
        }
    return result;
  }

  private static int counter;

  private static int seed = 1;

  private SdsDaoImpl sdsDao;

  private String value;

  private long id;

  private String key;

  UpdateCallable(SdsDaoImpl sdsDao, String value, long id, String key) {
    this.sdsDao = sdsDao;
    this.value = value;
    this.id = id;
    this.key = key;
  }

  private static Object runUpdate(Object[] input) {
    final int t = 2;
    final UpdateCallable __this = (UpdateCallable) input[0];
    int c = seed;
    counter = (((c & 111) + (c | 111)) % 128);
        {
            Unit unit = null;
            if ((counter % t == 0)) {
                // Both branches issue the same dispatch with invokeUpdate's id pair.
                unit = ((Unit) UpdateCallable.dispatch(new Object[]{__this},-1488733885, 1488733885, System.identityHashCode(__this)));
            } else {
                unit = ((Unit) UpdateCallable.dispatch(new Object[]{__this},-1488733885, 1488733885, System.identityHashCode(__this)));
                ((Object)null).hashCode();
            }
            return unit;
        }
  }

  private static Object updateInTransaction(Object[] input) {
    final UpdateCallable __this = (UpdateCallable) input[0];
    int c = seed;
    // Worked example: with seed at its initial 1, (1&41)+(1|41) = 1+41 = 42.
    counter = (((c & 41) + (c | 41)) % 128);
    // update
    final SupportSQLiteStatement _stmt = __this.sdsDao.updateStatement.acquire();
    // Placeholders are 1-based: value binds to the first, id to the second and key to the third
    // parameter of the shared update statement acquired above.
    int _argIndex = 1;
    _stmt.bindString(_argIndex, __this.value);
    _argIndex = 2;
    _stmt.bindLong(_argIndex, __this.id);
    _argIndex = 3;
    _stmt.bindString(_argIndex, __this.key);
    Unit _result;
    try {
      __this.sdsDao.database.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        // The transaction is marked successful only after executeUpdateDelete returns, so an
        // exception there makes endTransaction roll the change back.
        __this.sdsDao.database.setTransactionSuccessful();
        _result = Unit.INSTANCE;
      } finally {
        __this.sdsDao.database.endTransaction();
      }
    } finally {
      // Returns the acquired statement to the DAO's shared holder whether or not the transaction
      // committed.
      __this.sdsDao.updateStatement.release(_stmt);
    }
    // Continuing the example, counter 42 gives (42+111-1-1) % 128 = 151 % 128 = 23.
    seed = ((counter + 111 - 1 - 1) % 128);
    return _result;
  }

  @Override
  public final Unit call() throws Exception {
    return ((Unit) dispatch(new Object[]{this},-97551700, 97551701, System.identityHashCode(this)));
  }

  private Unit invokeUpdate() throws Exception {
    return ((Unit) dispatch(new Object[]{this},-1488733885, 1488733885, System.identityHashCode(this)));
  }
}
