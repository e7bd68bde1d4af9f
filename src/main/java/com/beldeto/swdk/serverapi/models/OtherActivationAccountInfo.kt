/*
 * Serializes company and country keys, a NameModel, two phone numbers and a reCAPTCHA value under
 * upper-case JSON keys.
 */
package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every property defaults to null, so keys missing from the input decode as null.
 */
@Serializable
data class OtherActivationAccountInfo(
    @SerialName("COMPANY_KEY")
    val companyKey: Long? = null,
    @SerialName("COUNTRY_KEY")
    val countryKey: Long? = null,
    @SerialName("NAME")
    val name: NameModel? = null,
    @SerialName("PHONE")
    val phone: String? = null,
    @SerialName("PHONE_SMS")
    val phoneSms: String? = null,
    @SerialName("RE_CAPTCHA")
    val reCaptcha: String? = null,
)
