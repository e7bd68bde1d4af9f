// Stand-in for the obfuscator runtime com.decoder.base.DecodeState that the code's hidden strings call (not served).
// It decodes nothing: the code keeps its hidden strings hidden.
package com.decoder.base;

public final class DecodeState {
    public int index;
    public int length;
}
