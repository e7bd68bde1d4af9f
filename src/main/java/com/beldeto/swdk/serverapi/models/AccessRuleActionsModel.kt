/*
 * Carries an access rule's actions for kotlinx.serialization, mapping upper-case keys such as
 * DISPLAY_MESSAGE onto nullable camel-case properties.
 */
package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * All properties default to null, so keys absent from the input decode as null; REQUIRE_DEVICE_BIO
 * alone holds a Boolean, the rest hold strings.
 */
@Serializable
data class AccessRuleActionsModel(
    @SerialName("DISABLE")
    val disable: String? = null,
    @SerialName("DISPLAY_MESSAGE")
    val displayMessage: String? = null,
    @SerialName("DISPLAY_NOTIFY")
    val displayNotify: String? = null,
    @SerialName("ENABLE")
    val enable: String? = null,
    @SerialName("REQUIRE_ACCESS_PIN")
    val requireAccessPin: String? = null,
    @SerialName("REQUIRE_APP_PIN")
    val requireAppPin: String? = null,
    @SerialName("REQUIRE_DEVICE_BIO")
    val requireDeviceBio: Boolean? = null
)
