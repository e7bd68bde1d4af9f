// Stand-in for the obfuscator runtime com.shield.runtime.DecodeState that the code's hidden strings call (not served).
// It decodes nothing: the code keeps its hidden strings hidden.
package com.shield.runtime;

public final class DecodeState {
    public int index;
    public int key;
}
