/*
 * Serializable extra event data whose encoded keys are the upper-case SerialName values, not the
 * property names.
 */
package com.beldeto.swdk.domain.entities.app

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every property has a default, so decoding accepts input with missing keys and fills those
 * numbers with -1 or null.
 */
@Serializable
data class AppEventProperties(

    @SerialName("SECONDS_REMAINING")
    val secondRemaining: Long = -1,


    @SerialName("CAPTCHA_KEY")
    val captchaKey: Long = -1,

    /**
     * format message with this parameter
     */
    @SerialName("MESSAGE_FORMAT_PARAMS")
    val messageFormatParams: List<String> = emptyList(),

    @SerialName("MAXIMUM_PERSONAL_SSID_INSTANCE")
    val maximumPersonalSSIDInstance: Int = -1,

    @SerialName("SABRE_RESULT_DESC")
    val sabreResultDesc: String? = null,

    @SerialName("SABRE_RESULT_ID")
    val sabreResultId: Long? = null,


    @SerialName("TIME_BLOCK")
    val timeBlock: Long? = -1
)
