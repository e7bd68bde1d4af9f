/*
 * Serializable record that maps upper-case snake-case keys to nullable country key, gender and
 * universal identity fields.
 */
package com.beldeto.swdk.domain.entities.authentication

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class Info(
    @SerialName("COUNTRY_KEY")
    var countryKey: Int?,
    @SerialName("GENDER")
    var gender: String?,
    @SerialName("UNIVERSAL_IDENTITY")
    var universalIdentity: String?
)
