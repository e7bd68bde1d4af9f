/*
 * Runs a Room query and collects the first column of each row as strings. call() hands the
 * instance to the static dispatch, whose arithmetic over two constants and the identity hash
 * selects queryStrings or the relay dispatchList, which calls dispatch again with another pair.
 * Both routines advance the shared static counters stateA and stateD, and a parity check on a
 * fresh value decides whether the list is returned or an ArithmeticException is raised.
 */
package com.selbevia.origo.api.sds.internal;

import android.database.Cursor;

import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

final class StringListQuery implements Callable {
    /**
     * From these starting values queryStrings sets stateA to 20 and ends with 135, which is odd,
     * so the list is returned.
     */
    private static int stateA = 0;
    private static int stateD = 1;
    private SdsDaoImpl owner;
    private RoomSQLiteQuery query;

    public static Object dispatch(Object[] arr, int first, int second, int hash) {
        int notFirst = ~first;
        int notHash = ~hash;
        int notSecond = ~second;
        int notBoth = notFirst | notSecond;
        // A sum other than 1 selects queryStrings and a sum of 1 selects dispatchList; arr[0] must
        // be a StringListQuery.
        return first * 868 + second * 868 + (~(notFirst | notHash) | ~(notSecond | notHash)) * -867
                + (~notBoth | ~(notFirst | hash) | ~(notSecond | hash)) * -1734
                + (~(first | notSecond | hash) | (~(second | notFirst | hash) | ~(notHash | notBoth))) * 867 != 1
                ? queryStrings(arr) : dispatchList(arr);
    }

    StringListQuery(SdsDaoImpl owner, RoomSQLiteQuery query) {
        this.owner = owner;
        this.query = query;
    }

    private static Object dispatchList(Object[] arr) {
        StringListQuery stringListQuery = (StringListQuery) arr[0];
        int next = stateD + 113;
        stateA = next % 128;
        // The nested query finishes before the parity test, so the cursor is already closed and
        // the query released when the guard fires.
        List list = (List) dispatch(new Object[]{stringListQuery}, -1506305816, 1506305816, System.identityHashCode(stringListQuery));
        if (next % 2 != 0) {
            // Counter parity guard: throws ArithmeticException
            int trap = 84 / 0;
        }
        return list;
    }

    private static Object queryStrings(Object[] arr) {
        StringListQuery stringListQuery = (StringListQuery) arr[0];
        // false skips copying the cursor, and null passes no cancellation signal.
        Cursor cursor = DBUtil.query(stringListQuery.owner.db, stringListQuery.query, false, null);
        List list;
        try {
            // getCount sizes the list up front; only column 0 of each row is read.
            list = new ArrayList<>(cursor.getCount());
            int current = stateD;
            // Reduces to stateD + 19.
            int next = (current & 0x13) - ~-(-(current | 0x13)) - 1;
            stateA = next % 128;
            while (cursor.moveToNext()) {
                list.add(cursor.getString(0));
                int counter = stateA;
                int xor = counter ^ 0x1d;
                int carry = (counter & 0x1d) << 1;
                // Adds xor and carry, so every row sets stateD to stateA + 29; stateA itself is
                // not changed inside the loop.
                int sum = (xor & carry) + (carry | xor);
                stateD = sum % 128;
            }
        } finally {
            // The cursor closes and the query is released on success and on failure alike, so the
            // RoomSQLiteQuery cannot serve a second call.
            cursor.close();
            stringListQuery.query.release();
        }
        // stateA + 115; with stateA at 20 this gives 135.
        int after = stateA + 115;
        stateD = after % 128;
        if (after % 2 == 0) {
            // Counter parity guard: throws ArithmeticException
            int trap = 82 / 0;
        }
        return list;
    }

    private List<String> loadStrings() throws Exception {
        return (List) dispatch(new Object[]{this}, -1506305816, 1506305816, System.identityHashCode(this));
    }

    @Override
    public final Object call() throws Exception {
        // Passes this with its identity hash; loadStrings uses the other constant pair, the same
        // one as the nested call in dispatchList.
        return dispatch(new Object[]{this}, -626410372, 626410373, System.identityHashCode(this));
    }
}
