// Stand-in for the obfuscator runtime com.protection.runtime.CipherState that the code's hidden strings call (not served).
// It decodes nothing: the code keeps its hidden strings hidden.
package com.protection.runtime;

public final class CipherState {
    public int index;
    public int position;
    public char firstChar;
    public char secondChar;
    public char first;
    public char second;
    public int firstRow;
    public int firstColumn;
    public int secondRow;
    public int secondColumn;
}
