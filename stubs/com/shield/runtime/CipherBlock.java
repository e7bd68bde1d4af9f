// Stand-in for the obfuscator runtime com.shield.runtime.CipherBlock that the code's hidden strings call (not served).
// It decodes nothing: the code keeps its hidden strings hidden.
package com.shield.runtime;

public final class CipherBlock {
    public int left;
    public int right;
    public int position;

    public static void swapKeyOrder(int[] roundKeys) {
        throw new UnsupportedOperationException("hidden string");
    }

    public static int roundFunction(int value) {
        throw new UnsupportedOperationException("hidden string");
    }
}
