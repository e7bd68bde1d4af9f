// Stand-in for the obfuscator runtime com.support.cipher.BlowfishCipher that the code's hidden strings call (not served).
// It decodes nothing: the code keeps its hidden strings hidden.
package com.support.cipher;

public final class BlowfishCipher {
    public int index;
    public int left;
    public int right;

    public static int mix(int half) {
        throw new UnsupportedOperationException("hidden string");
    }

    public static void permute(int[] subkeys) {
        throw new UnsupportedOperationException("hidden string");
    }
}
