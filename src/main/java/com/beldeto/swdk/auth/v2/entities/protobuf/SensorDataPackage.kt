/*
 * Pairs optional package info with an optional raw byte payload as protobuf fields 1 and 2. Public
 * properties expose the private fields, and each shouldSerialize check reports whether its field
 * currently holds a value.
 */
package com.beldeto.swdk.auth.v2.entities.protobuf

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.protobuf.ProtoNumber

@Serializable
data class SensorDataPackage(
    @SerialName(value = "_packageInfo")
    @ProtoNumber(1)
    private var _packageInfo: SensorDataPackageInfo? = null,
    @SerialName(value = "_data")
    @ProtoNumber(2)
    private var _data: ByteArray? = null
) {
    var packageInfo: SensorDataPackageInfo?
        get() = _packageInfo
        set(value) {
            _packageInfo = value
        }

    var data: ByteArray?
        get() = _data
        set(value) {
            _data = value
        }

    fun shouldSerializePackageInfo(): Boolean {
        return _packageInfo != null
    }

    fun shouldSerializeData(): Boolean {
        return _data != null
    }
}
