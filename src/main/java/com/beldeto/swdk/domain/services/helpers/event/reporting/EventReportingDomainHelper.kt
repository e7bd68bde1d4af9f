/*
 * Turns a credential, a sensor and an access report into an Event record, and starts event reports
 * for completed HCE transactions. sendHceReport first filters the transaction. It then runs in a
 * coroutine that loads the credential, generates a sensor from the transaction serial, fills an
 * AccessReportInfo and passes everything to eventReportingSvc.sendEventReport. createEventReport
 * resolves the owning user, chooses a location and saves the credential's last-use fields. It then
 * fills the Event and derives its id.
 */
package com.beldeto.swdk.domain.services.helpers.event.reporting

import com.beldeto.swdk.desfire.models.TransactionInfo
import com.beldeto.swdk.domain.base.DomainBase
import com.beldeto.swdk.domain.entities.common.Location
import com.beldeto.swdk.domain.entities.credential.Credential
import com.beldeto.swdk.domain.entities.event.reporting.AccessReportInfo
import com.beldeto.swdk.domain.entities.event.reporting.AccessReportNotes
import com.beldeto.swdk.domain.entities.event.reporting.Event
import com.beldeto.swdk.domain.entities.event.reporting.OpenResult
import com.beldeto.swdk.domain.entities.event.reporting.ReportDeviceAccess
import com.beldeto.swdk.domain.entities.event.reporting.enums.ActionOpenDoor
import com.beldeto.swdk.domain.entities.event.reporting.enums.ReportCert
import com.beldeto.swdk.domain.entities.sensor.Sensor
import com.beldeto.swdk.domain.entities.user.User
import com.beldeto.swdk.domain.repository.local.LocalRepoBase
import com.beldeto.swdk.domain.services.helpers.app.AppHelper
import com.beldeto.swdk.domain.services.helpers.sensor.SensorHelper
import com.beldeto.swdk.sharing.utils.DateTimeUtil
import com.beldeto.swdk.utils.logs.Log

class EventReportingDomainHelper : DomainBase() {

    /**
     * Returns null without touching the credential when the credential has no userId, the user is
     * not found, or the user has no deviceInfoId.
     */
    suspend fun createEventReport(
        credential: Credential,
        sensor: Sensor,
        accessReportInfo: AccessReportInfo,
        stats: String? = null,
        requestType: String = ""
    ): Event? {
        val userId = credential.userId ?: return null
        // looked up in the cache first, then in the database
        val user = doAfterGet(LocalRepoBase.get<User>(userId)) ?: return null
        val deviceInfoId = user.deviceInfoId ?: return null

        val transactionId = accessReportInfo.transactionId

        // The location stays at coordinates 0.0, 0.0 unless credential.sendLocation is true.
        var location = Sensor.buildLocationStr(0.0, 0.0)
        val phoneAuthTimestamp = DateTimeUtil.nowMs()
        var locationLatitude = 0.0
        var locationLongitude = 0.0
        if (credential.sendLocation) {
            // While the app is sleeping no live fix is requested, so the sensor's stored location
            // is used instead, as it is when getCurrentLocation returns null.
            val loc = if (AppHelper.isSleeping.value) null else locationAdapter.getCurrentLocation()
            if (loc != null) {
                location = Sensor.buildLocationStr(loc.lat, loc.lng)
                locationLatitude = loc.lat
                locationLongitude = loc.lng
            } else {
                location = sensor.location
                locationLatitude = sensor.locationLatitude
                locationLongitude = sensor.locationLongitude
            }
        }

        // Once the user resolves, the credential's lastLocation and lastUsed are saved here,
        // before the Event is built.
        credential.lastLocation = location
        credential.lastUsed = phoneAuthTimestamp
        LocalRepoBase.set(credential)

        val event = Event()
        // bleMode is the inverse of the leashing setting, so leashing true gives bleMode false.
        event.bleMode = !(configurationSvc.getSWDKSetting()).leashing
        event.credentialId = credential.id
        event.status = accessReportInfo.status
        event.serialNumber = sensor.serial
        event.request = accessReportInfo.openDoorRequest
        event.sensorName = sensor.name
        event.userId = user.id
        event.timestamp = phoneAuthTimestamp
        event.deviceAccess = accessReportInfo.deviceAccess
        event.stats = stats
        event.orgId = user.organizationId
        event.deviceId = deviceInfoId
        event.notes = AccessReportNotes(
            accessReportInfo.action,
            stats,
            ReportCert.Unknown,
            sensor.name,
            user.username,
            "${sensor.rssi}",
            requestType,
            Location(locationLatitude, locationLongitude, 0.0)
        )
        // A transactionId of 0 means no transaction. Any other value is copied over, and the event
        // timestamp switches from now to the sensor's phoneAuthenticationTimestamp.
        if (transactionId != 0L) {
            event.transactionId = transactionId
            event.timestamp = sensor.phoneAuthenticationTimestamp
        }
        // The id is taken from event.hash() after every field is set, so fields assigned after
        // this line would not be reflected in the id.
        event.id = "${event.hash()}"
        return event
    }

    fun sendHceReport(transaction: TransactionInfo) {
        // Failed transactions and transactions flagged not to report both return here, before any
        // coroutine starts.
        if (!transaction.isSuccess) {
            Log.e(this, "hce failed -> does not send report")
            return
        }
        if (!transaction.shouldSendEventReport) {
            Log.d(this, "hce success -> but does not send report")
            return
        }
        Log.d(this, "begin send hce report -> $transaction")
        startCoroutine {
            // The credential is looked up by credentialId turned into a string; if it or the
            // generated sensor is missing, the coroutine ends without a report.
            val credential = doAfterGet(LocalRepoBase.get<Credential>("${transaction.credentialId}")) ?: return@startCoroutine
            Log.d(this@EventReportingDomainHelper, "send hce report: credential found")
            val sensor = SensorHelper().generate(transaction.serial) ?: return@startCoroutine
            // Stamps the sensor with the current time; createEventReport uses this value as the
            // event timestamp whenever the transactionId is non-zero.
            sensor.phoneAuthenticationTimestamp = DateTimeUtil.nowMs()
            Log.d(this@EventReportingDomainHelper, "send hce report: sensor generated")
            val accessReportInfo = AccessReportInfo()
            accessReportInfo.transactionId = transaction.id
            accessReportInfo.status = true
            accessReportInfo.action = ActionOpenDoor.OPEN_DOOR
            accessReportInfo.openResult = OpenResult.Success
            accessReportInfo.deviceAccess = ReportDeviceAccess.HCE
            eventReportingSvc.sendEventReport(
                credential,
                sensor,
                sensor.identifier,
                accessReportInfo
            )
        }
    }
}
