/*
 * Gson fills these positioning settings from JSON using the serialized names. Gson skips Kotlin's
 * null checks, so a field missing from the JSON ends up null even though its type is declared
 * non-null. Serializable lets the whole object go through Java serialization, including the nested
 * Synchronization.
 */
package com.selbevia.origo.provisioning.data.response

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Indoor positioning settings that come with a wallet card.
 */
data class OrigoPositioningResponse(
        @SerializedName("apiKey") var apiKey: String,
        @SerializedName("type") var type: String,
        @SerializedName("deviceTrackingId") var deviceTrackingId: String,
        @SerializedName("provisioningId") var provisioningId: String,
        @SerializedName("synchronization") var synchronization: Synchronization,
        @SerializedName("siteIds") var siteIds: List<String>) : Serializable {

    /**
     * This class must stay Serializable itself, because serializing the outer object also writes
     * this field and would otherwise fail with NotSerializableException.
     */
    data class Synchronization(
            @SerializedName("syncType") var syncType: String,
            @SerializedName("readInterval") var readInterval: Long,
            @SerializedName("frequency") var frequency: Long,
            @SerializedName("retryAttempt") var retryAttempt: Int,
            @SerializedName("retryInterval") var retryInterval: Long,
            @SerializedName("deviceTimeDelta") var deviceTimeDelta: Long) : Serializable
}
