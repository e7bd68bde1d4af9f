// Stand-in for the obfuscator runtime com.protection.runtime.CipherBlock that the code's hidden strings call (not served).
// It decodes nothing: the code keeps its hidden strings hidden.
package com.protection.runtime;

public final class CipherBlock {
    public int index;
    public int left;
    public int right;

    public static void permuteKey(int[] keys) {
        throw new UnsupportedOperationException("hidden string");
    }

    public static int mix(int value) {
        throw new UnsupportedOperationException("hidden string");
    }
}
