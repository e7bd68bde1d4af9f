package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

// Address attached to a company. Every field is optional and defaults to null.
@Serializable
data class CompanyAddressDto(
    @SerialName("ADDRESS") val address: String? = null,
    @SerialName("ADDRESS2") val address2: String? = null,
    @SerialName("CITY") val city: String? = null,
    @SerialName("COUNTRY_KEY") val countryKey: String? = null,
    @SerialName("POSTCODE") val postcode: String? = null,
    @SerialName("STATE") val state: String? = null,
)
