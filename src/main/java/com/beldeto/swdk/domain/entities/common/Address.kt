/*
 * Serializable postal address whose properties map to upper-case keys through SerialName. Every
 * field is optional and defaults to null.
 */
package com.beldeto.swdk.domain.entities.common

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class Address(
    @SerialName("ADDRESS")
    val address: String? = null,
    @SerialName("ADDRESS2")
    val address2: String? = null,
    @SerialName("CITY")
    val city: String? = null,
    @SerialName("COUNTRY_KEY")
    val countryKey: Long? = null,
    @SerialName("POSTCODE")
    val postcode: String? = null,
    @SerialName("STATE")
    val state: String? = null
)
