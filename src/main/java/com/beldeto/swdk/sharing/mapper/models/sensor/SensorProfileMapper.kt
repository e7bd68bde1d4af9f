/*
 * Converts sensor profiles between the database model, the server response and the domain entity.
 * Reading from the database fills only a few basic fields. Writing to the database keeps those
 * fields and puts fixed values in every other constructor slot. The server response is the richest
 * source. Its hex-encoded configuration strings are decoded into protobuf Configuration and
 * WifiAppConfig objects through ProtobufHelper. Its leashing settings are collected from every SDK
 * config of the building system. Fields that only the response supplies are lost on a round trip
 * through the database.
 */
package com.beldeto.swdk.sharing.mapper.models.sensor

import com.beldeto.swdk.auth.v2.entities.protobuf.Configuration
import com.beldeto.swdk.auth.v2.entities.protobuf.WifiAppConfig
import com.beldeto.swdk.auth.v2.service.helper.ProtobufHelper
import com.beldeto.swdk.database.models.SensorProfileDb
import com.beldeto.swdk.domain.entities.sensor.LeashingConfig
import com.beldeto.swdk.domain.entities.sensor.SensorProfile
import com.beldeto.swdk.serverapi.models.SensorProfileResponseDto
import com.beldeto.swdk.sharing.mapper.contracts.sensor.ISensorProfileMapper
import com.beldeto.swdk.sharing.mapper.extensions.StringExt.Companion.toBool
import com.beldeto.swdk.utils.extensions.StringExt.Companion.hexStringToByteArray

import kotlinx.serialization.ExperimentalSerializationApi

class SensorProfileMapper : ISensorProfileMapper {
    override fun fromDbToEntity(db: SensorProfileDb?): SensorProfile? {
        // Only id, name, description, createdDate, deviceType and sensorType are copied; every
        // other field keeps its SensorProfile default.
        return if (db == null) null else SensorProfile().also { sensorProfile ->
            sensorProfile.id = db.id
            sensorProfile.name = db.name
            sensorProfile.description = db.description
            sensorProfile.createdDate = db.createdDate
            sensorProfile.deviceType = db.deviceType
            sensorProfile.sensorType = db.sensorType
        }
    }

    override fun fromEntityToDb(entity: SensorProfile?): SensorProfileDb? {
        // Positional arguments: only id, name, description, createdDate and deviceType come from
        // the entity, and the remaining slots get fixed null, 0, empty or false values.
        return if (entity == null) null else SensorProfileDb(
            entity.id,
            null,
            0L,
            "",
            entity.name,
            0,
            "",
            entity.description,
            "",
            null,
            null,
            null,
            null,
            false,
            entity.createdDate,
            entity.deviceType
        )
    }

    override fun fromDbToDto(db: SensorProfileDb): SensorProfileResponseDto {
        TODO("Not yet implemented convert SensorProfileDb to SensorProfileResponseDto")
    }

    override fun fromDtoToDb(dto: SensorProfileResponseDto): SensorProfileDb {
        TODO("Not yet implemented convert SensorProfileResponseDto to SensorProfileDb")
    }

    override fun fromEntityToDto(entity: SensorProfile): SensorProfileResponseDto {
        TODO("Not yet implemented convert SensorProfile to SensorProfileResponseDto")
    }

    override fun fromDbToEntityList(dbList: List<SensorProfileDb>?): List<SensorProfile>? {
       // fromDbToEntity returns null only for a null row, and the list holds non-null rows, so the
       // assertion holds; a null list yields null.
       return dbList?.map { fromDbToEntity(it)!! }
    }

    @OptIn(ExperimentalSerializationApi::class)
    override fun fromDtoToEntity(dto: SensorProfileResponseDto): SensorProfile {
        return SensorProfile().also { sensorProfile ->
            sensorProfile.id = dto.sensorProfileKey.toString()
            sensorProfile.name = dto.sensorProfileName
            sensorProfile.description = dto.sensorProfileDescription
            sensorProfile.createdDate = dto.createdDate
            sensorProfile.deviceType = dto.deviceType
            sensorProfile.sensorType = dto.sensorType?.value
            // True only for the T constant; a null or other value gives false.
            sensorProfile.allowSelfUpdate = (dto.allowSelfUpdate == SensorProfileResponseDto.AllowSelfUpdate.T)
            sensorProfile.allowSendDeviceNumber = dto.allowSendDeviceNumber
            sensorProfile.allowSelfEnrollment = dto.bLESelfEnrollment.toBool()
            // -1L marks a profile with no building system key.
            sensorProfile.identitySystemID = dto.buildingSystemKey ?: -1L
            sensorProfile.cardSystemID = dto.buildingSystem?.cardSystemKey ?: -1L
            sensorProfile.domain = dto.buildingSystem?.domain
            sensorProfile.wifiProfileKey = dto.wifiProfileKey
            sensorProfile.primaryContactKey = dto.primaryContactKey
            sensorProfile.secondaryContactKey = dto.secondaryContactKey
            sensorProfile.sensorConfTemplateKey = dto.sensorConfTemplateKey
            sensorProfile.locationConfiguration = dto.locationConfiguration
            // The hex string is turned into bytes, then decoded as a protobuf Configuration; a
            // missing string leaves the field null.
            sensorProfile.oneConfigData = dto.configurations?.let {
                ProtobufHelper.decodeFromByteArray<Configuration>(it.hexStringToByteArray())
            }
            sensorProfile.wifiOneConfigData = dto.wifiConfigurations?.let {
                ProtobufHelper.decodeFromByteArray<WifiAppConfig>(it.hexStringToByteArray())
            }
            // Leashing configs from all SDK configs are merged into one list. For example, configs
            // holding 2 entries and a null list give 2 entries. With no building system or SDK
            // config, the field stays null rather than empty.
            sensorProfile.leashingConfigs = dto.buildingSystem?.sdkConfig?.flatMap {
                it.leashingConfig?.map { config ->
                    LeashingConfig().apply {
                        backgroundUuid = config.backgroundUuid
                        leashingUuid = config.leashingUuid
                    }
                } ?: emptyList()
            }?.toMutableList()
        }
    }
}
