/*
 * Common contract for a radio: setting-change callback and device card UID.
 */
package com.beldeto.swdk.auth.v2.internal.hardware

interface IHardware {
    fun onSystemSettingChanged(enabled: (Boolean) -> Unit)
    fun getUid(): ByteArray
}
