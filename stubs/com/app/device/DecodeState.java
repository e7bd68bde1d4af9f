// Stand-in for the obfuscator runtime com.app.device.DecodeState that the code's hidden strings call (not served).
// It decodes nothing: the code keeps its hidden strings hidden.
package com.app.device;

public final class DecodeState {
    public int length;
    public int position;
}
