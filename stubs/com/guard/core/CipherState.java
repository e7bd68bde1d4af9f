// Stand-in for the obfuscator runtime com.guard.core.CipherState that the code's hidden strings call (not served).
// It decodes nothing: the code keeps its hidden strings hidden.
package com.guard.core;

public final class CipherState {
    public int index;
    public int count;
}
