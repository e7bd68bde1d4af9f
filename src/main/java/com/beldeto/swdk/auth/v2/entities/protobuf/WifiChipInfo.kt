/*
 * Holds optional chip details under protobuf field numbers 1–3, in nullable private properties
 * that public revision, flashSize and features accessors read and write.
 */
package com.beldeto.swdk.auth.v2.entities.protobuf

import kotlinx.serialization.Serializable
import kotlinx.serialization.protobuf.ProtoNumber

@Serializable
data class WifiChipInfo(
    @ProtoNumber(1) private var _revision: UInt? = null,
    @ProtoNumber(2) private var _flashSize: UInt? = null,
    @ProtoNumber(3) private var _features: UInt? = null,
) {
    /**
     * Each shouldSerialize check is true only when its field has been given a non-null value.
     */
    fun shouldSerializeFeatures(): Boolean = _features != null
    fun shouldSerializeFlashSize(): Boolean = _flashSize != null
    fun shouldSerializeRevision(): Boolean = _revision != null

    var revision: UInt?
        get() = _revision
        set(value) {
            _revision = value
        }

    var flashSize: UInt?
        get() = _flashSize
        set(value) {
            _flashSize = value
        }

    var features: UInt?
        get() = _features
        set(value) {
            _features = value
        }

}
