/*
 * Holds one offline BLE reader's identity, signal readings, LEGIC RF interface and access result.
 */
package com.dallanex.dormakabaSDK.dataModels

import com.legic.mobile.sdk.api.types.RfInterface
import java.util.UUID

/**
 * isAccessGranted starts false and txpower starts at zero; every other field starts null.
 */
data class KSOfflineBLEReader(
    var readerId: String? = null,
    var readerType: Int? = null,
    var isAccessGranted: Boolean = false,
    var rssi: Int? = null,
    var txpower: Int = 0,
    var rfInterface: RfInterface? = null,
    var uuid: UUID? = null,
    var readerNumber: String? = null,
    var readerDescription: String? = null
)
