/*
 * Holds a country key, email, nested name and phone under uppercase JSON keys.
 */
package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The null defaults let any of these keys be absent when decoding.
 */
@Serializable
data class OtherAccountInfoModel(
    @SerialName("COUNTRY_KEY")
    val countryKey: Long? = null,
    @SerialName("EMAIL")
    val email: String? = null,
    @SerialName("NAME")
    val name: NameModel? = null,
    @SerialName("PHONE")
    val phone: String? = null
)
