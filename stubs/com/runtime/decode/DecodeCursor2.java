// Stand-in for the obfuscator runtime com.runtime.decode.DecodeCursor2 that the code's hidden strings call (not served).
// It decodes nothing: the code keeps its hidden strings hidden.
package com.runtime.decode;

public final class DecodeCursor2 {
    public int index;
}
