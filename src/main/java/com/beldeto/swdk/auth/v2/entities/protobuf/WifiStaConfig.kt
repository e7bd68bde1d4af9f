/*
 * A Wi-Fi station configuration (SSID, password, security mode, certificates and keys, antenna,
 * WPA2-Enterprise mode, username, preferred band) that kotlinx.serialization can encode as a
 * protobuf message. Each value lives in a private nullable backing field that carries the wire
 * tag, and a public property reads and writes that field. Two of the getters substitute a default
 * when their field is unset. The shouldSerialize checks report whether each backing field actually
 * holds a value.
 */
package com.beldeto.swdk.auth.v2.entities.protobuf

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.protobuf.ProtoNumber

/**
 * The ProtoNumber tags 1 to 10 fix which wire field decodes into which backing property, so
 * renumbering one breaks compatibility with already encoded messages.
 */
@Serializable
data class WifiStaConfig(
    @SerialName("_ssid")
    @ProtoNumber(1)
    private var _ssid: ByteArray? = null,
    @SerialName("_password")
    @ProtoNumber(2)
    private var _password: ByteArray? = null,
    @SerialName("_secmode")
    @ProtoNumber(3)
    private var _secmode: UInt? = null,
    @SerialName("_caKeyPem")
    @ProtoNumber(4)
    private var _caKeyPem: ByteArray? = null,
    @SerialName("_clientKeyPem")
    @ProtoNumber(5)
    private var _clientKeyPem: ByteArray? = null,
    @SerialName("_clientCert")
    @ProtoNumber(6)
    private var _clientCert: ByteArray? = null,
    @SerialName("_antenna")
    @ProtoNumber(7)
    private var _antenna: UInt? = null,
    @SerialName("_wpa2EnterpriseMode")
    @ProtoNumber(8)
    private var _wpa2EnterpriseMode: WifiSetting.Wpa2EnterpriseMode? = null,
    @SerialName("_username")
    @ProtoNumber(9)
    private var _username: ByteArray? = null,

    @SerialName("_preferWifiBand")
    @ProtoNumber(10)
    private var _preferWifiBand: WifiBand? = null
) {
    /**
     * Every public property passes straight through to its backing field, so assigning null clears
     * the stored value.
     */
    var ssid: ByteArray?
        get() = _ssid
        set(value) {
            _ssid = value
        }

    var password: ByteArray?
        get() = _password
        set(value) {
            _password = value
        }

    var secmode: UInt?
        get() = _secmode
        set(value) {
            _secmode = value
        }

    var caKeyPem: ByteArray?
        get() = _caKeyPem
        set(value) {
            _caKeyPem = value
        }

    var clientKeyPem: ByteArray?
        get() = _clientKeyPem
        set(value) {
            _clientKeyPem = value
        }

    var clientCert: ByteArray?
        get() = _clientCert
        set(value) {
            _clientCert = value
        }

    var antenna: UInt?
        get() = _antenna
        set(value) {
            _antenna = value
        }

    // Unset mode reads as EAP_TLS
    var wpa2EnterpriseMode: WifiSetting.Wpa2EnterpriseMode?
        get() = _wpa2EnterpriseMode ?: WifiSetting.Wpa2EnterpriseMode.EAP_TLS
        set(value) {
            // Assigning null makes the getter report EAP_TLS again, while
            // shouldSerializeWpa2EnterpriseMode becomes false.
            _wpa2EnterpriseMode = value
        }

    var username: ByteArray?
        get() = _username
        set(value) {
            _username = value
        }

    // Unset band reads as WIFI_BAND_UNKNOWN
    var preferWifiBand: WifiBand?
        get() = _preferWifiBand ?: WifiBand.WIFI_BAND_UNKNOWN
        set(value) {
            // Assigning null makes the getter report WIFI_BAND_UNKNOWN again, while
            // shouldSerializePreferWifiBand becomes false.
            _preferWifiBand = value
        }


    /**
     * These checks test the backing fields rather than the properties, so they tell an unset mode
     * or band apart from one that was explicitly set to the default value.
     */
    fun shouldSerializeAntenna(): Boolean {
        return this._antenna != null
    }
    fun shouldSerializeCaKeyPem(): Boolean {
        return this._caKeyPem != null
    }
    fun shouldSerializeClientCert(): Boolean {
        return this._clientCert != null
    }
    fun shouldSerializeClientKeyPem(): Boolean {
        return this._clientKeyPem != null
    }
    fun shouldSerializePassword(): Boolean {
        return this._password != null
    }
    fun shouldSerializePreferWifiBand(): Boolean {
        return this._preferWifiBand != null
    }
    fun shouldSerializeSecmode(): Boolean {
        return this._secmode != null
    }
    fun shouldSerializeSsid(): Boolean {
        return this._ssid != null
    }
    fun shouldSerializeUsername(): Boolean {
        return this._username != null
    }
    fun shouldSerializeWpa2EnterpriseMode(): Boolean {
        return this._wpa2EnterpriseMode != null
    }
}
