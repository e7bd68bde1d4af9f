// Stand-in for the obfuscator runtime com.runtime.decoder.StringCursor that the code's hidden strings call (not served).
// It decodes nothing: the code keeps its hidden strings hidden.
package com.runtime.decoder;

public final class StringCursor {
    public int position;
}
