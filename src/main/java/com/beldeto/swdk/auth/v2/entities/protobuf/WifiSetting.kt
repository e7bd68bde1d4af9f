/*
 * Holds a Wi-Fi network configuration as a protobuf message for kotlinx.serialization, with each
 * field numbered by @ProtoNumber and stored in a nullable private backing property. Public
 * properties read and write those backings, and three of them substitute a default when the
 * backing is null. The shouldSerialize methods report whether the backing itself is set. The two
 * nested enums are encoded as plain ints through custom serializers that map valueEnum both ways
 * and turn unrecognized numbers into a fallback or null.
 */
package com.beldeto.swdk.auth.v2.entities.protobuf

import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.protobuf.ProtoNumber

/**
 * As a data class, equals and hashCode compare the ByteArray fields by reference, so two settings
 * holding equal password or key bytes in separate arrays are not equal.
 */
@Serializable
data class WifiSetting(
    @ProtoNumber(1) private var _id: Long? = null,
    @ProtoNumber(2) private var _ssid: String? = null,
    @ProtoNumber(3) private var _secureMode: SecureMode? = null,
    @ProtoNumber(4) private var _password: ByteArray? = null,
    @ProtoNumber(5) private var _caKeyPem: ByteArray? = null,
    @ProtoNumber(6) private var _clientKeyPem: ByteArray? = null,
    @ProtoNumber(7) private var _clientCert: ByteArray? = null,
    @ProtoNumber(8) private var _timestamp: Long? = null,
    @ProtoNumber(9) private var _username: ByteArray? = null,
    @ProtoNumber(10) private var _wpa2EnterpriseMode: WifiSetting.Wpa2EnterpriseMode? = null,
    @ProtoNumber(11) private var _macAddress: ByteArray? = null,
    @ProtoNumber(12) private var _ntpServers: List<String> = mutableListOf(),
    @ProtoNumber(13) private var _preferWifiBand: WifiBand? = null,
    @ProtoNumber(14) private var _clientCertSerial: ByteArray? = null,
) {
    var id: Long?
        get() = this._id
        set(value) {
            this._id = value
        }

    var ssid: String?
        get() = this._ssid
        set(value) {
            this._ssid = value
        }

    /**
     * Reading returns WPA2_PERSONAL when the backing is null, so the value read cannot tell
     * whether a mode was ever set; shouldSerializeSecureMode tells that.
     */
    var secureMode: SecureMode?
        get() = this._secureMode ?: SecureMode.WPA2_PERSONAL
        set(value) {
            this._secureMode = value
        }

    var password: ByteArray?
        get() = this._password
        set(value) {
            this._password = value
        }

    var caKeyPem: ByteArray?
        get() = this._caKeyPem
        set(value) {
            this._caKeyPem = value
        }

    var clientKeyPem: ByteArray?
        get() = this._clientKeyPem
        set(value) {
            this._clientKeyPem = value
        }

    var clientCert: ByteArray?
        get() = this._clientCert
        set(value) {
            this._clientCert = value
        }

    var timestamp: Long?
        get() = this._timestamp
        set(value) {
            this._timestamp = value
        }

    var username: ByteArray?
        get() = this._username
        set(value) {
            this._username = value
        }

    /**
     * Falls back to EAP_TLS when unset, in the same way secureMode falls back to WPA2_PERSONAL.
     */
    var wpa2EnterpriseMode: Wpa2EnterpriseMode?
        get() = this._wpa2EnterpriseMode ?: WifiSetting.Wpa2EnterpriseMode.EAP_TLS
        set(value) {
            this._wpa2EnterpriseMode = value
        }

    var macAddress: ByteArray?
        get() = this._macAddress
        set(value) {
            this._macAddress = value
        }

    var ntpServers: List<String>
        get() = this._ntpServers
        set(value) {
            this._ntpServers = value
        }

    /**
     * An unset band reads as WIFI_BAND_UNKNOWN rather than null, even though the property type
     * stays nullable.
     */
    var preferWifiBand: WifiBand?
        get() = this._preferWifiBand ?: WifiBand.WIFI_BAND_UNKNOWN
        set(value) {
            this._preferWifiBand = value
        }

    var clientCertSerial: ByteArray?
        get() {
            return this._clientCertSerial
        }
        set(value) {
            this._clientCertSerial = value
        }

    /**
     * Each of these checks the raw backing field rather than the public getter, so a property that
     * reads back a default still reports false until a value is assigned.
     */
    fun shouldSerializeId(): Boolean = this._id != null

    fun shouldSerializeSsid(): Boolean = this._ssid != null

    fun shouldSerializeSecureMode(): Boolean = this._secureMode != null

    fun shouldSerializePassword(): Boolean = this._password != null

    fun shouldSerializeCaKeyPem(): Boolean = this._caKeyPem != null

    fun shouldSerializeClientKeyPem(): Boolean = this._clientKeyPem != null

    fun shouldSerializeClientCert(): Boolean = this._clientCert != null

    fun shouldSerializeTimestamp(): Boolean = this._timestamp != null

    fun shouldSerializeUsername(): Boolean = this._username != null

    fun shouldSerializeWpa2EnterpriseMode(): Boolean = this._wpa2EnterpriseMode != null

    fun shouldSerializeMacAddress(): Boolean = this._macAddress != null

    /**
     * The backing list has a non-nullable type, so this returns true even when the list is empty.
     */
    fun shouldSerializeNtpServers(): Boolean = this._ntpServers != null

    fun shouldSerializePreferWifiBand(): Boolean = this._preferWifiBand != null

    fun shouldSerializeClientCertSerial(): Boolean = this._clientCertSerial != null

    @Serializable(with = SecureModeSerializer::class)
    enum class SecureMode(public val valueEnum: Int) {
        WPA2_PERSONAL(0),
        WPA2_ENTERPRISE(1),
        OPEN(2);
    }

    /**
     * Converts SecureMode to and from its valueEnum integer rather than its ordinal or name.
     */
    class SecureModeSerializer : KSerializer<WifiSetting.SecureMode?> {
        override val descriptor: SerialDescriptor = PrimitiveSerialDescriptor("SecureMode",
            PrimitiveKind.INT)

        override fun deserialize(decoder: Decoder): SecureMode? {
            val decoded = decoder.decodeInt()

            try {
                // first throws NoSuchElementException when no entry matches, which sends any
                // unknown number into the catch block.
                return SecureMode.values().first {
                    it.valueEnum == decoded
                }
            } catch(e:Exception) {
                // Unknown value: fall back to a 0xFFFF entry or a zero-valued default, else null
                var default = SecureMode.values().first()
                val last = SecureMode.values().last()
                if (default.valueEnum == 0xFFFF && SecureMode.values().size > 1)
                    default=SecureMode.values()[1]
                // Only numbers below the default's value can take a fallback. For example, decoded
                // 5 gives null because 5 is not below WPA2_PERSONAL's 0. Decoded -1 is below it,
                // and since OPEN is 2 rather than 0xFFFF, the next check returns WPA2_PERSONAL
                // because its value is 0.
                if (decoded < default.valueEnum)
                {
                    if (last.valueEnum == 0xFFFF) return last
                    if (default.valueEnum == 0x0000) return default
                }
            }
            return null
        }

        override fun serialize(encoder: Encoder, `value`: SecureMode?) {
            // A null value writes nothing, so the field is left out of the encoded message.
            if (null != value) {
                encoder.encodeInt(value.valueEnum)
            }
            return
        }
    }

    /**
     * Wraps one SecureMode as field 1, using the nullable SecureMode serializer above.
     */
    @Serializable
    data class SecuremodeSingle(
        @ProtoNumber(1)
        private var securemode: WifiSetting.SecureMode?,
    )

    @Serializable(with = Wpa2EnterpriseModeSerializer::class)
    enum class Wpa2EnterpriseMode(public val valueEnum: Int) {
        EAP_TLS(1),
        AUTOMATIC(2);
    }

    /**
     * Applies the same lookup and fallback logic as SecureModeSerializer, here to
     * Wpa2EnterpriseMode.
     */
    class Wpa2EnterpriseModeSerializer : KSerializer<WifiSetting.Wpa2EnterpriseMode?> {
        override val descriptor: SerialDescriptor = PrimitiveSerialDescriptor("Wpa2EnterpriseMode",
            PrimitiveKind.INT)

        override fun deserialize(decoder: Decoder): Wpa2EnterpriseMode? {
            val decoded = decoder.decodeInt()

            try {
                return Wpa2EnterpriseMode.values().first {
                    it.valueEnum == decoded
                }
            } catch(e:Exception) {
                // Unknown value: fall back to a 0xFFFF entry or a zero-valued default, else null
                var default = Wpa2EnterpriseMode.values().first()
                val last = Wpa2EnterpriseMode.values().last()
                if (default.valueEnum == 0xFFFF && Wpa2EnterpriseMode.values().size > 1)
                    default=Wpa2EnterpriseMode.values()[1]
                // Here the default is EAP_TLS with value 1 and the last entry is AUTOMATIC with
                // value 2. Decoded 0 passes this test, but neither branch matches, so every
                // unknown number yields null. A null backing then reads as EAP_TLS through the
                // wpa2EnterpriseMode getter.
                if (decoded < default.valueEnum)
                {
                    if (last.valueEnum == 0xFFFF) return last
                    if (default.valueEnum == 0x0000) return default
                }
            }
            return null
        }

        override fun serialize(encoder: Encoder, `value`: Wpa2EnterpriseMode?) {
            if (null != value) {
                encoder.encodeInt(value.valueEnum)
            }
            return
        }
    }

    /**
     * Carries a single Wpa2EnterpriseMode as field 1, encoded through
     * Wpa2EnterpriseModeSerializer.
     */
    @Serializable
    data class Wpa2enterprisemodeSingle(
        @ProtoNumber(1)
        private var wpa2enterprisemode: WifiSetting.Wpa2EnterpriseMode?,
    )
}
