/*
 * Serializable record pairing an optional screen mode with an optional ScreenSize; both fields can
 * be reassigned.
 */
package com.beldeto.swdk.domain.entities.device

import com.beldeto.swdk.domain.entities.device.enum_.ScreenMode
import kotlinx.serialization.Serializable

@Serializable
data class ScreenInfo(
    var scrveenMode: ScreenMode?,
    var size: ScreenSize?
)
