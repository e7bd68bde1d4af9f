/*
 * Gathers the outcome of one access attempt from a sensor with a credential. The fixed fields hold
 * the sensor, credential, guid and door result, while the mutable fields are filled in later for
 * reporting. The report name and result are read live from the door result each time.
 */
package com.beldeto.swdk.domain.entities.ble

import com.beldeto.swdk.auth.v2.entities.adapter.BleResponseContext
import com.beldeto.swdk.domain.entities.credential.Credential
import com.beldeto.swdk.domain.entities.event.reporting.AccessReportInfo
import com.beldeto.swdk.domain.entities.event.reporting.OpenResult
import com.beldeto.swdk.domain.entities.sensor.Sensor

class AuthenticationResult(
    val sensor: Sensor,
    val credential: Credential,
    val bleGuid: String,
    val openDoorResult: OpenDoorResult
) {

    var version = 0
    var extraText = ""
    var statisticLogDescription = ""

    /**
     * For a non-main sensor named Door with empty extraText, this gives HELPER-Door. The name
     * reported by the door result is used before the sensor's own name.
     */
    val reportName get() = (if(isMainSensor) "" else "HELPER-") + (openDoorResult.sensorName ?: sensor.name) + extraText
    val result get() = openDoorResult.openResult

    var errorMessage: String? = null
    var isLeashing = false
    var isPiv = false
    var isMainSensor = true
    var isOverDesfire: Boolean? = null

    var reportInfo: AccessReportInfo? = null

    var averageAuthTime: Long? = null
    var totalTimeInMs: Long? = null


    /**
     * Changes version only when the identity is non-empty, ends with the fixed suffix and a
     * context is present. It is then 2 if the context reports Desfire, else 1; otherwise the
     * earlier value, 0 by default, stays.
     */
    fun setVersion(context: BleResponseContext?, userIdentity: String? = "") {
        if (!userIdentity.isNullOrEmpty() && userIdentity.endsWith("vendor.example") && context != null) {
            version = if (context.isOverDesfire == true) 2 else 1
        }
    }
    override fun toString(): String =
        "AuthenticationResult: [${credential.id}, $openDoorResult, ${sensor.id}]"
}
