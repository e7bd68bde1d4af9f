/*
 * Returns the string from the native JNIHelper.call1, which NativeInfoProvider wraps with an empty
 * default.
 */
package app.device

import com.beldeto.secure.core.tools.JNIHelper

internal object NativeInfoLookup : Function0<String> {
    override fun invoke(): String {
        return JNIHelper.call1()
    }
}
