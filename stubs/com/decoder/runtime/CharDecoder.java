// Stand-in for the obfuscator runtime com.decoder.runtime.CharDecoder that the code's hidden strings call (not served).
// It decodes nothing: the code keeps its hidden strings hidden.
package com.decoder.runtime;

public final class CharDecoder {
    public int index;
    public int offset;
    public int runtime;

    public static char[] decode(long key, char[] chars, int length) {
        throw new UnsupportedOperationException("hidden string");
    }
}
