/*
 * Mutable result of a door-open attempt: the outcome, the sensor name and ids. Only the outcome
 * shows in its string form.
 */
package com.beldeto.swdk.domain.entities.ble

import com.beldeto.swdk.domain.entities.event.reporting.OpenResult

class OpenDoorResult(
    var openResult: OpenResult = OpenResult.Ignore,
    var sensorName: String? = null,
    var transactionId: Long? = null
) {

    var credentialActivateDate: String? = null
    var bleGuid: String? = null

    override fun toString(): String {
        return "OpenDoorResult: [$openResult]"
    }
}
