// Stand-in for the obfuscator runtime com.protection.runtime.DecodeBuffer2 that the code's hidden strings call (not served).
// It decodes nothing: the code keeps its hidden strings hidden.
package com.protection.runtime;

public final class DecodeBuffer2 {
    public int index;
    public int count;
    public char current;
    public char lastChar;
}
