// Stand-in for the obfuscator runtime com.stringprotect.cipher.BlowfishCipher that the code's hidden strings call (not served).
// It decodes nothing: the code keeps its hidden strings hidden.
package com.stringprotect.cipher;

public final class BlowfishCipher {
    public int index;
    public int left;
    public int right;

    public static void expandKey(int[] subkeys) {
        throw new UnsupportedOperationException("hidden string");
    }

    public static int round(int half) {
        throw new UnsupportedOperationException("hidden string");
    }
}
