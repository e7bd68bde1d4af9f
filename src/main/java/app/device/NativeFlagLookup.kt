/*
 * Returns the integer from the native JNIHelper.call0 entry point, which DebuggerDetector ORs into
 * its flags.
 */
package app.device

import com.beldeto.secure.core.tools.JNIHelper

internal object NativeFlagLookup : Function0<Int> {
    override fun invoke(): Int {
        return JNIHelper.call0()
    }
}
