// Stand-in for the obfuscator runtime com.strings.cipher.CipherBlock that the code's hidden strings call (not served).
// It decodes nothing: the code keeps its hidden strings hidden.
package com.strings.cipher;

public final class CipherBlock {
    public int index;
    public int left;
    public int right;

    public static void toggleKeyOrder(int[] arg0) {
        throw new UnsupportedOperationException("hidden string");
    }

    public static int mix(int arg0) {
        throw new UnsupportedOperationException("hidden string");
    }
}
