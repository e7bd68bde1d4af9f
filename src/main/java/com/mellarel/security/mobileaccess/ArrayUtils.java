/*
 * Static byte-array and list helpers; never instantiated.
 */
package com.mellarel.security.mobileaccess;

import java.util.List;

final class ArrayUtils {
    private ArrayUtils() {
    }

    static byte[] concat(byte[] first, byte[] second) {
        // A null second array returns first itself, not a copy; a null first throws
        // NullPointerException.
        if (second == null) {
            return first;
        }
        final byte[] result = new byte[first.length + second.length];
        System.arraycopy(first, 0, result, 0, first.length);
        System.arraycopy(second, 0, result, first.length, second.length);
        return result;
    }

    static <T> T last(List<T> list) {
        // An empty list yields null instead of throwing.
        return list.isEmpty() ? null : list.get(list.size() - 1);
    }
}
