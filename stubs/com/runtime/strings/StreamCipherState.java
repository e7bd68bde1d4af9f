// Stand-in for the obfuscator runtime com.runtime.strings.StreamCipherState that the code's hidden strings call (not served).
// It decodes nothing: the code keeps its hidden strings hidden.
package com.runtime.strings;

public final class StreamCipherState {
    public char current;
    public int index;
    public int seed;
}
