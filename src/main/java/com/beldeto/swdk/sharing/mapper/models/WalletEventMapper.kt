/*
 * Converts wallet tracking events between database rows, domain entities and server request DTOs.
 * Reading a row builds a base EventStats, then wraps it in a BLE or API subtype when sensor or
 * request URL columns are present. Writing checks the entity's runtime subtype to fill the
 * matching columns. Extra information travels everywhere as hex-encoded protobuf. Enums are stored
 * by ordinal, so reordering EventType or EventResult would change what stored rows mean.
 */
package com.beldeto.swdk.sharing.mapper.models

import com.beldeto.swdk.auth.v2.entities.enums.ChipType
import com.beldeto.swdk.database.models.WalletTrackingEventDb
import com.beldeto.swdk.domain.entities.event.wallet.ApiEventStats
import com.beldeto.swdk.domain.entities.event.wallet.BleEventStats
import com.beldeto.swdk.domain.entities.event.wallet.EventStats
import com.beldeto.swdk.domain.entities.event.wallet.WalletEventExtraInformation
import com.beldeto.swdk.domain.entities.event.wallet.enum_.EventResult
import com.beldeto.swdk.domain.entities.event.wallet.enum_.EventType
import com.beldeto.swdk.serverapi.extends.models.WalletEventTrackingRequestDto
import com.beldeto.swdk.sharing.mapper.contracts.IWalletEventMapper
import com.beldeto.swdk.utils.extensions.ByteArrayExt.Companion.toHexString
import com.beldeto.swdk.utils.extensions.StringExt.Companion.hexStringToByteArray

import kotlinx.serialization.decodeFromByteArray
import kotlinx.serialization.encodeToByteArray
import kotlinx.serialization.protobuf.ProtoBuf

class WalletEventMapper : IWalletEventMapper {
    override fun fromDbToEntity(db: WalletTrackingEventDb?): EventStats? {
        db ?: return null
        // A row without a user id maps to null, because EventStats cannot be constructed without
        // one.
        val userId = db.userId ?: return null
        // Fields are set inside apply so that the subtype converters below receive a fully filled
        // base entity.
        return EventStats(userId).apply {
            this.id = db.id
            // Missing timestamps become -1, which the request DTO later sends as the string "-1".
            eventTime = db.eventTime ?: -1
            // The stored integer is resolved by ordinal, and EventResult below works the same way.
            eventType = EventType.byOrdinal(db.eventType)
            // Extra information is stored as hex-encoded protobuf
            extraInformation = if (db.extraInformation.isNullOrEmpty()) {
                WalletEventExtraInformation()
            } else {
                // A decoding failure is printed and replaced by an empty
                // WalletEventExtraInformation, so one corrupt blob does not drop the whole event.
                try {
                    ProtoBuf.decodeFromByteArray<WalletEventExtraInformation>(
                        db.extraInformation?.hexStringToByteArray() ?: byteArrayOf()
                    )
                } catch (e: Exception) {
                    println(e.stackTraceToString())
                    WalletEventExtraInformation()
                }
            }
            tag = db.tag ?: ""
            errorCode = db.errorCode ?: ""
            errorDescription = db.errorDescription ?: ""
            numberOfCalls = db.numberOfCalls ?: 0
            numberOfFailedAttempts = db.numberOfFailedAttempts ?: 0
            eventResult = EventResult.byOrdinal(db.eventResult)
            requestTime = db.requestTime ?: -1
            updatedTime = db.updatedTime ?: -1
            // These returns exit fromDbToEntity itself, not only the apply block. A sensor name
            // wins over a request URL, and with neither present the plain EventStats produced by
            // apply is returned.
            if (db.sensorName.isNullOrEmpty() == false) {
                return convertEventStatsToBleLog(db, this)
            }
            if (db.requestUrl.isNullOrEmpty() == false) {
                return convertEventStatsToApiLog(db, this)
            }
        }
    }

    /**
     * Copies the base entity into an ApiEventStats and adds the request URL, defaulting to empty.
     */
    private fun convertEventStatsToApiLog(
        db: WalletTrackingEventDb,
        eventStats: EventStats
    ): ApiEventStats {
        return ApiEventStats(eventStats).apply {
            requestUrl = db.requestUrl ?: ""
        }
    }

