/*
 * Models a sensor's version report as protobuf messages through kotlinx.serialization. The outer
 * message holds per-chip versions (master, wifi and a list of peripherals), secure-element
 * details, OSDP firmware, hardware revision, manufacturing bytes and two nested types declared
 * elsewhere. Each message keeps its fields in private nullable backing properties tagged with
 * ProtoNumber. Public properties pass straight through to those fields, except two enum getters
 * that substitute a default. The shouldSerialize methods report whether a backing field holds a
 * value, apart from those defaults, and both enums use custom serializers that write their numeric
 * value and turn unmatched numbers into null.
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
 * Field numbers 1 to 9 are the wire tags; the chip records and several nested messages reuse
 * Version for their number triples.
 */
@Serializable
data class SensorVersion(
    @ProtoNumber(1) private var _master: ChipVersion? = null,
    @ProtoNumber(2) private var _wifi: ChipVersion? = null,
    @ProtoNumber(3) private var _peripheral: MutableList<ChipVersion> = mutableListOf(),
    @ProtoNumber(4) private var _sam: SamVersion? = null,
    @ProtoNumber(5) private var _osdp: OsdpVersion? = null,
    @ProtoNumber(6) private var _hardwareRevision: HardwareRevision? = null,
    @ProtoNumber(7) private var _sioVersion: HidSioDetail? = null,
    @ProtoNumber(8) private var _manufactureData: ManufactureData? = null,
    @ProtoNumber(9) private var _lidarVersion: LidarSensorVersion? = null
) {
    /**
     * A three-part version number where each part is optional, so a decoded message can carry, for
     * example, only major and minor, with buildNumber left null.
     */
    @Serializable
    data class Version(
        @ProtoNumber(1) private var _major: UInt? = null,
        @ProtoNumber(2) private var _minor: UInt? = null,
        @ProtoNumber(3) private var _buildNumber: UInt? = null
    ) {
        var major: UInt?
            get() = _major
            set(newValue) { _major = newValue}

        var minor: UInt?
            get() = _minor
            set(newValue) { _minor = newValue}

        var buildNumber: UInt?
            get() = _buildNumber
            set(newValue) { _buildNumber = newValue}

        /**
         * Tests presence, not value, so an explicit major of 0u still counts as set.
         */
        fun shouldSerializeMajor(): Boolean {
            return _major != null
        }

        fun shouldSerializeMinor(): Boolean {
            return _minor != null
        }

        fun shouldSerializeBuildNumber(): Boolean {
            return _buildNumber != null
        }
    }

    /**
     * Describes one chip; the outer message uses it for master and wifi and as the element type of
     * peripheral.
     */
    @Serializable
    data class ChipVersion(
        @ProtoNumber(1) private var _appVersion: Version? = null,
        @ProtoNumber(2) private var _bootloaderVersion: Version? = null,
        @ProtoNumber(3) private var _peripheralId: UInt? = null,
        @ProtoNumber(4) private var _coreId: CoreID? = null
    ) {
        var appVersion: Version?
            get() = _appVersion
            set(newValue) { _appVersion = newValue}

        var bootloaderVersion: Version?
            get() = _bootloaderVersion
            set(newValue) { _bootloaderVersion = newValue}

        var peripheralId: UInt?
            get() = _peripheralId
            set(newValue) { _peripheralId = newValue}

        /**
         * Reads as CORE_M0 when nothing is stored, including when the deserializer returned null
         * for an unrecognized number.
         */
        var coreId: CoreID?
            get() = _coreId ?: CoreID.CORE_M0
            set(newValue) { _coreId = newValue}

        fun shouldSerializeAppVersion(): Boolean {
            return _appVersion != null
        }

        fun shouldSerializeBootloaderVersion(): Boolean {
            return _bootloaderVersion != null
        }

        fun shouldSerializePeripheralId(): Boolean {
            return _peripheralId != null
        }

        /**
         * Checks the backing field, not the getter, so it returns false for an unset core even
         * though coreId reads CORE_M0.
         */
        fun shouldSerializeCoreId(): Boolean {
            return _coreId != null
        }

        @Serializable(with = CoreIDSerializer::class)
        enum class CoreID(val valueEnum: Int) {
            CORE_M0(1),
            CORE_M4(2)
        }

        /**
         * Declared over the nullable type so both serialize and deserialize can carry null.
         */
        class CoreIDSerializer : KSerializer<CoreID?> {
            override val descriptor: SerialDescriptor = PrimitiveSerialDescriptor("CoreID", PrimitiveKind.INT)

            /**
             * A null value writes nothing through the encoder.
             */
            override fun serialize(encoder: Encoder, value: CoreID?) {
                if (value != null) {
                    encoder.encodeInt(value.valueEnum)
                }
            }

            override fun deserialize(decoder: Decoder): CoreID? {
                val decodedInt = decoder.decodeInt()

                try {
                    // first throws NoSuchElementException when no constant carries the decoded
                    // number, which sends control into the catch block.
                    return CoreID.values().first { it.valueEnum == decodedInt }
                } catch (e: Exception) {
                    // Unmatched value: below the first known value, fall back to a 65535 entry or a zero-valued entry
                    val first = CoreID.values().first()
                    val last = CoreID.values().last()
                    // With CORE_M0(1) declared first, the 65535 test fails, so underKnownCase is
                    // CORE_M0 and the threshold is 1.
                    val underKnownCase = if (first.valueEnum == 65535 && CoreID.values().size > 1) {
                        CoreID.values()[1]
                    } else first

                    // Trace: decoding 0 passes this test, but last is CORE_M4(2) and the threshold
                    // is 1, not 0, so the result is null; decoding 7 skips the test and also
                    // yields null.
                    if (decodedInt < underKnownCase.valueEnum) {
                        return if (last.valueEnum == 65535) {
                            last
                        } else {
                            if (underKnownCase.valueEnum == 0) return underKnownCase
                            null
                        }
                    }

                    return null
                }
            }
        }

        /**
         * Wraps a single core identifier as field 1.
         */
        @Serializable
        data class CoreidSingle(
            @ProtoNumber(1) private var coreid: CoreID?
        )
    }

    /**
     * Secure-element details: raw serial bytes, an auth session number and the element type.
     */
    @Serializable
    data class SamVersion(
        @ProtoNumber(1) private var _serial: ByteArray? = null,
        @ProtoNumber(2) private var _samAuthSession: UInt? = null,
        @ProtoNumber(3) private var _samType: SamType? = null
    ) {
        var serial: ByteArray?
            get() = _serial
            set(newValue) { _serial = newValue}

        var samAuthSession: UInt?
            get() = _samAuthSession
            set(newValue) { _samAuthSession = newValue}

        /**
         * Reads TYPE_UNKNOWN whenever the stored value is null, whether it was never set or came
         * back null from the serializer for an unmatched number.
         */
        var samType: SamType?
            get() = _samType ?: SamType.TYPE_UNKNOWN
            set(newValue) { _samType = newValue}

        fun shouldSerializeSerial(): Boolean {
            return _serial != null
        }

        fun shouldSerializeSamAuthSession(): Boolean {
            return _samAuthSession != null
        }

        fun shouldSerializeSamType(): Boolean {
            return _samType != null
        }

        @Serializable(with = SamTypeSerializer::class)
        enum class SamType(val valueEnum: Int) {
            /**
             * TYPE_UNKNOWN is declared first with 65535, so decoding 65535 matches it directly;
             * declaration order also drives the fallback in the serializer.
             */
            TYPE_UNKNOWN(65535),
            SE050_C1(1),
            SE050_C2(2),
            UNKNOWN(30)
        }

        class SamTypeSerializer : KSerializer<SamType?> {
            override val descriptor: SerialDescriptor = PrimitiveSerialDescriptor("SamType", PrimitiveKind.INT)

            override fun serialize(encoder: Encoder, value: SamType?) {
                if (value != null) {
                    encoder.encodeInt(value.valueEnum)
                }
            }

            override fun deserialize(decoder: Decoder): SamType? {
                val decodedInt = decoder.decodeInt()

                try {
                    // Linear search by wire number; for example 30 returns UNKNOWN and 2 returns
                    // SE050_C2.
                    return SamType.values().first { it.valueEnum == decodedInt }
                } catch (e: Exception) {
                    // Unmatched value: below the first known value, fall back to a 65535 entry or a zero-valued entry
                    val first = SamType.values().first()
                    val last = SamType.values().last()
                    // Here first is TYPE_UNKNOWN(65535) and there are four constants, so
                    // underKnownCase is SE050_C1 with threshold 1.
                    val underKnownCase = if (first.valueEnum == 65535 && SamType.values().size > 1) {
                        SamType.values()[1]
                    } else first

                    // Trace: decoding 0 is below 1, but last is UNKNOWN(30), not 65535, and the
                    // threshold is not 0, so null comes back; decoding 5 or 31 fails this test and
                    // also gives null.
                    if (decodedInt < underKnownCase.valueEnum) {
                        return if (last.valueEnum == 65535) {
                            last
                        } else {
                            if (underKnownCase.valueEnum == 0) return underKnownCase
                            null
                        }
                    }

                    return null
                }
            }
        }

        /**
         * Wraps a single SamType as field 1.
         */
        @Serializable
        data class SamtypeSingle(
            @ProtoNumber(1) private var samtype: SamType?
        )
    }

    /**
     * Wraps the OSDP firmware version as field 1.
     */
    @Serializable
    data class OsdpVersion(
        @ProtoNumber(1) private var _firmwareVersion: Version? = null
    ) {
        var firmwareVersion: Version?
            get() = _firmwareVersion
            set(newValue) { _firmwareVersion = newValue}

        fun shouldSerializeFirmwareVersion(): Boolean {
            return _firmwareVersion != null
        }
    }

    /**
     * Holds the board revision as a Version at field 1.
     */
    @Serializable
    data class HardwareRevision(
        @ProtoNumber(1) private var _version: Version? = null
    ) {
        var version: Version?
            get() = _version
            set(newValue) { _version = newValue}

        fun shouldSerializeVersion(): Boolean {
            return _version != null
        }
    }

    /**
     * Raw manufacturing bytes for the master and the antenna, each optional and stored as given.
     */
    @Serializable
    data class ManufactureData(
        @ProtoNumber(1) private var _master: ByteArray? = null,
        @ProtoNumber(2) private var _antenna: ByteArray? = null
    ) {
        var master: ByteArray?
            get() = _master
            set(newValue) { _master = newValue}

        var antenna: ByteArray?
            get() = _antenna
            set(newValue) { _antenna = newValue}

        fun shouldSerializeMaster(): Boolean {
            return _master != null
        }

        fun shouldSerializeAntenna(): Boolean {
            return _antenna != null
        }
    }

    var master: ChipVersion?
        get() = _master
        set(newValue) { _master = newValue}

    var wifi: ChipVersion?
        get() = _wifi
        set(newValue) { _wifi = newValue}

    /**
     * Unlike the other top-level fields this one is non-null and defaults to an empty mutable
     * list; the getter hands out that same list, so adding to it changes this message.
     */
    var peripheral: MutableList<ChipVersion>
        get() = _peripheral
        set(newValue) { _peripheral = newValue}

    var sam: SamVersion?
        get() = _sam
        set(newValue) { _sam = newValue}

    var osdp: OsdpVersion?
        get() = _osdp
        set(newValue) { _osdp = newValue}

    var hardwareRevision: HardwareRevision?
        get() = _hardwareRevision
        set(newValue) { _hardwareRevision = newValue}

    var sioVersion: HidSioDetail?
        get() = _sioVersion
        set(newValue) { _sioVersion = newValue}

    var manufactureData: ManufactureData?
        get() = _manufactureData
        set(newValue) { _manufactureData = newValue}

    var lidarVersion: LidarSensorVersion?
        get() = _lidarVersion
        set(newValue) { _lidarVersion = newValue}

    fun shouldSerializeMaster(): Boolean {
        return _master != null
    }

    fun shouldSerializeWifi(): Boolean {
        return _wifi != null
    }

    /**
     * The list type is non-nullable, so this returns true for every instance, an empty list
     * included.
     */
    fun shouldSerializePeripheral(): Boolean {
        return _peripheral != null
    }

    fun shouldSerializeSam(): Boolean {
        return _sam != null
    }

    fun shouldSerializeOsdp(): Boolean {
        return _osdp != null
    }

    fun shouldSerializeHardwareRevision(): Boolean {
        return _hardwareRevision != null
    }

    fun shouldSerializeSioVersion(): Boolean {
        return _sioVersion != null
    }

    fun shouldSerializeManufactureData(): Boolean {
        return _manufactureData != null
    }

    fun shouldSerializeLidarVersion(): Boolean {
        return _lidarVersion != null
    }
}
