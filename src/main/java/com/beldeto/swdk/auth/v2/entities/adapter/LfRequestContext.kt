/*
 * Holds mutable settings for one LF card request: whether to wait for a response, whether to send
 * init and disconnect packets, timing and retries, and the target device and card details.
 */
package com.beldeto.swdk.auth.v2.entities.adapter

import com.beldeto.swdk.auth.v2.entities.enums.CardDataType
import com.beldeto.swdk.auth.v2.entities.enums.CardType
import com.beldeto.swdk.auth.v2.entities.enums.Technology

/**
 * Only isLeashingService has no default, so every construction must supply it; the other defaults
 * give a 3000 ms timeout, no retries and no request delay.
 */
data class LfRequestContext(
    var waitForResponse: Boolean = true,
    var sendInitPackage: Boolean = true,
    var sendDisconnect: Boolean = true,
    var timeoutMs: Long = 3000L,
    var retry: Int = 0,
    var requestDelay: Long = 0L,
    var cardTechnology: Technology? = Technology.Mifare,
    var cardType: CardType? = CardType.Lf,
    var connectedDevice: String = "",
    var isLeashingService: Boolean,
    var cardDataValue: String = "",
    var cardDataType: CardDataType? = null,
    var isUniversal: Boolean = false,
    var antiPassback: Int? = null,
    var enableDESFire: Boolean = false,
    var antiPassbackData: String? = null,
)