    /**
     * Copies the base entity into a BleEventStats and adds the sensor columns. An absent sensor
     * type maps to ChipType.UNKNOWN and an absent average time to 0.
     */
    private fun convertEventStatsToBleLog(
        db: WalletTrackingEventDb,
        eventStats: EventStats
    ): BleEventStats {
        return BleEventStats(eventStats).apply {
            commandHexStr = db.commandHexStr ?: ""
            sensorRssi = db.sensorRssi
            sensorName = db.sensorName
            sensorSerial = db.sensorSerial
            dataLength = db.dataLength
            averageTime = db.averageTime ?: 0
            sensorType = db.sensorType?.let { ChipType.getByValue(it) } ?: ChipType.UNKNOWN
        }
    }

    override fun fromEntityToDb(entity: EventStats?): WalletTrackingEventDb? {
        entity ?: return null
        // Columns specific to a subtype stay null unless the entity is that subtype. appVersion
        // is always written empty.
        return WalletTrackingEventDb(
            id = entity.id,
            userId = entity.userId,
            requestTime = entity.requestTime,
            eventTime = entity.eventTime,
            updatedTime = entity.updatedTime,
            numberOfCalls = entity.numberOfCalls,
            numberOfFailedAttempts = entity.numberOfFailedAttempts,
            eventResult = entity.eventResult.ordinal,
            errorCode = entity.errorCode,
            errorDescription = entity.errorDescription,
            tag = entity.tag,
            eventType = entity.eventType.ordinal,
            appVersion = "",
            extraInformation = entity.extraInformation?.let {
                // An encoding failure stores null extra information instead of failing the whole
                // write.
                try {
                    ProtoBuf.encodeToByteArray(it).toHexString()
                } catch (e: Exception) {
                    null
                }
            },
            commandHexStr = (entity as? BleEventStats)?.commandHexStr,
            sensorName = (entity as? BleEventStats)?.sensorName,
            sensorSerial = (entity as? BleEventStats)?.sensorSerial,
            dataLength = (entity as? BleEventStats)?.dataLength,
            sensorType = (entity as? BleEventStats)?.sensorType?.value,
            averageTime = (entity as? BleEventStats)?.averageTime,
            sensorRssi = (entity as? BleEventStats)?.sensorRssi,
            requestUrl = (entity as? ApiEventStats)?.requestUrl,
            null,
            null
        )
    }

    /**
     * Builds the upload DTO. Timestamps are sent as decimal strings, RSSI and call counts are
     * widened to Long, and BLE or API fields are filled only when the entity is that subtype. The
     * event name is always sent empty.
     */
    override fun fromEntityToRequestDto(entity: EventStats): WalletEventTrackingRequestDto {
        return WalletEventTrackingRequestDto(
            eventName = "",
            averageResponseTimeMs = (entity as? BleEventStats)?.geAvgTimeMsOrNull(),
            commandHex = (entity as? BleEventStats)?.commandHexStr,
            errorCode = entity.errorCode,
            errorDate = entity.eventTime.toString(),
            extraInformation = entity.extraInformation?.let {
                // As when writing a row, an encoding failure sends null extra information.
                try {
                    ProtoBuf.encodeToByteArray(it).toHexString()
                } catch (e: Exception) {
                    null
                }
            },
            errorDescription = entity.errorDescription,
            numberOfCalls = entity.getNumberOfCallOrNull()?.toLong(),
            numberOfFailed = entity.getNumberOfFailedOrNull()?.toLong(),
            eventData = null,
            requestServerDate = entity.requestTime.toString(),
            responseServerDate = entity.updatedTime.toString(),
            result = entity.result(),
            sensorRssi = (entity as? BleEventStats)?.sensorRssi?.toLong(),
            sensorName = (entity as? BleEventStats)?.sensorName,
            sensorSerial = (entity as? BleEventStats)?.sensorSerial,
            sensorType = (entity as? BleEventStats)?.sensorType?.value?.toString(),
            null,
            timeMs = entity.getTotalTimeMsOrNull(),
            type = entity.eventType(),
            url = (entity as? ApiEventStats)?.requestUrl
        )
    }
}
