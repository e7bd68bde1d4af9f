/*
 * Lists backlight modes by protobuf code; because UNKNOWN (65535) comes first,
 * BackLightModeSerializer decodes unmatched codes as null.
 */
package com.beldeto.swdk.auth.v2.entities.protobuf

import kotlinx.serialization.Serializable

@Serializable(with = BackLightModeSerializer::class)
enum class BackLightMode(val valueEnum: Int) {
    BL_MODE_UNKNOWN(65535),
    BL_MODE_ALWAYS_ON(1),
    BL_MODE_ALWAYS_OFF(2),
    BL_MODE_ON_BY_KEYPRESS(3),
    BL_MODE_ON_BY_CARD_READ(4)

}
