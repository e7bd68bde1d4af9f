// Stand-in for the obfuscator runtime com.runtime.decode.DecodeState that the code's hidden strings call (not served).
// It decodes nothing: the code keeps its hidden strings hidden.
package com.runtime.decode;

public final class DecodeState {
    public int index;
    public int key;
}
