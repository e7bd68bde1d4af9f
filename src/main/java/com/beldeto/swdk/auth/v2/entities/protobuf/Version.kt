/*
 * Holds a version triple of major, minor and build number as optional unsigned integers,
 * serialized with kotlinx protobuf under field numbers 1 to 3. Each public property reads and
 * writes its private backing field, and the shouldSerialize checks report which fields are set.
 */
package com.beldeto.swdk.auth.v2.entities.protobuf

import kotlinx.serialization.Serializable
import kotlinx.serialization.protobuf.ProtoNumber

/**
 * The ProtoNumber values on the constructor parameters, not the property names, fix each field's
 * tag on the wire.
 */
@Serializable
data class Version (
    @ProtoNumber(1)
    private var _major: UInt? = null,
    @ProtoNumber(2)
    private var _minor: UInt? = null,
    @ProtoNumber(3)
    private var _buildNumber: UInt? = null,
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

    // A field counts as present only when it has been set
    fun shouldSerializeMajor(): Boolean = _major != null

    fun shouldSerializeMinor(): Boolean = _minor != null

    fun shouldSerializeBuildNumber(): Boolean = _buildNumber != null
}
