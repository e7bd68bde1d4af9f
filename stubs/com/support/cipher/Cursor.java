// Stand-in for the obfuscator runtime com.support.cipher.Cursor that the code's hidden strings call (not served).
// It decodes nothing: the code keeps its hidden strings hidden.
package com.support.cipher;

public final class Cursor {
    public int length;
    public int position;
}
