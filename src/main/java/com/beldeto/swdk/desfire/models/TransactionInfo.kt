/*
 * Holds the outcome of one transaction, with defaults that mark every identity field unset until
 * filled in.
 */
package com.beldeto.swdk.desfire.models

data class TransactionInfo(
    val id: Long = 0,
    val serial: String = "",
    val sensorName: String = "N/A",
    val credentialSystemId: Long = -1L,
    val credentialId: Long = -1L,
    val error: String? = null,
    val successCount: Int = 0,
    val shouldSendEventReport: Boolean = true, // default is true.
    val isRemoteUnlockSupported: Boolean = false,
) {
    /**
     * True only when id is nonzero, a sensor name is present, both credential ids are at least
     * zero and one or more successes were counted.
     */
    val isSuccess: Boolean
        get() = id != 0L && sensorName.isNotEmpty() && credentialSystemId > -1L && credentialId > -1L && successCount > 0
}
