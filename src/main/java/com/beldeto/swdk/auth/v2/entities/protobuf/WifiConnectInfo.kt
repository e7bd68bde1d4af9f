/*
 * Models a Wi-Fi connection record that is exchanged as protobuf through kotlinx.serialization. It
 * has nested messages for DNS and NTP servers, for profile identifiers and for a single secure
 * mode. Each wire field is a private nullable backing field tagged with a ProtoNumber, and a
 * public property of the same name without the underscore reads and writes it directly. Matching
 * shouldSerialize methods report whether each backing field is set. Secure modes travel as plain
 * integers through a custom serializer, which maps unmatched numbers to a fallback entry or to
 * null.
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
 * Tags 1 to 20 fix the wire layout, so renumbering or reusing a tag breaks compatibility with data
 * already encoded, and a new field needs a fresh number. Every field defaults to null except the
 * DNS list, which starts empty and holds the repeated Server entries under tag 4.
 */
@Serializable
data class WifiConnectInfo(
    @ProtoNumber(1)
    private var _ipAddress: ByteArray? = null,
    @ProtoNumber(2)
    private var _netmask: ByteArray? = null,
    @ProtoNumber(3)
    private var _gateway: ByteArray? = null,
    @ProtoNumber(4)
    private var _dnsServer: MutableList<Server> = mutableListOf<Server>(),
    @ProtoNumber(5)
    private var _wifiMac: ByteArray? = null,
    @ProtoNumber(6)
    private var _certDn: ByteArray? = null,
    @ProtoNumber(7)
    private var _certSerial: ByteArray? = null,
    @ProtoNumber(8)
    private var _rootDn: ByteArray? = null,
    @ProtoNumber(9)
    private var _rootSerial: ByteArray? = null,
    @ProtoNumber(10)
    private var _ipAddressV6: ByteArray? = null,
    @ProtoNumber(11)
    private var _ipAddressV6Linklocal: ByteArray? = null,
    @ProtoNumber(12)
    private var _wifiBand: WifiBand? = null,
    @ProtoNumber(13)
    private var _rssi: Int? = null,
    @ProtoNumber(14)
    private var _channel: UInt? = null,
    @ProtoNumber(15)
    private var _ntpServer: Server? = null,
    @ProtoNumber(16)
    private var _ssid: ByteArray? = null,
    @ProtoNumber(17)
    private var _wifiProfile: WifiProfileInfo? = null,
    @ProtoNumber(18)
    private var _secureMode: SecureMode? = null,
    @ProtoNumber(19)
    private var _bssid: ByteArray? = null,
    @ProtoNumber(20)
    private var _brokerUri: ByteArray? = null
) {

    /**
     * Encodes SecureMode as its valueEnum integer rather than its name or ordinal, so the wire
     * value stays tied to the numbers declared in the enum.
     */
    class SecureModeSerializer : KSerializer<SecureMode?> {
        override val descriptor = PrimitiveSerialDescriptor("SecureMode", PrimitiveKind.INT)

        override fun serialize(encoder: Encoder, value: SecureMode?) {
            // When value is null, nothing is written to the encoder.
            value?.let { encoder.encodeInt(it.valueEnum) }
        }

        override fun deserialize(decoder: Decoder): SecureMode? {
            val value = decoder.decodeInt()
            return try {
                // first throws NoSuchElementException when no entry has this number, which sends
                // control to the fallback below.
                SecureMode.values().first { it.valueEnum == value }
            } catch (e: Exception) {
                // Unmatched value: below the range falls back to a 65535 sentinel entry or a zero entry, otherwise null
                var default = SecureMode.values().first()
                val unknown = SecureMode.values().last()
                // If the first entry is a 65535 sentinel, the second entry is treated as the
                // lowest real value instead.
                if (default.valueEnum == 65535 && SecureMode.values().size > 1) {
                    default = SecureMode.values()[1]
                }
                // With the current entries 0, 1 and 2, the sentinel checks never match. An unknown
                // 7 is at least 0, so it yields null. An unknown -1 is below 0; the last entry is
                // 2, not 65535, and the first entry is 0, so it yields WPA2_PERSONAL.
                if (value >= default.valueEnum) null else {
                    if (unknown.valueEnum == 65535) unknown else if (default.valueEnum == 0) default else null
                }
            }
        }
    }

    /**
     * This property and each one below return and store the backing reference as is, so callers
     * share the very arrays and lists the object holds.
     */
    var brokerUri: ByteArray?
        get() = _brokerUri
        set(value) {
            _brokerUri = value
        }

    var bssid: ByteArray?
        get() = _bssid
        set(value) {
            _bssid = value
        }

    var certDn: ByteArray?
        get() = _certDn
        set(value) {
            _certDn = value
        }

    var certSerial: ByteArray?
        get() = _certSerial
        set(value) {
            _certSerial = value
        }

    var channel: UInt?
        get() = _channel
        set(value) {
            _channel = value
        }

    /**
     * The getter hands out the live mutable list, so adding entries through it changes what gets
     * serialized. The setter replaces the whole list.
     */
    var dnsServer: MutableList<Server>
        get() = _dnsServer
        set(value) {
            _dnsServer = value
        }

    var gateway: ByteArray?
        get() = _gateway
        set(value) {
            _gateway = value
        }

    var ipAddress: ByteArray?
        get() = _ipAddress
        set(value) {
            _ipAddress = value
        }

    var ipAddressV6: ByteArray?
        get() = _ipAddressV6
        set(value) {
            _ipAddressV6 = value
        }

    var ipAddressV6Linklocal: ByteArray?
        get() = _ipAddressV6Linklocal
        set(value) {
            _ipAddressV6Linklocal = value
        }

    var netmask: ByteArray?
        get() = _netmask
        set(value) {
            _netmask = value
        }

    var ntpServer: Server?
        get() = _ntpServer
        set(value) {
            _ntpServer = value
        }

    var rootDn: ByteArray?
        get() = _rootDn
        set(value) {
            _rootDn = value
        }

    var rootSerial: ByteArray?
        get() = _rootSerial
        set(value) {
            _rootSerial = value
        }

    var rssi: Int?
        get() = _rssi
        set(value) {
            _rssi = value
        }

    /**
     * Reading never yields null: an unset mode reads as WPA2_PERSONAL while the backing field
     * stays null. Assigning null therefore brings back that default on read.
     */
    var secureMode: SecureMode?
        get() = _secureMode ?: SecureMode.WPA2_PERSONAL
        set(value) {
            _secureMode = value
        }

    var ssid: ByteArray?
        get() = _ssid
        set(value) {
            _ssid = value
        }

    /**
     * Same pattern as secureMode: an unset band reads as WIFI_BAND_UNKNOWN, but the backing field
     * stays null.
     */
    var wifiBand: WifiBand?
        get() = _wifiBand ?: WifiBand.WIFI_BAND_UNKNOWN
        set(value) {
            _wifiBand = value
        }

    var wifiMac: ByteArray?
        get() = _wifiMac
        set(value) {
            _wifiMac = value
        }

    var wifiProfile: WifiProfileInfo?
        get() = _wifiProfile
        set(value) {
            _wifiProfile = value
        }

    /**
     * These checks look at the backing fields, not the properties. So shouldSerializeSecureMode
     * and shouldSerializeWifiBand return false when unset, even though their getters return
     * defaults.
     */
    fun shouldSerializeBrokerUri(): Boolean = _brokerUri != null

    fun shouldSerializeBssid(): Boolean = _bssid != null

    fun shouldSerializeCertDn(): Boolean = _certDn != null

    fun shouldSerializeCertSerial(): Boolean = _certSerial != null

    fun shouldSerializeChannel(): Boolean = _channel != null

    /**
     * The list is declared non-null, so this returns true for every instance, including one with
     * an empty list.
     */
    fun shouldSerializeDnsServer(): Boolean = _dnsServer != null

    fun shouldSerializeGateway(): Boolean = _gateway != null

    fun shouldSerializeIpAddress(): Boolean = _ipAddress != null

    fun shouldSerializeIpAddressV6(): Boolean = _ipAddressV6 != null

    fun shouldSerializeIpAddressV6Linklocal(): Boolean = _ipAddressV6Linklocal != null

    fun shouldSerializeNetmask(): Boolean = _netmask != null

    fun shouldSerializeNtpServer(): Boolean = _ntpServer != null

    fun shouldSerializeRootDn(): Boolean = _rootDn != null

    fun shouldSerializeRootSerial(): Boolean = _rootSerial != null

    fun shouldSerializeRssi(): Boolean = _rssi != null

    fun shouldSerializeSecureMode(): Boolean = _secureMode != null

    fun shouldSerializeSsid(): Boolean = _ssid != null

    fun shouldSerializeWifiBand(): Boolean = _wifiBand != null

    fun shouldSerializeWifiMac(): Boolean = _wifiMac != null

    fun shouldSerializeWifiProfile(): Boolean = _wifiProfile != null

    /**
     * Field numbers 4 and 5 belong to this nested message alone and do not clash with the outer
     * tags of the same number. Both byte fields start null and can be set independently.
     */
    @Serializable
    data class Server(
        @ProtoNumber(4)
        private var _server: ByteArray? = null,
        @ProtoNumber(5)
        private var _serverIpv6: ByteArray? = null,
    ) {
        var server: ByteArray?
            get() = _server
            set(value) {
                _server = value
            }

        var serverIpv6: ByteArray?
            get() = _serverIpv6
            set(value) {
                _serverIpv6 = value
            }

        fun shouldSerializeServer(): Boolean = _server != null

        fun shouldSerializeServerIpv6(): Boolean = _serverIpv6 != null
    }

    /**
     * This annotation routes every SecureMode value, including the fields in WifiConnectInfo and
     * SecuremodeSingle, through SecureModeSerializer.
     */
    @Serializable(with = WifiConnectInfo.SecureModeSerializer::class)
    enum class SecureMode(val valueEnum: Int) {
        /**
         * The valueEnum numbers are what goes on the wire. Changing them alters how existing data
         * decodes, and the deserializer's fallback relies on the first entry being 0.
         */
        WPA2_PERSONAL(0),
        WPA2_ENTERPRISE(1),
        OPEN(2)
    }

    /**
     * Wraps one secure mode as field 1. The field is private and has no accessor here.
     */
    @Serializable
    data class SecuremodeSingle(
        @ProtoNumber(1) private val securemode: SecureMode?
    )

    /**
     * Both identifiers are nullable 64-bit values that start null, and each has its own presence
     * check below.
     */
    @Serializable
    data class WifiProfileInfo(
        @ProtoNumber(1)
        private var _profileId: Long? = null,
        @ProtoNumber(2)
        private var _settingId: Long? = null,
    ) {
        var profileId: Long?
            get() = _profileId
            set(value) {
                _profileId = value
            }

        var settingId: Long?
            get() = _settingId
            set(value) {
                _settingId = value
            }

        fun shouldSerializeProfileId(): Boolean = _profileId != null

        fun shouldSerializeSettingId(): Boolean = _settingId != null
    }
}
