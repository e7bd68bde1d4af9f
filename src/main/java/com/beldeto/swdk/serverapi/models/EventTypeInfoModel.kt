/*
 * Models one event type decoded from JSON with kotlinx.serialization: its description, type string
 * and group, read from upper-case keys, with the group text mapped onto the nested enum.
 */
package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every field defaults to null, so a key missing from the JSON decodes as null.
 */
@Serializable
data class EventTypeInfoModel(
    @SerialName("DESCRIPTION")
    val description: String? = null,

    @SerialName("GROUP")
    val group: Group? = null,

    @SerialName("TYPE")
    val type: String? = null
)
{

    /**
     * Decoding matches the SerialName text, and each value property repeats that same text.
     */
    @Serializable
    enum class Group(val value: String) {
        @SerialName("INFORMATION")
        Information("INFORMATION"),

        @SerialName("POOL_MANAGEMENT_REPORT")
        PoolManagementReport("POOL_MANAGEMENT_REPORT"),

        @SerialName("PROVISIONING_REPORT")
        ProvisioningReport("PROVISIONING_REPORT"),

        @SerialName("SENSOR_REPORT")
        SensorReport("SENSOR_REPORT"),

        @SerialName("WALLET_ACTIVITY_REPORT")
        WalletActivityReport("WALLET_ACTIVITY_REPORT");
    }
}
