// Stand-in for the obfuscator runtime com.cipher.state.CharIndex that the code's hidden strings call (not served).
// It decodes nothing: the code keeps its hidden strings hidden.
package com.cipher.state;

public final class CharIndex {
    public int index;
}
