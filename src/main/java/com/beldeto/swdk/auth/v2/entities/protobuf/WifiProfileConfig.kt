/*
 * Pairs one WifiProfile (field 1) with the id of the latest connected wifi setting (field 2) as a
 * protobuf message, exposing the private encoded fields through public properties.
 */
package com.beldeto.swdk.auth.v2.entities.protobuf

import kotlinx.serialization.Serializable
import kotlinx.serialization.protobuf.ProtoNumber

@Serializable
data class WifiProfileConfig(
    /**
     * Wifi profile
     */
    @ProtoNumber(1)
    private var _wifiProfiles: WifiProfile? = null,

    /**
     * Latest connected Wifi Setting Id
     */
    @ProtoNumber(2)
    private var _latestConnectedWifiSettingId: Long? = null
)
{
    var wifiProfiles: WifiProfile?
        get() = _wifiProfiles
        set(value) {
            _wifiProfiles = value
        }

    var latestConnectedWifiSettingId: Long?
        get() = _latestConnectedWifiSettingId
        set(value) {
            _latestConnectedWifiSettingId = value
        }

    /**
     * Both fields default to null, so each check stays false until the constructor or setter
     * supplies a value.
     */
    fun shouldSerializeLatestConnectedWifiSettingId(): Boolean = _latestConnectedWifiSettingId != null

    fun shouldSerializeWifiProfiles(): Boolean = _wifiProfiles != null
}
