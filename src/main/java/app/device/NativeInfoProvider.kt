/*
 * Exposes the native info string through SafeRunner, with an empty string as the default.
 */
package app.device

import app.calmenex.SafeRunner

class NativeInfoProvider {
    fun getNativeInfo(): String {
        return SafeRunner.runOrDefault(NativeInfoLookup, "")
    }
}
