// Stand-in for the obfuscator runtime com.guard.runtime.HookGuard that the code's hidden strings call (not served).
// It decodes nothing: this guard finds no hook on a plain JVM.
package com.guard.runtime;

public final class HookGuard {
    /** Looks for hooking frameworks in the process; a plain JVM has none to find. */
    public static void invokeHookDetectionGuard() {
    }
}
