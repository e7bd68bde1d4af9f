/*
 * Holds the outcome of tagging a wallet event: a result plus optional error details, sensor and
 * extra information.
 */
package com.beldeto.swdk.domain.entities.event.wallet.tag

import com.beldeto.swdk.domain.entities.event.wallet.WalletEventExtraInformation
import com.beldeto.swdk.domain.entities.event.wallet.enum_.EventResult
import com.beldeto.swdk.domain.entities.sensor.Sensor

/**
 * Only result lacks a default; reason defaults to empty rather than null.
 */
data class EventTagResponse(
    val sensor: Sensor? = null,
    val result: EventResult,
    val errorCode: String? = null,
    val errorDescription: String? = null,
    val walletEventExtraInformation: WalletEventExtraInformation? = null,
    val reason: String = ""
)
