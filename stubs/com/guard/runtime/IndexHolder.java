// Stand-in for the obfuscator runtime com.guard.runtime.IndexHolder that the code's hidden strings call (not served).
// It decodes nothing: the code keeps its hidden strings hidden.
package com.guard.runtime;

public final class IndexHolder {
    public int index;
}
