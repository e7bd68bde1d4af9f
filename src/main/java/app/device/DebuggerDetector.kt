/*
 * Combines the platform debugger check with a native flag value into one integer bitmask.
 */
package app.device

import android.os.Debug
import app.calmenex.SafeRunner

class DebuggerDetector {
    fun getDebugFlags(): Int {
        // Bit 1 marks a connected Java debugger and the native value is OR'd in with 0 as its
        // default, so a connected debugger plus native value 4 gives 5.
        return (if (Debug.isDebuggerConnected()) 1 else 0) or SafeRunner.runOrDefault(NativeFlagLookup, 0)
    }
}
