/*
 * Wraps Wi-Fi scan result items as protobuf field 1, empty by default.
 */
package com.beldeto.swdk.auth.v2.entities.protobuf

import kotlinx.serialization.Serializable
import kotlinx.serialization.protobuf.ProtoNumber

@Serializable
data class WifiScanResultList(
    @ProtoNumber(1) private var _results: List<WifiScanResultItem> = arrayListOf()
) {
    /**
     * Assigning replaces the whole list held in the private serialized field.
     */
    var results: List<WifiScanResultItem>
        get() = _results
        set(value) {
            _results = value
        }

    fun shouldSerializeResults(): Boolean = _results != null
}
