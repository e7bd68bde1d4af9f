// Stand-in for the obfuscator runtime com.decrypt.support.DecryptState that the code's hidden strings call (not served).
// It decodes nothing: the code keeps its hidden strings hidden.
package com.decrypt.support;

public final class DecryptState {
    public int index;
    public char currentChar;
}
