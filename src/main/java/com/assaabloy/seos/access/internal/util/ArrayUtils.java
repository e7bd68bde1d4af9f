/*
 * Returns a new array of the same bytes, or null for null.
 */
package com.assaabloy.seos.access.internal.util;

import java.util.Arrays;

/**
 * Defensive copies of byte arrays.
 */
public final class ArrayUtils {

    private ArrayUtils() {}

    public static byte[] copy(byte[] bytes) {
        return bytes == null ? null : Arrays.copyOf(bytes, bytes.length);
    }
}
