// Stand-in for the obfuscator runtime com.strings.runtime.CharCursor that the code's hidden strings call (not served).
// It decodes nothing: the code keeps its hidden strings hidden.
package com.strings.runtime;

public final class CharCursor {
    public int position;
    public int size;
}
