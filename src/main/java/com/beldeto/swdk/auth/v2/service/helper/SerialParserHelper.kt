/*
 * Holds a sensor's manufacturer data ID and the credential system and sensor IDs taken from it.
 * Setting either side keeps the other in step.
 */
package com.beldeto.swdk.auth.v2.service.helper

import com.beldeto.swdk.utils.extensions.ByteArrayExt.Companion.toHexString
import com.beldeto.swdk.utils.extensions.IntExt.Companion.toByteArray

class SerialParserHelper {
    var credentialSystemId: String = ""

    var sensorId: String = ""

    /**
     * Strings of 16 or more characters also set the two IDs from characters 4–7 and 12–15; shorter
     * strings are only stored.
     */
    var manufactureDataID: String = ""
        set(value) {
            if (value.length >= 16) {
                credentialSystemId = value.substring(4, 8)
                sensorId = value.substring(12, 16)
            }
            field = value
        }

    constructor()
    /**
     * A serial shorter than 16 characters throws here. For example, "0000ABCD0000EF01" gives
     * "ABCD" and "EF01".
     */
    constructor(serial: String) {
        this.manufactureDataID = serial
        this.credentialSystemId = serial.substring(4, 8)
        this.sensorId = serial.substring(12, 16)
    }

    constructor(credentialSystemId: Int, sensorId: Int) {
        this.credentialSystemId = credentialSystemId.toByteArray().toHexString()
        this.sensorId = sensorId.toByteArray().toHexString()
        // This assignment runs the setter, so a result of 16+ characters replaces both IDs with
        // its substrings.
        this.manufactureDataID = this.credentialSystemId + this.sensorId
    }

    override fun toString(): String {
        return "sensor: {credentialSystemId: $credentialSystemId, sensorId: $sensorId, manufactureDataID: $manufactureDataID}"
    }
}
