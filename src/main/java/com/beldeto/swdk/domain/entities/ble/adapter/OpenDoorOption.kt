/*
 * Immutable options: two flags that default to false and a bleGui string.
 */
package com.beldeto.swdk.domain.entities.ble.adapter

data class OpenDoorOption(
    val handleTapOutInCentralMode: Boolean = false,
    val needSetupPasscode: Boolean = false,
    val bleGui: String = ""
)
