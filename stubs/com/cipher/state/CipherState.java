// Stand-in for the obfuscator runtime com.cipher.state.CipherState that the code's hidden strings call (not served).
// It decodes nothing: the code keeps its hidden strings hidden.
package com.cipher.state;

public final class CipherState {
    public int key;
    public int position;
}
