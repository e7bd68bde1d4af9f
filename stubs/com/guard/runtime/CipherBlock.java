// Stand-in for the obfuscator runtime com.guard.runtime.CipherBlock that the code's hidden strings call (not served).
// It decodes nothing: the code keeps its hidden strings hidden.
package com.guard.runtime;

public final class CipherBlock {
    public int left;
    public int right;
    public int blockIndex;

    public static void reverseKeySchedule(int[] roundKeys) {
        throw new UnsupportedOperationException("hidden string");
    }

    public static int roundFunction(int value) {
        throw new UnsupportedOperationException("hidden string");
    }
}
