// Stand-in for the obfuscator runtime com.protect.runtime.DecodeBuffer that the code's hidden strings call (not served).
// It decodes nothing: the code keeps its hidden strings hidden.
package com.protect.runtime;

public final class DecodeBuffer {
    public int index;
    public int shift;
    public char current;
}
