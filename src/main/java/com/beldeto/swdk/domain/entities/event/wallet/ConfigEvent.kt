/*
 * Holds a wallet event type with the config service it concerns. The service defaults to NONE, and
 * data-class equality compares both fields.
 */
package com.beldeto.swdk.domain.entities.event.wallet

import com.beldeto.swdk.domain.entities.event.wallet.WalletEventExtraInformation.ServiceUpdateDetail
import com.beldeto.swdk.domain.entities.event.wallet.enum_.EventType

data class ConfigEvent(
        val eventType: EventType,
        /**
         * detect which config service is updated
         */
        val serviceType: ServiceUpdateDetail = ServiceUpdateDetail.NONE
)
