// Stand-in for the obfuscator runtime com.shield.strings.BlockCursor that the code's hidden strings call (not served).
// It decodes nothing: the code keeps its hidden strings hidden.
package com.shield.strings;

public final class BlockCursor {
    public int index;
    public int position;
}
