// Stand-in for the obfuscator runtime com.guard.runtime.CharDecoder that the code's hidden strings call (not served).
// It decodes nothing: the code keeps its hidden strings hidden.
package com.guard.runtime;

public final class CharDecoder {
    public int index;
    public int position;

    /** Would unpack a hidden string; there is nothing here to unpack it with. */
    public static char[] decode(long key, char[] source, int seed) {
        throw new UnsupportedOperationException("hidden string");
    }
}
