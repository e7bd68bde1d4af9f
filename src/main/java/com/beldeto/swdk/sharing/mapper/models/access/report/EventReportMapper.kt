/*
 * Converts access event reports between the domain Event, the local database row EventReportDb,
 * and the server request and response models. Outgoing data goes through entityToRequestDto, which
 * uses mapDeviceAccess and mapEventNote for the nested parts. Server responses come back through
 * fromDtoToEntity, which uses noteDtoToEntity, and rows are read by fromDbToEntity or
 * fromDbToEntityList and written by fromEntityToDb. The entity keeps one ReportCert value, while
 * the wire and database formats keep four flags, and ReportCert.from rebuilds the value from those
 * flags. The mapper holds no state.
 */
package com.beldeto.swdk.sharing.mapper.models.access.report

import com.beldeto.swdk.database.models.EventReportDb
import com.beldeto.swdk.domain.entities.common.Location
import com.beldeto.swdk.domain.entities.event.reporting.AccessReportNotes
import com.beldeto.swdk.domain.entities.event.reporting.Event
import com.beldeto.swdk.domain.entities.event.reporting.ReportDeviceAccess
import com.beldeto.swdk.domain.entities.event.reporting.enums.ActionOpenDoor
import com.beldeto.swdk.domain.entities.event.reporting.enums.ReportCert
import com.beldeto.swdk.domain.entities.sensor.enums.SensorType
import com.beldeto.swdk.serverapi.models.EventReportRequest
import com.beldeto.swdk.serverapi.models.EventReportResponse
import com.beldeto.swdk.serverapi.models.ReportNotesDto
import com.beldeto.swdk.sharing.mapper.contracts.access.report.IEventReportMapper
import com.beldeto.swdk.sharing.mapper.extensions.BooleanExt.Companion.toStr
import com.beldeto.swdk.sharing.mapper.extensions.StringExt.Companion.toBool
import com.beldeto.swdk.sharing.mapper.extensions.StringExt.Companion.toDoubleOrZero
import com.beldeto.swdk.sharing.mapper.extensions.orZero
import com.beldeto.swdk.utils.extensions.StringExt.Companion.convertToLong

class EventReportMapper : IEventReportMapper {

    /**
     * The when is exhaustive over the three ReportDeviceAccess constants, so adding a constant
     * stops this from compiling until it is mapped.
     */
    private fun mapDeviceAccess(access: ReportDeviceAccess): EventReportRequest.DeviceAccess =
        when (access) {
            ReportDeviceAccess.BLE -> EventReportRequest.DeviceAccess.PhoneBle
            ReportDeviceAccess.HCE -> EventReportRequest.DeviceAccess.DfHce
            ReportDeviceAccess.UNKNOWN -> EventReportRequest.DeviceAccess.Unknown
        }

    /**
     * When the event has no notes, the request carries null notes instead of an empty object.
     */
    private fun mapEventNote(note: AccessReportNotes?): ReportNotesDto? {
        if (note == null) return null

        // Each certificate flag is the toStr of one equality test, so at most one of the four can
        // be true. A reportCert that matches none of them leaves all four false. Coordinates are
        // sent as text, so lat 45.5 becomes "45.5". Altitude is not stored in the notes;
        // entityToRequestDto sends it as locationAltitude.
        return ReportNotesDto(
            action = note.action?.value,
            authentication = (note.reportCert == ReportCert.Authentication).toStr(),
            bleStats = note.stats,
            cardAuthentication = (note.reportCert == ReportCert.CardAuthentication).toStr(),
            encryption = (note.reportCert == ReportCert.Encryption).toStr(),
            locationLatitude = note.location.lat.toString(),
            locationLongtitude = note.location.lng.toString(),
            readerName = note.readerName,
            rssi = note.rssi,
            requestType = note.requestType,
            signing = (note.reportCert == ReportCert.Signing).toStr(),
            userName = note.userName,
        )
    }

    private fun noteDtoToEntity(
        notes: ReportNotesDto?,
        dto: EventReportResponse
    ): AccessReportNotes? {
        if (notes == null) return null

        return AccessReportNotes(
            action = ActionOpenDoor.fromString(notes.action),
            stats = notes.bleStats,
            reportCert = ReportCert.from(
                cardAuthentication = notes.cardAuthentication.toBool(),
                signing = notes.signing.toBool(),
                encryption = notes.encryption.toBool(),
                authentication = notes.authentication.toBool()
            ),
            location = Location(
                lat = notes.locationLatitude.toDoubleOrZero(),
                lng = notes.locationLongtitude.toDoubleOrZero(),
                alt = dto.locationAltitude ?: 0.0
            ),
            readerName = notes.readerName,
            userName = notes.userName,
            rssi = notes.rssi,
            requestType = notes.requestType
        )
    }

    /**
     * The organisation, device and reader IDs are strings on the entity and are parsed with
     * toLongOrNull, so a null or non-numeric value sends null instead of throwing. For example,
     * sensorId "12a" gives readerKey null.
     */
    override fun entityToRequestDto(event: Event): EventReportRequest {
        return EventReportRequest(
            bleMode = event.bleMode.toStr(),

            buildingAccessKey = event.credentialId.convertToLong(),
            companyKey = event.orgId?.toLongOrNull(),
            deviceAccess = mapDeviceAccess(event.deviceAccess),
            deviceKey = event.deviceId?.toLongOrNull(),

            locationAltitude = event.notes?.location?.alt,

            readerLocationAltitude = event.sensorLocation.alt,
            notes = mapEventNote(event.notes),
            readerKey = event.sensorId?.toLongOrNull(),

            request = event.request,
            response = event.response,
            status = if (event.status == true) EventReportRequest.Status.T else EventReportRequest.Status.F,
            serialNumber = event.serialNumber,
            transactionId = event.transactionId,
            timestamp = event.timestamp
        )
    }

