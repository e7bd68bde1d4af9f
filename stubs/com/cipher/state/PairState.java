// Stand-in for the obfuscator runtime com.cipher.state.PairState that the code's hidden strings call (not served).
// It decodes nothing: the code keeps its hidden strings hidden.
package com.cipher.state;

public final class PairState {
    public int col1;
    public int col2;
    public int first;
    public int position;
    public int row1;
    public int row2;
    public int second;
}
