// Stand-in for the obfuscator runtime com.shield.core.CharDecoder that the code's hidden strings call (not served).
// It decodes nothing: the code keeps its hidden strings hidden.
package com.shield.core;

public final class CharDecoder {
    public int index;
    public int offset;

    /** Would unpack a hidden string; there is nothing here to unpack it with. */
    public static char[] decode(long key, char[] source, int seed) {
        throw new UnsupportedOperationException("hidden string");
    }
}
