// Stand-in for the obfuscator runtime com.cipher.state.BlowfishCipher that the code's hidden strings call (not served).
// It decodes nothing: the code keeps its hidden strings hidden.
package com.cipher.state;

public final class BlowfishCipher {
    public int blockIndex;
    public int leftHalf;
    public int rightHalf;
    public int state;

    public static void expandKey(int[] subkeys) {
        throw new UnsupportedOperationException("hidden string");
    }

    public static int feistel(int half) {
        throw new UnsupportedOperationException("hidden string");
    }
}
