package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Information about an existing sensor database version
 * */
@Serializable
internal data class SensorDBSchemaInfoDto (
    /**
     * Count of actions Imported/Created
     */
    @SerialName("COUNT_ACTION")
    val countAction: Long? = null,

    /**
     * Count of Conditions Imported/Created
     */
    @SerialName("COUNT_CONDITION")
    val countCondition: Long? = null,

    /**
     * Count of People imported/created
     */
    @SerialName("COUNT_PEOPLE")
    val countPeople: Long? = null,

    /**
     * Count of Policies Imported/Created
     */
    @SerialName("COUNT_POLICY")
    val countPolicy: Long? = null,

    /**
     * Count of Schedules Imported/Created
     */
    @SerialName("COUNT_SCHEDULE")
    val countSchedule: Long? = null,

    /**
     * Database current Schema Version
     */
    @SerialName("DB_SCHEMA_CURRENT_VERSION")
    val dbSchemaCurrentVersion: String? = null,

    /**
     * Database Creation Date
     */
    @SerialName("DB_SCHEMA_DATETIME")
    val dbSchemaDatetime: Long? = null,

    /**
     * Database Media Code
     */
    @SerialName("DB_SCHEMA_MEDIA_CODE")
    val dbSchemaMediaCode: String? = null,

    /**
     * Database Initial Schema Version and upgrades available
     */
    @SerialName("DB_SCHEMA_SUPPORTED_VERSION")
    val dbSchemaSupportedVersion: String? = null,

    /**
     * Actual Size of this Database
     */
    @SerialName("FILE_LENGTH")
    val fileLength: Int? = null,

    /**
     * Expected Max Size of this Database
     */
    @SerialName("MEMORY_AVAILABLE")
    val memoryAvailable: Int? = null,

    /**
     * Date When user lost connection
     */
    @SerialName("REQUESTED_BY")
    val requestedBy: Long? = null,

    /**
     * Last State Before losing Connection
     */
    @SerialName("SYNCED_STATE")
    val syncedState: String? = null
)
