// Stand-in for the obfuscator runtime com.app.device.DecodeCursor that the code's hidden strings call (not served).
// It decodes nothing: the code keeps its hidden strings hidden.
package com.app.device;

public final class DecodeCursor {
    public int position;
}
