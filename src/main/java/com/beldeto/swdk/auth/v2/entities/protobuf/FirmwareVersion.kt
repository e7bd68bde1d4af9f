/*
 * Holds a firmware version as three optional unsigned numbers, stored as protobuf fields 1 to 3 by
 * kotlinx.serialization. The public properties read and write the private backing fields directly.
 * The shouldSerialize checks report which parts are set.
 */
package com.beldeto.swdk.auth.v2.entities.protobuf

import kotlinx.serialization.Serializable
import kotlinx.serialization.protobuf.ProtoNumber

@Serializable
data class FirmwareVersion(

        @ProtoNumber(1)
        private var _major: UInt? = null,
        @ProtoNumber(2)
        private var _minor: UInt? = null,
        @ProtoNumber(3)
        private var _buildNumber: UInt? = null

        ) {
    var major: UInt?
        get() = _major
        set(value) {
            _major = value
        }

    var minor: UInt?
        get() = _minor
        set(value) {
            _minor = value
        }

    var buildNumber: UInt?
        get() = _buildNumber
        set(value) {
            _buildNumber = value
        }

    /**
     * True only when a build number is set; null means that part is absent.
     */
    fun shouldSerializeBuildNumber(): Boolean {
        return _buildNumber != null
    }

    fun shouldSerializeMajor(): Boolean {
        return _major != null
    }

    fun shouldSerializeMinor(): Boolean {
        return _minor != null
    }
}
