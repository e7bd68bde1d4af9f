// Stand-in for the obfuscator runtime com.protect.runtime.DecodeCursor that the code's hidden strings call (not served).
// It decodes nothing: the code keeps its hidden strings hidden.
package com.protect.runtime;

public final class DecodeCursor {
    public int index;
}
