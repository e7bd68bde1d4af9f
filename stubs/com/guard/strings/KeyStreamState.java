// Stand-in for the obfuscator runtime com.guard.strings.KeyStreamState that the code's hidden strings call (not served).
// It decodes nothing: the code keeps its hidden strings hidden.
package com.guard.strings;

public final class KeyStreamState {
    public int index;
    public int position;

    public static char[] transform(long key, char[] chars, int offset) {
        throw new UnsupportedOperationException("hidden string");
    }
}
