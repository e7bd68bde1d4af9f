// Stand-in for the obfuscator runtime com.guard.runtime.DecodeState that the code's hidden strings call (not served).
// It decodes nothing: the code keeps its hidden strings hidden.
package com.guard.runtime;

public final class DecodeState {
    public char current;
    public int index;
    public int key;
    public int position;
    public char previous;
}
