/*
 * Serializable model that maps three uppercase JSON flags onto nullable Boolean properties.
 */
package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Each flag defaults to null, so a missing key stays null rather than false.
 */
@Serializable
data class DesfireAppIdsDto(
    @SerialName("IS_ACCESS_CONTROL_APP_1") val isAccessControlApp1: Boolean? = null,
    @SerialName("IS_ACCESS_CONTROL_APP_2") val isAccessControlApp2: Boolean? = null,
    @SerialName("IS_EV1_APP") val isEv1App: Boolean? = null,
)
