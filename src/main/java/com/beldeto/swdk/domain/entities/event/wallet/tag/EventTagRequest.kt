/*
 * Holds the input for tagging a wallet event; only the user id is required, and the extra
 * information is a var that can be set after construction.
 */
package com.beldeto.swdk.domain.entities.event.wallet.tag

import com.beldeto.swdk.domain.entities.event.wallet.WalletEventExtraInformation
import com.beldeto.swdk.domain.entities.event.wallet.enum_.EventType
import com.beldeto.swdk.domain.entities.event.wallet.enum_.StatsLogType
import com.beldeto.swdk.domain.entities.sensor.Sensor

/**
 * Defaults describe an unclassified event: WALLET_UNKNOWN type, Stats log type and an empty tag
 * log.
 */
data class EventTagRequest(
    val userId: String,
    val sensor: Sensor? = null,
    val tagLog: String = "",
    val eventType: EventType = EventType.WALLET_UNKNOWN,
    val statsLogType: StatsLogType = StatsLogType.Stats,
    var walletEventExtraInformation: WalletEventExtraInformation? = null
)
