// Stand-in for the obfuscator runtime com.runtime.support.Cursor that the code's hidden strings call (not served).
// It decodes nothing: the code keeps its hidden strings hidden.
package com.runtime.support;

public final class Cursor {
    public int index;
    public int length;
}
