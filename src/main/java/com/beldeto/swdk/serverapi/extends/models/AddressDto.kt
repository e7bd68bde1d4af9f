/*
 * Holds a postal address decoded with kotlinx.serialization, mapping upper-case keys such as
 * COUNTRY_KEY onto properties; the private setters leave callers with read-only access.
 */
package com.beldeto.swdk.serverapi.extends.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * All fields are optional and default to null when absent.
 */
@Serializable
class AddressDto {
    /**
     * The country arrives as a numeric key, not as text.
     */
    @SerialName("COUNTRY_KEY")
    var countryKey: Long? = null
        private set

    @SerialName("CITY")
    var city: String? = null
        private set

    @SerialName("POSTCODE")
    var postcode: String? = null
        private set

    @SerialName("ADDRESS")
    var address: String? = null
        private set

    @SerialName("STATE")
    var state: String? = null
        private set

    @SerialName("ADDRESS2")
    var address2: String? = null
        private set
}
