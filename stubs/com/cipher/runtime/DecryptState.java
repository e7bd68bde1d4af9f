// Stand-in for the obfuscator runtime com.cipher.runtime.DecryptState that the code's hidden strings call (not served).
// It decodes nothing: the code keeps its hidden strings hidden.
package com.cipher.runtime;

public final class DecryptState {
    public char nextChar;
    public int position;
}
