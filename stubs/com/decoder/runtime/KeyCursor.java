// Stand-in for the obfuscator runtime com.decoder.runtime.KeyCursor that the code's hidden strings call (not served).
// It decodes nothing: the code keeps its hidden strings hidden.
package com.decoder.runtime;

public final class KeyCursor {
    public int index;
    public int keyIndex;

    public static char[] expand(long key, char[] chars, int offset) {
        throw new UnsupportedOperationException("hidden string");
    }
}
