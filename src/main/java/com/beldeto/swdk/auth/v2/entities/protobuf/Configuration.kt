package com.beldeto.swdk.auth.v2.entities.protobuf

import kotlinx.serialization.Serializable
import kotlinx.serialization.protobuf.ProtoNumber

/**
 * A reader's configuration as ReaderConfig carries it, with the fields that the SDK reads and
 * sets. Every field defaults to null, so a field missing from the input stays null.
 */
@Serializable
data class Configuration(
    @ProtoNumber(1) var activationRange: UInt? = null,
    @ProtoNumber(2) var antipassback: ByteArray? = null,
    @ProtoNumber(3) var beaconData: ByteArray? = null,
    @ProtoNumber(4) var bitTransformation: BitTransformation? = null,
    @ProtoNumber(5) var jitterFilterRange: UInt? = null,
    @ProtoNumber(6) var configDateTime: ByteArray? = null,
    @ProtoNumber(7) var devConf: ByteArray? = null,
    @ProtoNumber(8) var doorName: ByteArray? = null,
    @ProtoNumber(9) var enableLeashing: Int? = null,
    @ProtoNumber(10) var exMacList: ByteArray? = null,
    @ProtoNumber(11) var keypadInfo: ByteArray? = null,
    @ProtoNumber(12) var mifareReadBlockCount: UInt? = null,
    @ProtoNumber(13) var osdp: OSDPConf? = null,
    @ProtoNumber(14) var pushToOpen: Int? = null,
    @ProtoNumber(15) var rssiConf: ByteArray? = null,
    @ProtoNumber(16) var rssiTapLevel: UInt? = null,
    @ProtoNumber(17) var rssiSamplesForJitter: Int? = null,
    @ProtoNumber(18) var uuid: ByteArray? = null,
    @ProtoNumber(19) var uuidList: ByteArray? = null,
    @ProtoNumber(20) var wakeUpBeaconEnabled: Boolean? = null,
    @ProtoNumber(21) var wiegandConf: WiegandConf? = null,
    @ProtoNumber(22) var leashingUuid: String? = null,
    @ProtoNumber(23) var backgroundUuid: String? = null,
    @ProtoNumber(24) var wifiProfileConfig: WifiProfileConfig? = null,
    @ProtoNumber(25) var telnetServerConfig: TelnetServerConfig? = null,
    @ProtoNumber(26) var environmentId: UInt? = null,
    @ProtoNumber(27) var presentSensorConfig: PresentSensorConfig? = null,
    @ProtoNumber(28) var autoSenseOsdp: Boolean? = null,
    @ProtoNumber(29) var sensorOutput: CardOutput? = null,
    @ProtoNumber(30) var selfEnrollment: Boolean? = null,
    @ProtoNumber(31) var helperLeashingConfig: HelperLeashingConfig? = null,
    // Field numbers 32 to 36 are inferred (see README); Sensor and the builders read and set these.
    @ProtoNumber(32) var txPower: Int? = null,
    @ProtoNumber(33) var enableLeashingV3: Boolean? = null,
    @ProtoNumber(34) var leashingV3ContinuedAuthentication: Boolean? = null,
    @ProtoNumber(35) var f2fConf: F2FConf? = null,
    @ProtoNumber(36) var enableExternalMainBleAntenna: Boolean? = null,
    @ProtoNumber(38) var sensorOutputBitmask: UInt? = null,
) {
    fun shouldSerializeSensorOutput(): Boolean = sensorOutput != null

    fun shouldSerializeSensorOutputBitmask(): Boolean = sensorOutputBitmask != null

    /**
     * Where a reader sends its card data. valueEnum is also the entry's bit in sensorOutputBitmask.
     */
    @Serializable
    enum class CardOutput(val valueEnum: Int) {
        OUTPUT_UNKNOWN(0),
        WIEGAND(1),
        F2F(2),
        OSDP(3),
        RFID(4),
        USB_KEYBOARD(5),
        USB_OSDP(6),
    }
}
