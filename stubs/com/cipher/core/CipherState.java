// Stand-in for the obfuscator runtime com.cipher.core.CipherState that the code's hidden strings call (not served).
// It decodes nothing: the code keeps its hidden strings hidden.
package com.cipher.core;

public final class CipherState {
    public char current;
    public int index;
}
