// Stand-in for the obfuscator runtime com.strings.decoder.DecodeBuffer that the code's hidden strings call (not served).
// It decodes nothing: the code keeps its hidden strings hidden.
package com.strings.decoder;

public final class DecodeBuffer {
    public char current;
    public int index;
    public int rotation;
}
