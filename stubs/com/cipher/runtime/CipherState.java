// Stand-in for the obfuscator runtime com.cipher.runtime.CipherState that the code's hidden strings call (not served).
// It decodes nothing: the code keeps its hidden strings hidden.
package com.cipher.runtime;

public final class CipherState {
    public int index;
    public int seed;
    public char firstChar;
    public char secondChar;
    public int firstRow;
    public int secondRow;
    public int firstColumn;
    public int secondColumn;
}
