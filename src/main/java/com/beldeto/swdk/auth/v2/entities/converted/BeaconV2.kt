/*
 * Beacon reading whose identity is its major and minor numbers alone: id, equals and hashCode
 * ignore rssi, accuracy and UUID.
 */
package com.beldeto.swdk.auth.v2.entities.converted

data class BeaconV2 (
    var accuracy: Double,
    var major: Int,
    var minor: Int,
    var proximityUuid: String,
    var rssi: Int,
    var sensitive: Int
): IBleDevice {
    override val id : String get() = "$major.$minor"

    override fun equals(other: Any?): Boolean = other is BeaconV2 && major == other.major && minor == other.minor

    /**
     * Example: major 2, minor 5 gives hash 67 and id "2.5".
     */
    override fun hashCode(): Int = major*31 + minor

    override fun toString(): String = "BeaconV2(accuracy=$accuracy, major=$major, minor=$minor, proximityUuid=$proximityUuid, rssi=$rssi, sensitive=$sensitive)"
}
