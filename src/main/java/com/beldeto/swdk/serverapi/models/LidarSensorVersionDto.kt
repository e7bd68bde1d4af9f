/*
 * Models a lidar sensor's version details for kotlinx.serialization, mapping upper-case keys to
 * fields; every field is nullable and defaults to null, so absent keys decode as null.
 */
package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class LidarSensorVersionDto(
    @SerialName("DEVICE_ID")
    val deviceId: Int? = null,
    @SerialName("DRIVER_VERSION")
    val driverVersion: String? = null,
    @SerialName("MODULE_TYPE")
    val moduleType: Int? = null,
    @SerialName("REVISION_ID")
    val revisionId: Int? = null,
)
