/*
 * Reports root when a file named su is found, or when the ro.secure lookup returns "0".
 */
package app.device

import app.calmenex.NativeFileChecker
import com.beldeto.secure.core.tools.JNIHelper

class RootDetector {
    private fun isSecureDisabled(): Boolean {
        val secureValue = JNIHelper.call2("ro.secure", "1")
        return secureValue == "0"
    }

    fun isRooted(): Boolean {
        return NativeFileChecker.isFilePresent("su") || isSecureDisabled()
    }
}
