// Stand-in for the obfuscator runtime com.strings.runtime.FeistelState that the code's hidden strings call (not served).
// It decodes nothing: the code keeps its hidden strings hidden.
package com.strings.runtime;

public final class FeistelState {
    public int left;
    public int right;
    public int offset;

    public static void mixKeys(int[] roundKeys) {
        throw new UnsupportedOperationException("hidden string");
    }

    public static int roundFunction(int value) {
        throw new UnsupportedOperationException("hidden string");
    }
}
