// Stand-in for the obfuscator runtime com.guard.runtime.StringCipher that the code's hidden strings call (not served).
// It decodes nothing: the code keeps its hidden strings hidden.
package com.guard.runtime;

public final class StringCipher {
    public int cursor;
    public int offset;

    public static char[] decrypt(long key, char[] chars, int seed) {
        throw new UnsupportedOperationException("hidden string");
    }
}
