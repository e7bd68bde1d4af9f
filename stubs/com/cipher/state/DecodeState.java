// Stand-in for the obfuscator runtime com.cipher.state.DecodeState that the code's hidden strings call (not served).
// It decodes nothing: the code keeps its hidden strings hidden.
package com.cipher.state;

public final class DecodeState {
    public int position;
}
