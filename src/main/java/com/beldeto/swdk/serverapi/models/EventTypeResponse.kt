/*
 * Models a server reply listing event types: one event group plus an array of EventTypeInfoModel
 * entries, both read from upper-case JSON keys.
 */
package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Both fields default to null when their key is absent; eventTypes is an Array, so the generated
 * equals and hashCode compare it by reference.
 */
@Serializable
data class EventTypeResponse(
    @SerialName("EVENT_GROUPS")
    val eventGroups: EventGroups? = null,

    @SerialName("EVENT_TYPES")
    val eventTypes: Array<EventTypeInfoModel>? = null
)
{
    /**
     * Holds the same five names as EventTypeInfoModel.Group but is a separate type, so values must
     * be converted between them.
     */
    @Serializable
    enum class EventGroups(val value: String) {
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
