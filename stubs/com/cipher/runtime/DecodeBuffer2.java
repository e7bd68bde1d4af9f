// Stand-in for the obfuscator runtime com.cipher.runtime.DecodeBuffer2 that the code's hidden strings call (not served).
// It decodes nothing: the code keeps its hidden strings hidden.
package com.cipher.runtime;

public final class DecodeBuffer2 {
    public int count;
    public char current;
    public int index;
    public char previous;
}
