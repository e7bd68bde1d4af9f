// Stand-in for the obfuscator runtime com.guard.runtime.DecodeBuffer2 that the code's hidden strings call (not served).
// It decodes nothing: the code keeps its hidden strings hidden.
package com.guard.runtime;

public final class DecodeBuffer2 {
    public char current;
    public int index;
    public int key;
    public int count;
    public int offset;
    public int position;
    public char previous;
}
