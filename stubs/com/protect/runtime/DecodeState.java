// Stand-in for the obfuscator runtime com.protect.runtime.DecodeState that the code's hidden strings call (not served).
// It decodes nothing: the code keeps its hidden strings hidden.
package com.protect.runtime;

public final class DecodeState {
    public int index;
    public char current;
    public int shift;
}
