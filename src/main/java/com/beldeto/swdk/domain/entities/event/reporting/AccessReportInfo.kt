/*
 * Mutable door-access report data: action, openResult and status start null, while transactionId
 * starts at 0, openDoorRequest at "NA", deviceAccess at BLE and bleMode at true.
 */
package com.beldeto.swdk.domain.entities.event.reporting

import com.beldeto.swdk.domain.entities.event.reporting.enums.ActionOpenDoor

class  AccessReportInfo {
    var action: ActionOpenDoor? = null
    var openResult: OpenResult? = null
    var transactionId: Long = 0
    var  openDoorRequest: String? = "NA"
    var  status: Boolean? = null
    var deviceAccess: ReportDeviceAccess = ReportDeviceAccess.BLE
    var bleMode: Boolean = true
}
