// Stand-in for the obfuscator runtime com.decoder.runtime.DecodeCursor that the code's hidden strings call (not served).
// It decodes nothing: the code keeps its hidden strings hidden.
package com.decoder.runtime;

public final class DecodeCursor {
    public int index;
    public int length;
}
