// Stand-in for the obfuscator runtime com.obfuscation.runtime.DecodeCursor that the code's hidden strings call (not served).
// It decodes nothing: the code keeps its hidden strings hidden.
package com.obfuscation.runtime;

public final class DecodeCursor {
    public int index;
}
