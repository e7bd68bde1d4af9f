// Stand-in for the obfuscator runtime com.guard.strings.DecodeCursor that the code's hidden strings call (not served).
// It decodes nothing: the code keeps its hidden strings hidden.
package com.guard.strings;

public final class DecodeCursor {
    public int index;
}
