// Stand-in for the obfuscator runtime com.cipher.runtime.CharCursor that the code's hidden strings call (not served).
// It decodes nothing: the code keeps its hidden strings hidden.
package com.cipher.runtime;

public final class CharCursor {
    public int offset;
    public int position;

    public static char[] prepare(long key, char[] chars, int seed) {
        throw new UnsupportedOperationException("hidden string");
    }
}
