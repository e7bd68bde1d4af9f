// Stand-in for the obfuscator runtime com.strings.runtime.StepCounter that the code's hidden strings call (not served).
// It decodes nothing: the code keeps its hidden strings hidden.
package com.strings.runtime;

public final class StepCounter {
    public int index;
}
