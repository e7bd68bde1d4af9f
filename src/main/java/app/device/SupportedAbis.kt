/*
 * Lists the supported ABIs as one comma-separated string, in the order Build.SUPPORTED_ABIS gives
 * them.
 */
package app.device

import android.os.Build
import android.text.TextUtils

internal object SupportedAbis : Function0<String> {
    override fun invoke(): String {
        return TextUtils.join(",", Build.SUPPORTED_ABIS)
    }
}
