/*
 * Serializable bag of extra event details, each property bound to an upper-case serialized key
 * through SerialName.
 */
package com.beldeto.swdk.serverapi.dto.app

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Keys missing from the input keep the defaults: -1, an empty list or null.
 */
@Serializable
class AppEventProperties {
    @SerialName("SECONDS_REMAINING")
    val secondRemaining: Long = -1
    @SerialName("CAPTCHA_KEY")
    val captchaKey: Long = -1
    @SerialName("MESSAGE_FORMAT_PARAMS")
    val messageFormatParams: List<String> = emptyList()
    @SerialName("MAXIMUM_PERSONAL_SSID_INSTANCE")
    val maximumPersonalSSIDInstance: Int = -1
    @SerialName("SABRE_RESULT_DESC")
    var sabreResultDesc: String? = null
        /**
         * A private setter keeps this value read-only to callers, like the other properties here,
         * which are vals.
         */
        private set
    @SerialName("SABRE_RESULT_ID")
    val sabreResultId: Long = -1
    @SerialName("TIME_BLOCK")
    val timeBlock: Long = -1
}
