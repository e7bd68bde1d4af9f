// Stand-in for the JustIN SDK's key and result models (com.oblevex.justinmobile.sdk.model).
package com.oblevex.justinmobile.sdk.model

/** A digital key from its hex text; text that is not whole hex bytes throws. */
class DigitalKey(hexData: String) {
    val data: ByteArray

    init {
        require(hexData.isNotEmpty() && hexData.length % 2 == 0) { "Digital key hex has odd or no length" }
        data = ByteArray(hexData.length / 2) { i -> hexData.substring(2 * i, 2 * i + 2).toInt(16).toByte() }
    }
}

class JustinResult(val opResult: Int, val auditTrailEvents: List<String>)
