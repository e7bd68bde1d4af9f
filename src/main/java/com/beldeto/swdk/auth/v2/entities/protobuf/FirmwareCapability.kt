/*
 * Holds four nullable, null-defaulted protobuf fields for kotlinx.serialization, numbered 1 to 4,
 * behind public properties that read and write the private constructor values directly.
 */
package com.beldeto.swdk.auth.v2.entities.protobuf

import kotlinx.serialization.Serializable
import kotlinx.serialization.protobuf.ProtoNumber

/**
 * Only the private constructor properties are encoded; the public properties have no backing
 * fields, so they add nothing to the message.
 */
@Serializable
data class FirmwareCapability(
    @ProtoNumber(1) private var _accessControl: UInt? = null,
    @ProtoNumber(2) private var _stfVersion: UInt? = null,
    @ProtoNumber(3) private var _acsVersion: Version? = null,
    @ProtoNumber(4) private var _dbSchemaVersionSupported: Version? = null
){

    var accessControl: UInt?
        get() = _accessControl
        set(value) { _accessControl = value }

    var stfVersion: UInt?
        get() = _stfVersion
        set(value) { _stfVersion = value }

    var acsVersion: Version?
        get() = _acsVersion
        set(value) { _acsVersion = value }

    var dbSchemaVersionSupported: Version?
        get() = _dbSchemaVersionSupported
        set(value) { _dbSchemaVersionSupported = value }

    /**
     * Each check is true only when its value is non-null.
     */
    fun shouldSerializeAccessControl() = _accessControl != null
    fun shouldSerializeAcsVersion() = _acsVersion != null
    fun shouldSerializeDbSchemaVersionSupported() = _dbSchemaVersionSupported != null
    fun shouldSerializeStfVersion() = _stfVersion != null


}
