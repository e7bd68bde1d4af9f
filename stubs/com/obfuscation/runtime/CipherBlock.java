// Stand-in for the obfuscator runtime com.obfuscation.runtime.CipherBlock that the code's hidden strings call (not served).
// It decodes nothing: the code keeps its hidden strings hidden.
package com.obfuscation.runtime;

public final class CipherBlock {
    public int index;
    public int left;
    public int right;

    public static void reverseKeys(int[] keys) {
        throw new UnsupportedOperationException("hidden string");
    }

    public static int roundFunction(int value) {
        throw new UnsupportedOperationException("hidden string");
    }
}
