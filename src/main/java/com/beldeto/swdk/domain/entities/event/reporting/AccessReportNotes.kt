/*
 * Holds the editable details of an access report, such as the door action, reader, user, signal
 * strength, request type and location, in a form kotlinx.serialization can encode and decode.
 */
package com.beldeto.swdk.domain.entities.event.reporting

import com.beldeto.swdk.domain.entities.common.Location
import com.beldeto.swdk.domain.entities.event.reporting.enums.ActionOpenDoor
import com.beldeto.swdk.domain.entities.event.reporting.enums.ReportCert
import kotlinx.serialization.Serializable

/**
 * Every property has a default, so properties missing from the decoded input take these values:
 * action becomes OPEN_DOOR, reportCert becomes Unknown, location becomes an empty Location, and
 * the rest stay null.
 */
@Serializable
data class AccessReportNotes (
    var action: ActionOpenDoor? = ActionOpenDoor.OPEN_DOOR,
    var stats: String? = null,
    var reportCert: ReportCert = ReportCert.Unknown,
    var readerName: String? = null,
    var userName: String? = null,
    var rssi: String? = null,
    var requestType: String? = null,
    var location: Location = Location()
)
