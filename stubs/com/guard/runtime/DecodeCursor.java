// Stand-in for the obfuscator runtime com.guard.runtime.DecodeCursor that the code's hidden strings call (not served).
// It decodes nothing: the code keeps its hidden strings hidden.
package com.guard.runtime;

public final class DecodeCursor {
    public int index;
    public int length;
    public int position;
}
