/*
 * Holds the state of one sensor and derives several values from raw fields on demand. The display
 * name comes from the friendly name when set. Otherwise it comes from a cached name, built once
 * from the advertised name with a known prefix stripped and disallowed characters removed. Card
 * system and sensor IDs are parsed lazily from fixed hex positions in the serial while the stored
 * values are below 1. Anti-passback values that are not multiples of 0.5 collapse to a
 * user-managed marker, which isUserManagedAntiPassBack checks.
 */
package com.beldeto.swdk.auth.v2.entities.sensor

import com.beldeto.swdk.auth.v2.entities.enums.StmChipType
import com.beldeto.swdk.auth.v2.entities.protobuf.ResponseUIType

open class Sensor {
    private var iAccessibleCardSystemIDs: List<Long> = ArrayList()
    var allowEmergencyKeypadAccess = false
    var distance = 0.0
    var enableAuthenWithUniversal = false
    var helperIdentifier: String? = null
    var identifier: String? = null
    var locationLatitude = 0.0
    var locationLongtitude = 0.0
    var rssi = 0
    var txPower : Int? = null
    var version: Version? = null
    var phoneAuthenticationTimestamp = -1L
    var serial = ""
    var uuid = ""
    var cardSystemID = -1L
    var sensorID = -1L
    var lastConfigTime = -1L
    var hardwareType = -1
    var stmChipType = StmChipType.UNKNOWN
    var responseMode: Int = ResponseUIType.ALL.valueEnum
    var helperResponseMode: Int = ResponseUIType.NONE.valueEnum
    val activationDistanceScale = 1
    var activationDistance : Long = 30
    var advertisement = ""

    var accessibleCardSystemIDs: List<Long>
        get() = iAccessibleCardSystemIDs
        set(value) {
            iAccessibleCardSystemIDs = value
        }

    /**
     * If either coordinate is exactly 0.0 the result is the zero string, so (1.5, 0.0) gives
     * "0,0,0z" while (1.5, 2.0) gives "1.5,2.0,0z".
     */
    fun buildLocationStr(latitude: Double, longitude: Double): String {
        return if (latitude == .0 || longitude == .0) {
            "0,0,0z"
        } else {
            "$latitude,$longitude,0z"
        }
    }
    var antiPassBack: Double
        get() {
            return iAntiPassback
        }
        set(value) {
            // Multiples of 0.5 are kept as given, so 2.5 stays 2.5, while 2.3 leaves remainder 0.3
            // and is stored as 65280.0, which makes isUserManagedAntiPassBack true.
            iAntiPassback = when {
                value % ANTI_PASS_BACK_STEP == .0 -> value//: 0.5 step
                else -> USER_MANAGE_ANTI_PASS_BACK //manage it by user
            }
        }
    var readNameTime = -1L
    var recentBleRssi: List<RssiInfo> = ArrayList()
    var recentBeaconRssi: List<RssiInfo> = ArrayList()

    private var iName: String? = null
    var cardSystemIdFromSerial: Long//parsed from serial
        get() {
            // Any value below 1 triggers a parse, including one set explicitly; a short or default
            // serial leaves -1, so every read retries the parse.
            if (iCardSystemIdFromSerial < 1){
                parseIdsFromSerial()
            }
            return iCardSystemIdFromSerial
        }
        set(value) {
            iCardSystemIdFromSerial = value
        }
    var sensorIdFromSerial: Long

        get() {
            //Sensor ID: 16 bits = 4 hex digits
            if (iSensorIdFromSerial < 1) {
                parseIdsFromSerial()
            }
            return iSensorIdFromSerial
        }
        set(value) {
            iSensorIdFromSerial = value
        }
    var friendlyName: String?
        get() = iFriendlyName
        set(value) {
            iFriendlyName = value
        }
    private var iFullAdvertiseName: String = ""
    var fullAdvertiseName: String
        get() = iFullAdvertiseName.ifEmpty { UNKNOW_DEVICE_NAME }
        set(value){
            iFullAdvertiseName = value
        }

    var name: String
        get() {
            // first get friendly name
            if (friendlyName.isNullOrEmpty()) {
                // The derived name is cached in iName, so later changes to serial or
                // fullAdvertiseName do not alter it; it is rebuilt only while iName stays empty.
                if (iName.isNullOrEmpty()) {
                    //if name is empty, then get device name and simplify it
                    iName = simplySensorName(serial, fullAdvertiseName)
                }
                return iName!!
            } else {
                return friendlyName!!
            }
        }
        set(value) {
            // The setter only fills iName, so a non-empty friendlyName still takes precedence on
            // read.
            iName = normalizeSensorName(value)
        }


    private fun normalizeSensorName(name: String): String {
        // The range " -/" keeps space through '/', so "Door#1_A" becomes "Door#1A": '#' falls
        // inside the range and '_' does not.
        return name.replace("[^a-zA-Z0-9 -/]".toRegex(), "")
    }

    companion object {
        const val DEFAULT_SERIAL = "0000000000000000"
        const val DEFAULT_MAJOR_MINOR: Long = -1
        const val ANTI_PASS_BACK_STEP: Double = 0.5
        const val ANTI_PASS_BACK_STEP_COUNT: Int = 60
        const val USER_MANAGE_ANTI_PASS_BACK: Double = 65280.0// 0xFF00
        val PREFIX_NAME_SENSOR = arrayOf("SABRE-", "SLBRE-", "SABRE ", "SLBRE ")
        const val SABRE_BL_NAME = "sabre-bl"
        const val UNKNOW_DEVICE_NAME = "N/A"

        /**
         * Check whether the given response type is supported by the response mode.
         */
        fun checkResponseMode(mode: Set<ResponseUIType>, responseType: ResponseUIType) = mode.contains(responseType)
    }

    val isUserManagedAntiPassBack: Boolean
        get() = antiPassBack == USER_MANAGE_ANTI_PASS_BACK

    private fun parseIdsFromSerial() {
        // For "0001ABCD0000FFFF" this gives card system ID 0xABCD = 43981 and sensor ID 0xFFFF =
        // 65535; non-hex characters at those positions make toLong throw.
        if (serial.length >= 16 && DEFAULT_SERIAL != serial) {
            //Card system ID: 16 bits = 4 hex characters
            iCardSystemIdFromSerial = serial.substring(4, 8).toLong(16)
            //Sensor id: 16 bits
            iSensorIdFromSerial = serial.substring(12, 16).toLong(16)
        }
    }

    private fun simplySensorName(serial: String, sensorName: String): String {
        var iSensorName = sensorName
        // skip prefix removal when serial number is the default one
        if (serial != DEFAULT_SERIAL && iSensorName.isNotEmpty()) {
            // Only the first matching prefix is removed and matching is case-sensitive, so
            // "SABRE-Lobby" becomes "Lobby" but "sabre-Lobby" is kept.
            for (rm in PREFIX_NAME_SENSOR) {
                if (iSensorName.startsWith(rm)) {
                    iSensorName = iSensorName.substring(rm.length)
                    break
                }
            }
        }
        // filter special char of name.
        return if (iSensorName.isNotEmpty()) {
            normalizeSensorName(iSensorName)
        }else{
            iSensorName
        }

    }

    /**
     * Starts at the user-managed marker, so isUserManagedAntiPassBack is true until a multiple of
     * 0.5 is assigned.
     */
    private var iAntiPassback: Double = USER_MANAGE_ANTI_PASS_BACK
    private var iCardSystemIdFromSerial: Long = -1L
    private var iSensorIdFromSerial: Long = -1L
    private var iFriendlyName: String? = ""
}
