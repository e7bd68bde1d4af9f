/*
 * Lists the kinds of sensor data package. Each kind carries the integer that
 * SensorDataPackageTypeSerializer writes and reads in place of the entry name.
 */
package com.beldeto.swdk.auth.v2.entities.protobuf

import kotlinx.serialization.Serializable

@Serializable(with = SensorDataPackageTypeSerializer::class)
enum class SensorDataPackageType(
    /**
     * Get the int value of the variant.
     */
    val valueEnum: Int
) {
    PackageType_UNKNOWN(0),
    PackageType_WIFI_CONFIG(1),
    PackageType_MASTER_CONFIG(2),
    PackageType_WIFI_PROFILE_CONFIG(3),
    PackageType_SAM_APDU(4),
    PackageType_CONFIG_TEMPLATE(5);
}
