/*
 * Mutable record of one door-open attempt: who opened (user, credential), where (sensor, location)
 * and how it ended (status, openResult, deviceAccess). Most fields start as null, empty or a
 * neutral enum value, so callers fill them in after construction. Derived getters turn status into
 * a response string, sensorLocation into text and notes into a user name. hash gives a numeric key
 * from user, sensor name and time.
 */
package com.beldeto.swdk.domain.entities.event.reporting

import com.beldeto.swdk.domain.entities.base.UserEntity
import com.beldeto.swdk.domain.entities.common.Location
import com.beldeto.swdk.domain.entities.credential.Credential
import com.beldeto.swdk.domain.entities.sensor.Sensor
import com.beldeto.swdk.domain.entities.sensor.enums.SensorType

/**
 * Class that stores open door event data.
 */
class Event : UserEntity() {

    var deviceId: String? = null
    var orgId: String? = null
    var serialNumber: String? = null
    var sensor: Sensor? = null
    var credentialId: String? = null
    var credential: Credential? = null
    var timestamp: Long = 0
    var notes: AccessReportNotes? = null
    var status: Boolean? = null
    var reportInfo: AccessReportInfo? = null
    var domain: String? = null
    var stats: String? = null

    var transactionId: Long = 0

    /**
     * Defaults to OPENDOOR_REQUEST_NA, which OpenDoorRequest.from maps to UNKNOWN.
     */
    var request: String? = OPENDOOR_REQUEST_NA
    var sendingStatus: String = ""

    var sensorLocation: Location = Location()
    var action: String = ""

    /**
     * Joins latitude, longitude and altitude with commas, putting "@" before each value.
     */
    val locationStr: String
        get() = "@" + sensorLocation.lat + ",@" + sensorLocation.lng + ",@" + sensorLocation.alt

    /**
     * Only status == true counts as success; both null and false give ACCESS_DENIED.
     */
    val response: String
        get() = if (status == true) STATUS_SUCCESS else STATUS_ACCESS_DENIED

    var appVersion: String? = ""
    var bleMode: Boolean = true
    var sensorId: String? = ""
    var sensorName: String = ""
    var sensorDesc: String = ""
    var sensorType: SensorType = SensorType.NotSet

    var deviceAccess: ReportDeviceAccess = ReportDeviceAccess.BLE

    var openResult: OpenResult = OpenResult.Unknown

    /**
     * String hashCode yields an Int, which is widened to Long, so results stay within the Int
     * range.
     */
    fun hash(): Long {
        val data = "$userId$sensorName$timestamp".hashCode()
        return data.toLong()
    }

    /**
     * Empty when notes is null or notes has no user name.
     */
    val userName: String
        get() = notes?.userName ?: ""

    companion object {
        const val STATUS_SUCCESS = "SUCCESS"
        const val STATUS_ACCESS_DENIED = "ACCESS_DENIED"
        const val OPENDOOR_REQUEST_NA = "NA"
    }
}
