// Stand-in for the obfuscator runtime com.decoder.runtime.Cursor that the code's hidden strings call (not served).
// It decodes nothing: the code keeps its hidden strings hidden.
package com.decoder.runtime;

public final class Cursor {
    public int index;
}
