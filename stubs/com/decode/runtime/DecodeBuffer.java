// Stand-in for the obfuscator runtime com.decode.runtime.DecodeBuffer that the code's hidden strings call (not served).
// It decodes nothing: the code keeps its hidden strings hidden.
package com.decode.runtime;

public final class DecodeBuffer {
    public char current;
    public int index;
    public int shift;
}
