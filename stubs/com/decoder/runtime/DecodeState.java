// Stand-in for the obfuscator runtime com.decoder.runtime.DecodeState that the code's hidden strings call (not served).
// It decodes nothing: the code keeps its hidden strings hidden.
package com.decoder.runtime;

public final class DecodeState {
    public int index;
    public int seed;
}
