/*
 * Holds a privacy record decoded by kotlinx.serialization, mapping upper-case JSON keys onto
 * camelCase properties. Every property defaults to null, so absent keys decode as null.
 */
package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class PrivacyResponse(

    @SerialName("CREATED_DATE")
    val createdDate: Long? = null,

    @SerialName("CURRENT_VERSION")
    val currentVersion: String? = null,

    @SerialName("MINIMUM_VERSION")
    val minimumVersion: String? = null,

    @SerialName("PRIVACY_CONFIG_KEY")
    val privacyConfigKey: Long? = null,

    @SerialName("PRIVACY_DETAIL")
    val privacyDetail: String? = null,

    @SerialName("PRIVACY_KEY")
    val privacyKey: Long? = null,

    @SerialName("PRIVACY_VERSION")
    val privacyVersion: String? = null,

    @SerialName("STATUS")
    val status: Status? = null,

    @SerialName("DELETED")
    val deleted: Long? = null
) {
    @Serializable
    enum class Status(val value: String) {
        /**
         * Decoding matches the SerialName, not the value property, so rename both together to keep
         * value equal to the wire string.
         */
        @SerialName("IN_USED")
        InUsed("IN_USED"),

        @SerialName("NOT_USED")
        NotUsed("NOT_USED")
    }
}
