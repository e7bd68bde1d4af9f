// Stand-in for the obfuscator runtime com.stringprotect.cipher.StringCursor that the code's hidden strings call (not served).
// It decodes nothing: the code keeps its hidden strings hidden.
package com.stringprotect.cipher;

public final class StringCursor {
    public int index;
}