    /**
     * A null row gives null; otherwise notes are always built from the row's flat columns, so the
     * result never has null notes.
     */
    override fun fromDbToEntity(db: EventReportDb?): Event? {
        if (db == null) return null

        return Event().apply {
            id = db.id.toString()
            domain = db.domain
            orgId = db.orgId
            appVersion = db.appVersion
            timestamp = db.timeStampAsTicks ?: 0L

            // Reader info
            sensorId = db.sensorId
            // The entity's sensorName falls back to empty text, but the notes' readerName below
            // takes the raw db.sensorName, which may stay null.
            sensorName = db.sensorName.orEmpty()
            sensorDesc = db.sensorDesc.orEmpty()

            request = db.request
            // A null bLEMode counts as false.
            bleMode = db.bLEMode == true
            transactionId = db.transactionId.orZero()
            status = db.status

            serialNumber = db.serialNumber
            stats = db.stats
            // The four stored flags go back through ReportCert.from, the reverse of the four
            // equality tests fromEntityToDb writes.
            notes = AccessReportNotes(
                action = ActionOpenDoor.fromString(db.action),
                stats = db.stats,
                reportCert = ReportCert.from(
                    cardAuthentication = db.cardAuthentication.toBool(),
                    signing = db.signing.toBool(),
                    encryption = db.encryption.toBool(),
                    authentication = db.authentication.toBool()
                ),
                readerName = db.sensorName,
                userName = db.userName,
                rssi = db.rssi,
                requestType = db.requestType,
                location = Location(
                    lat = db.locationLatitude.toDoubleOrZero(),
                    lng = db.locationLongtitude.toDoubleOrZero(),
                    alt = 0.0
                )
            )
            sensorLocation = Location(
                lat = db.sensorLocationLatitude.toDoubleOrZero(),
                lng = db.sensorLocationLongtitude.toDoubleOrZero(),
                alt = 0.0
            )
            sensorType = SensorType.convertFrom(db.sensorType)
            deviceAccess = ReportDeviceAccess.from(db.deviceAccess)
            deviceId = db.deviceId.toString()
            userId = db.userId.toString()
        }
    }

    override fun fromDbToEntityList(dbList: List<EventReportDb>?): List<Event>? {
        // A null list gives null. Elements are non-null, so fromDbToEntity never drops one, and
        // the result has the same size as the input.
        return dbList?.mapNotNull { fromDbToEntity(it) }
    }

    /**
     * Unlike the database path, the notes stay null when the response has no notes, and the action
     * text is also copied to the entity's action, falling back to empty text.
     */
    override fun fromDtoToEntity(dto: EventReportResponse): Event {
        return Event().apply {
            id = dto.eventKey.toString()
            domain = dto.domain
            orgId = dto.companyKey.toString()
            appVersion = dto.appVersion
            timestamp = dto.timestamp ?: 0L
            // Reader info
            sensorId = dto.readerKey.toString()
            sensorName = dto.readerName.orEmpty()
            sensorDesc = dto.readerDescription.orEmpty()
            request = dto.request
            action = dto.notes?.action.orEmpty()
            // Only the exact text "T" counts as true; any other value or null gives false. The
            // same rule applies to status below.
            bleMode = dto.bleMode == "T"
            transactionId = dto.transactionId.orZero()
            status = dto.status?.value == "T"

            serialNumber = dto.serialNumber
            stats = dto.notes?.bleStats
            notes = noteDtoToEntity(dto.notes, dto)
            sensorLocation = Location(
                lat = dto.readerLocationLatitude.toDoubleOrZero(),
                lng = dto.readerLocationLongitude.toDoubleOrZero(),
                alt = dto.readerLocationAltitude ?: 0.0
            )
            sensorType = SensorType.convertFrom(dto.sensorType?.value)
            deviceAccess = ReportDeviceAccess.from(dto.deviceAccess?.value)
            deviceId = dto.deviceKey.toString()
            userId = dto.userKey.toString()
        }
    }

    /**
     * Returns null when the entity is null or its id does not parse as a Long, so id "abc" gives
     * null and "42" gives a row with id 42.
     */
    override fun fromEntityToDb(entity: Event?): EventReportDb? {
        return entity?.let {
            entity.id?.toLongOrNull()?.let { id ->
                EventReportDb(
                    id,
                    entity.timestamp.toString(),
                    entity.timestamp,
                    entity.response,
                    entity.request,
                    entity.sendingStatus,
                    entity.notes?.action?.value,
                    entity.userId,
                    entity.notes?.userName,
                    entity.sensorType.name,
                    entity.bleMode,
                    entity.credentialId,
                    entity.transactionId,
                    entity.status,
                    entity.serialNumber,
                    entity.appVersion,
                    entity.credentialId?.toLong(),
                    entity.sensorId,
                    entity.sensorType.name,
                    entity.sensorName,
                    entity.sensorLocation.lat.toString(),
                    entity.sensorLocation.lng.toString(),
                    entity.stats,
                    entity.notes?.rssi,
                    entity.notes?.requestType,
                    entity.notes?.location?.lat.toString(),
                    entity.notes?.location?.lng.toString(),
                    null,
                    (entity.notes?.reportCert == ReportCert.Authentication).toStr(),
                    (entity.notes?.reportCert == ReportCert.CardAuthentication).toStr(),
                    (entity.notes?.reportCert == ReportCert.Encryption).toStr(),
                    (entity.notes?.reportCert == ReportCert.Signing).toStr(),
                    entity.domain,
                    entity.orgId,
                    entity.sensorDesc,
                    entity.deviceAccess.value,
                    entity.deviceId,
                )
            }
        }
    }

}
