// Stand-in for the obfuscator runtime com.common.decode.DecodeCursor that the code's hidden strings call (not served).
// It decodes nothing: the code keeps its hidden strings hidden.
package com.common.decode;

public final class DecodeCursor {
    public int length;
    public int position;
}
