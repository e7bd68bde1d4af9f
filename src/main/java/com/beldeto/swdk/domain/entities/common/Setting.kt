/*
 * Holds mutable SDK settings as a serializable data class whose fields all have defaults.
 */
package com.beldeto.swdk.domain.entities.common

import com.beldeto.swdk.domain.entities.base.BaseEntity
import com.beldeto.swdk.domain.entities.event.reporting.enums.SdkMode
import kotlinx.serialization.Serializable

/**
 * sdkMode holds an SdkMode ordinal, so reordering that enum's constants changes which mode already
 * serialized numbers decode to.
 */
@Serializable
data class Setting(
    var cipherKeyData: String = "",
    var isDebugLogEnabled: Boolean = true,
    var sdkMode: Int = SdkMode.Online.ordinal,
    var isLeashingUUIDChanged: Boolean = false,
    var isSessionStarted: Boolean = false,
    var offlineDataCheckSum: String = ""
) : BaseEntity()
