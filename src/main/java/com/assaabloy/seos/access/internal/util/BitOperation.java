/*
 * Tests, sets and clears single bits of a value, bit 0 the least significant.
 */
package com.assaabloy.seos.access.internal.util;

/**
 * Single bits of flag bytes, bit 0 being the lowest.
 */
public final class BitOperation {

    private BitOperation() {}

    /**
     * For example, isBitSet(0x05, 2) is true, and setBit(0x05, 0, false) gives 0x04.
     */
    public static boolean isBitSet(byte value, int bit) {
        return ((value >> bit) & 1) == 1;
    }

    public static int setBit(int value, int bit, int flag) {
        return setBit(value, bit, flag != 0);
    }

    public static int setBit(int value, int bit, boolean set) {
        return set ? value | (1 << bit) : value & ~(1 << bit);
    }
}
