/*
 * Holds the outcome of one BLE configuration step: whether the flow may continue, the result and
 * action codes, the input used and any returned data. The no-arg constructor gives a successful,
 * continuable result with no data, and the second constructor fills every field from a
 * ConfigResult.
 */
package com.beldeto.swdk.firmware.configuration

import com.beldeto.swdk.domain.entities.sensor.configuration.ConfigResultCode
import com.beldeto.swdk.domain.entities.sensor.configuration.SabreActionCode

class BLEOutputParams() {
    var canNextStep: Boolean = true
        private set

    var result: ConfigResultCode = ConfigResultCode.Success
        private set

    var actionCode = SabreActionCode.None
        private set

    var input: BLEInputParams? = null
        private set

    var data: String? = null
        private set

    var prevDecryptedData: String? = null
        private set

    constructor(
        configResult: ConfigResult,
        input: BLEInputParams? = null,
        data: String? = null,
        actionCode: SabreActionCode = SabreActionCode.None,
        prevDecryptedData: String? = null
    ) : this() {
        // canNextStep comes from the ConfigResult itself rather than from its code.
        canNextStep = configResult.canNextStep()
        result = configResult.code
        this.input = input
        this.data = data
        this.actionCode = actionCode
        this.prevDecryptedData = prevDecryptedData
    }
}
