/*
 * Reads the ro.boot.vbmeta.digest system property through native JNIHelper.call2, passing an empty
 * string as its second argument.
 */
package app.device

import com.beldeto.secure.core.tools.JNIHelper

internal object VbmetaDigestLookup : Function0<String> {
    override fun invoke(): String {
        return JNIHelper.call2("ro.boot.vbmeta.digest", "")
    }
}
