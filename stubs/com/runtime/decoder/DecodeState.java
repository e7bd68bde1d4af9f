// Stand-in for the obfuscator runtime com.runtime.decoder.DecodeState that the code's hidden strings call (not served).
// It decodes nothing: the code keeps its hidden strings hidden.
package com.runtime.decoder;

public final class DecodeState {
    public int index;
    public int offset;

    public static char[] prepare(long key, char[] chars, int seed) {
        throw new UnsupportedOperationException("hidden string");
    }
}
