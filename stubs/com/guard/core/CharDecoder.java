// Stand-in for the obfuscator runtime com.guard.core.CharDecoder that the code's hidden strings call (not served).
// It decodes nothing: the code keeps its hidden strings hidden.
package com.guard.core;

public final class CharDecoder {
    public int index;
    public int offset;

    public static char[] decode(long arg0, char[] arg1, int arg2) {
        throw new UnsupportedOperationException("hidden string");
    }
}
