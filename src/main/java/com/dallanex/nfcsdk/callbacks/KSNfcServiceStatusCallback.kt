/*
 * Single-method callback through which NFC status updates reach the caller.
 */
package com.dallanex.nfcsdk.callbacks

import com.dallanex.nfcsdk.models.KSNfcStatus

fun interface KSNfcServiceStatusCallback {
    fun onResponse(response: KSNfcStatus)
}
