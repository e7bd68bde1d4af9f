/*
 * Converts sensor data between three forms: the database row SensorDb, the domain Sensor entity
 * and the server DTOs. Both the database path and the server path go through Sensor. Protobuf
 * sub-messages (firmware info, factory config, reader configuration, Wi-Fi config) are stored and
 * sent as hex strings and decoded with ProtoBuf. Server flags sent as "T"/"F" strings go through
 * the two private converters. The adding and updating request DTOs are made by building a response
 * DTO first and passing it through JSON, so only fields whose keys match carry over.
 */
package com.beldeto.swdk.sharing.mapper.models.sensor

import com.beldeto.swdk.auth.v2.entities.ble.adapter.enums.KeypadFormat
import com.beldeto.swdk.auth.v2.entities.protobuf.Configuration
import com.beldeto.swdk.auth.v2.entities.protobuf.FactoryConfig
import com.beldeto.swdk.auth.v2.entities.protobuf.FirmwareInfo
import com.beldeto.swdk.auth.v2.entities.protobuf.FirmwareVersion
import com.beldeto.swdk.auth.v2.entities.protobuf.WifiAppConfig
import com.beldeto.swdk.auth.v2.entities.sensor.Version
import com.beldeto.swdk.database.models.SensorDb
import com.beldeto.swdk.domain.entities.sensor.Sensor
import com.beldeto.swdk.domain.entities.sensor.enums.ReaderType
import com.beldeto.swdk.domain.entities.sensor.enums.SensorStatus
import com.beldeto.swdk.domain.entities.sensor.enums.SensorType
import com.beldeto.swdk.domain.entities.sensor.enums.WifiType
import com.beldeto.swdk.serverapi.models.SensorAddingRequestDto
import com.beldeto.swdk.serverapi.models.SensorResponseDto
import com.beldeto.swdk.serverapi.models.SensorUpdatingRequestDto
import com.beldeto.swdk.sharing.mapper.contracts.sensor.ISensorMapper
import com.beldeto.swdk.utils.extensions.ByteArrayExt.Companion.toHexString
import com.beldeto.swdk.utils.extensions.StringExt.Companion.hexStringToByteArray

import kotlinx.serialization.decodeFromByteArray
import kotlinx.serialization.encodeToByteArray
import kotlinx.serialization.json.Json
import kotlinx.serialization.protobuf.ProtoBuf

class SensorMapper : ISensorMapper {

    /**
     * ignoreUnknownKeys lets JSON written from SensorResponseDto be decoded into the request DTOs
     * even when they lack some of its keys. Without it, decoding would throw on the first extra
     * key.
     */
    private val json = Json {
        ignoreUnknownKeys = true
    }

    /**
     * Null stays null; true becomes "T" and false becomes "F". This is the form that
     * fromEntityToDto writes into the DTO's string flag fields.
     */
    private fun convertBoolToString(bool: Boolean?): String? {
        return bool?.let { boolValue ->
            if (boolValue) "T" else "F"
        }
    }

    /**
     * The match is case-sensitive. Only exactly "T" gives true; "t", "F", "" or any other text
     * gives false, and null gives null. Callers that use ?.let therefore leave the entity's
     * default alone only when the DTO value is null.
     */
    private fun convertStringToBool(value: String?): Boolean? {
        return value?.let {
            it.equals("T", ignoreCase = false)
        }
    }

    /**
     * Null input gives null. Null columns fall back to sentinels: -1 or -1L for ids, times and
     * numbers, "" for strings and false for most flags. batteryLevelWarning falls back to true,
     * and the fields assigned directly (identifier, version, txPower, battery level and others)
     * stay null.
     */
    override fun fromDbToEntity(db: SensorDb?): Sensor? {
        if (db == null) return null

        // An empty version string is treated like a missing one, so Version.fromString is never
        // called with "".
        val version = if (db.version.isNullOrEmpty()) null else Version.fromString(db.version!!)
        val entity = Sensor()

        with(entity) {
            id = db.id
            sensorID = db.sensorId ?: -1L
            serial = db.serial ?: ""
            cardSystemID = db.cardSystemId ?: -1L

            identifier = db.identifier
            helperIdentifier = db.helperIdentifier
            name = db.name ?: ""
            friendlyName = db.friendlyName ?: ""
            hardwareType = db.hardwareType ?: -1
            lastConfigTime = db.lastConfigTime ?: -1L
            readNameTime = db.readNameTime ?: -1L
            responseMode = db.responseMode ?: -1
            helperResponseMode = db.helperResponseMode ?: -1
            enableAuthenWithUniversal = db.enableAuthenWithUniversal ?: false
            this.version = version
            txPower = db.txPower
            bleBootLoaderVersion = db.bleBootLoaderVersion
            secondChipBootLoaderVersion = db.secondChipBootLoaderVersion
            // The stored int is compared with each CardOutput's valueEnum. A null column or a
            // value with no match falls back to WIEGAND.
            hidRModuleOutput = Configuration.CardOutput.entries.find { db.hidRModuleOutput == it.valueEnum } ?: Configuration.CardOutput.WIEGAND
            blePushToOpen = db.blePushToOpen
            tapInOutDistance = db.tapInOutDistance ?: -1
            wifiVersion = db.wifiVersion
            // These two are assigned only when the column is non-null, so a missing value keeps
            // whatever default Sensor already has.
            db.leashingEnable?.let { leashingEnable = it }
            db.mifareSectorsToRead?.let { mifareSectorsToRead = it.toInt() }

            //master reader
            extenderReaderData = db.extenderReaderData
            allowEmergencyKeypadAccess = db.allowEmergencyKeypadAccess ?: false
            keypadFormatType = db.keypadFormatType ?: KeypadFormat.NONE.value

            pinMaxDaysStore = db.pinMaxDaysStore

            //v2
            secondChipVersion = db.secondChipVersion
            deviceSerialNumber = db.deviceSerialNumber
            batteryLevel = db.batteryLevel
            batteryLevelWarning = db.batteryLevelWarning ?: true
            peripheralId = db.peripheralId ?: -1
            // A null column becomes the constant 0x00FF00, and the result is converted to Double.
            antiPassBack = (db.antiPassback ?: 0x00FF00).toDouble()
            ecoBadgeSerialNumber = db.ecoBadgeSerialNumber
            antennaMacAddress = db.antennaMacAddress

            //hidBLE
            val firmwareInfoByteArray = if (db.firmwareInfo.isNullOrEmpty()) null else db.firmwareInfo!!.hexStringToByteArray()
            // The hex column is turned into bytes and then into a FirmwareInfo message. A null or
            // empty column gives null. Malformed hex or protobuf bytes are not caught here, so the
            // failure reaches the caller.
            firmwareInfo = firmwareInfoByteArray?.let { ProtoBuf.decodeFromByteArray<FirmwareInfo>(it) }
            advertisement = db.advertisement ?: ""
            masterIdentifier = db.masterIdentifier ?: ""

            //wAt
            enableWifiConfig = db.enableWifiConfig ?: false
            // A null column maps to WifiType.Unset rather than to null.
            wifiType = if (db.wifiType != null) WifiType.convertFrom(db.wifiType!!) else WifiType.Unset
            wifiName = db.wifiName ?: ""
            useWifiExternalAntenna = db.useWifiExternalAntenna ?: false
            wifiMacAddress = db.wifiMacAddress ?: ""

            //HidRouter
            val factoryConfigByteArray = if (db.factoryConfig.isNullOrEmpty()) null else db.factoryConfig!!.hexStringToByteArray()
            // Decoded in the same way as firmwareInfo: hex to bytes to a FactoryConfig message,
            // with null for a null or empty column and no error handling.
            factoryConfig = factoryConfigByteArray?.let { ProtoBuf.decodeFromByteArray<FactoryConfig>(it) }
            hidRouterVersion = db.hidRouterVersion ?: ""
            hidSamVersion = db.hidSamVersion ?: ""

            oldConfigTime = db.oldConfigTime ?: -1L
        }

        return entity
    }

    override fun fromDbToEntityList(dbList: List<SensorDb>?): List<Sensor>? {
        // A null list gives null. fromDbToEntity returns null only for null input, and the
        // elements here are non-null, so the !! never fires.
        return dbList?.map { this.fromDbToEntity(it)!! }
    }

    /**
     * Null input gives null. A null firmwareInfo or factoryConfig is written as "", which
     * fromDbToEntity reads back as null. The name column is filled from entity.sensorName.
     */
    override fun fromEntityToDb(entity: Sensor?): SensorDb? {
        if (entity == null) return null

        return SensorDb(
            id = entity.id,
            cardSystemId = entity.cardSystemID,
            sensorId = entity.sensorID,
            name = entity.sensorName,
            friendlyName = entity.friendlyName,
            serial = entity.serial,
            hardwareType = entity.hardwareType,
            lastConfigTime = entity.lastConfigTime,
            oldConfigTime = entity.oldConfigTime,
            readNameTime = entity.readNameTime,
            identifier = entity.identifier,
            helperIdentifier = entity.helperIdentifier,
            enableAuthenWithUniversal = entity.enableAuthenWithUniversal,
            responseMode = entity.responseMode,
            helperResponseMode = entity.helperResponseMode,
            version = entity.version?.toString(),
            txPower = entity.txPower,
            null,
            bleBootLoaderVersion = entity.bleBootLoaderVersion,
            secondChipBootLoaderVersion = entity.secondChipBootLoaderVersion,
            hidRModuleOutput = entity.hidRModuleOutput.valueEnum,
            blePushToOpen = entity.blePushToOpen,
            tapInOutDistance = entity.tapInOutDistance,
            wifiVersion = entity.wifiVersion,
            leashingEnable = entity.leashingEnable,
            mifareSectorsToRead = entity.mifareSectorsToRead,

            //Master Reader
            extenderReaderData = entity.extenderReaderData,
            allowEmergencyKeypadAccess = entity.allowEmergencyKeypadAccess,
            keypadFormatType = entity.keypadFormatType,
            pinMaxDaysStore = entity.pinMaxDaysStore,

            //v2
            secondChipVersion = entity.secondChipVersion,
            deviceSerialNumber = entity.deviceSerialNumber,
            batteryLevel = entity.batteryLevel,
            batteryLevelWarning = entity.batteryLevelWarning,
            peripheralId = entity.peripheralId,
            antiPassback = entity.antiPassBack,
            ecoBadgeSerialNumber = entity.ecoBadgeSerialNumber,
            antennaMacAddress = entity.antennaMacAddress,
            //hidBLE
            firmwareInfo = entity.firmwareInfo?.let { ProtoBuf.encodeToByteArray(it).toHexString() ?: "" } ?: "",
            advertisement = entity.advertisement,
            masterIdentifier = entity.masterIdentifier,
            //Wat
            enableWifiConfig = entity.enableWifiConfig,
            wifiType = entity.wifiType.value,
            wifiName = entity.wifiName,
            useWifiExternalAntenna = entity.useWifiExternalAntenna,
            wifiMacAddress = entity.wifiMacAddress,
            //HidRouter
            factoryConfig = entity.factoryConfig?.let { ProtoBuf.encodeToByteArray(it).toHexString() ?: "" } ?: "",
            hidRouterVersion = entity.hidRouterVersion,
            hidSamVersion = entity.hidSamVersion
        )
    }

    /**
     * Most fields are assigned only when the DTO value is non-null, so Sensor's defaults survive
     * otherwise. Fields assigned directly, such as friendlyName, description, version and the
     * contacts, are overwritten even when the DTO value is null.
     */
    override fun fromDtoToEntity(dto: SensorResponseDto): Sensor {
        return Sensor().apply {
            dto.activationDistance?.let { activationDistance = it.toLong() }
            dto.readerKey?.let { sensorID = it.toLong() }
            dto.serialNumber?.let { serial = it }
            dto.buildingSystemKey?.let { identitySystemID = it.toLong() }
            dto.cardSystemKey?.let { cardSystemID = it.toLong() }
            dto.name?.let { name = it }
            friendlyName = dto.friendlyName
            primaryContactID = dto.primaryContactKey
            secondaryContactID = dto.secondaryContactKey
            description = dto.description
            // Both null checks must pass before type changes: the DTO field must be present and
            // ReaderType.convertFrom must recognise it. The same holds for sensorType below.
            dto.type?.let { ReaderType.convertFrom(it)?.let { type = it } }
            dto.sensorType?.value?.let { SensorType.convertFrom(it)?.let { sensorType = it } }
            dto.hardwareType?.let { hardwareType = it.toInt() }
            dto.lastConfigDatetime?.let { lastConfigTime = it.toLong() }
            version = dto.BLEVersion?.let { Version.fromString(it) }
            // Only the first space-separated token is parsed. For example, " 4 dBm" is trimmed to
            // "4 dBm", split, and gives 4. Text whose first token is not an integer gives null
            // instead of throwing.
            txPower = dto.powerStrength?.let {
                try {
                    it.trim().split(" ")[0].toInt()
                } catch (_: Exception) {
                    null
                }
            }
            bleBootLoaderVersion = dto.BLEBootloaderVersion
            secondChipBootLoaderVersion = dto.secondChipBootloaderVersion
            dto.moduleOutput?.let { moduleOutput -> Configuration.CardOutput.entries.find { moduleOutput == it.valueEnum }?.let { hidRModuleOutput = it } }
            blePushToOpen = dto.BLEPushToOpen?.value?.let { convertStringToBool(it) }
            dto.tapInOutDistance?.let { tapInOutDistance = it.toInt() }
            bleMacAddress = dto.BLEMacAddr
            wifiFirmware = dto.wiFiVersion?.let {
                val version = it.split(".")
                try {
                    FirmwareVersion(
                        version[0].toUInt(),
                        version[1].toUInt(),
                        version[2].toUInt()
                    )
                } catch (_: Exception) {
                    null
                }
            }
            // The raw string is kept as well, so wifiVersion still holds text that failed to parse
            // into wifiFirmware.
            wifiVersion = dto.wiFiVersion
            dto.leashingStatus?.let { convertStringToBool(it)?.let { leashingEnable = it } }
            dto.mifareSectorsToRead?.let { mifareSectorsToRead = it }

            pinMaxDaysStore = dto.maxDayStoreUserPin

            secondChipVersion = dto.secondChipVersion
            deviceSerialNumber = dto.deviceSerialNumber
            dto.antiPassback?.let { antiPassBack = it.toDouble() }
            antennaMacAddress = dto.antennaMacAddress
            wifiMacAddress = dto.wiFiMacAddr

            // The hex text is decoded into protobuf messages. Unlike the version parsing above,
            // there is no try here, so malformed hex or bytes make the whole mapping throw.
            oneConfigData = dto.configurations?.let { ProtoBuf.decodeFromByteArray<Configuration>(it.hexStringToByteArray()) }
            wifiOneConfigData =
                dto.wifiConfigurations?.let { ProtoBuf.decodeFromByteArray<WifiAppConfig>(it.hexStringToByteArray()) }

            authenToken = dto.authToken
            pollingApi = dto.pollingApi
            // toInt truncates a millisecond value that is outside the Int range.
            pollingInterval = dto.pollingIntervalMs?.toInt()
            dto.logoUsed?.let { convertStringToBool(it)?.let { logoUsed = it } }
            dto.allowRequestAccess?.let { convertStringToBool(it)?.let { allowRequestAccess = it } }
            domain = dto.domain
            dto.SABRKey?.let { sABRId = it }
            dto.BLESelfEnrollment?.let { convertStringToBool(it)?.let { bLESelfEnrollment = it } }
            dto.status?.let { SensorStatus.convertFrom(it)?.let { senorStatus = it } }
            dto.allowSendDeviceNumber?.let { allowSendDeviceNumber = it }
            dto.allowSelfUpdate?.value?.let { convertStringToBool(it)?.let { allowSelfUpdate = it } }
            dto.deviceNumber?.let { deviceNumber = it.toLong() }
            // Only positive keys are stored; zero or a negative key leaves sensorProfileID at its
            // default.
            dto.sensorProfileKey?.let { if (it.toLong() > 0L) sensorProfileID = it.toLong() }
            dto.locationAltitude?.let { locationAltitude = it.toDouble() }
            // The location string is parsed into a pair, with first as latitude and second as
            // longitude. If parsing returns null, both coordinates keep their current values. The
            // installed location below works the same way.
            dto.location?.let { Sensor.parseLocationStr(it) }?.let {
                locationLatitude = it.first
                locationLongitude = it.second
            }
            dto.locationInstalled?.let { Sensor.parseLocationStr(it) }?.let {
                locationInstalledLatitude = it.first
                locationInstalledLongtitude = it.second
            }
            dto.sensorConfTemplateKey?.let { sensorConfTemplateKey = it.toLong() }
            dto.jitterRange?.let { jitterFilterRange = it.toUInt() }
            dto.jitterSample?.let { jitterFilterSample = it.toInt() }

            otpPin = dto.requestOtp
            // Any value other than T, including a missing one, gives false.
            allowEmergencyKeypadAccess =
                dto.allowEmergencyAccessWithKeypad == SensorResponseDto.AllowEmergencyAccessWithKeypad.T
        }
    }

    override fun fromEntityToDto(entity: Sensor): SensorResponseDto {
        return SensorResponseDto(
            readerKey = if (entity.sensorID > 0) entity.sensorID else -1,
            activationDistance = entity.activationDistance.toInt(),
            serialNumber = entity.serial,
            buildingSystemKey = entity.identitySystemID,
            cardSystemKey = entity.cardSystemID,
            name = entity.sensorName,
            friendlyName = entity.friendlyName,
            primaryContactKey = entity.primaryContactID,
            secondaryContactKey = entity.secondaryContactID,
            description = entity.description,
            type = entity.type.value,
            sensorType = SensorResponseDto.SensorType.entries.find { it.value.equals(entity.sensorType.value, true) },
            hardwareType = entity.hardwareType,
            lastConfigDatetime = entity.lastConfigTime,
            BLEVersion = entity.version?.let { "${it.major}.${it.minor}.${it.build}.${it.revision}" },
            powerStrength = entity.txPower?.toString(),
            BLEBootloaderVersion = entity.bleBootLoaderVersion,
            secondChipBootloaderVersion = entity.secondChipBootLoaderVersion,
            moduleOutput = entity.hidRModuleOutput.valueEnum,
            BLEPushToOpen = entity.blePushToOpen?.let { if (it) SensorResponseDto.BlePushToOpen.T else SensorResponseDto.BlePushToOpen.F },
            tapInOutDistance = entity.tapInOutDistance,
            BLEMacAddr = entity.bleMacAddress,
            wiFiVersion = entity.wifiVersion,
            leashingStatus = convertBoolToString(entity.leashingEnable),
            mifareSectorsToRead = entity.mifareSectorsToRead,

            maxDayStoreUserPin = entity.pinMaxDaysStore,

            secondChipVersion = entity.secondChipVersion,
            deviceSerialNumber = entity.deviceSerialNumber,
            antiPassback = entity.antiPassBack,
            antennaMacAddress = entity.antennaMacAddress,
            wiFiMacAddr = entity.wifiMacAddress,
            configurations = entity.oneConfigData?.let { ProtoBuf.encodeToByteArray(it).toHexString() },
            wifiConfigurations = entity.wifiOneConfigData?.let { ProtoBuf.encodeToByteArray(it).toHexString() },
            authToken = entity.authenToken,
            pollingApi = entity.pollingApi,
            pollingIntervalMs = entity.pollingInterval?.toLong(),
            logoUsed = convertBoolToString(entity.logoUsed),
            allowRequestAccess = convertBoolToString(entity.allowRequestAccess),
            domain = entity.domain,
            SABRKey = entity.sABRId,
            BLESelfEnrollment = convertBoolToString(entity.bLESelfEnrollment),
            status = entity.senorStatus.value,
            allowSendDeviceNumber = entity.allowSendDeviceNumber,
            deviceNumber = if (entity.deviceNumber >= 0) entity.deviceNumber else null,
            allowSelfUpdate = if (entity.allowSelfUpdate) SensorResponseDto.AllowSelfUpdate.T else SensorResponseDto.AllowSelfUpdate.F,
            sensorProfileKey = if (entity.sensorProfileID > 0) entity.sensorProfileID else null,
            locationAltitude = entity.locationAltitude,
            sensorConfTemplateKey = entity.sensorConfTemplateKey,
            configProcessUuid = entity.configProcessUuid,
            location = Sensor.buildLocationStr(entity.locationLatitude, entity.locationLongitude),
            locationInstalled = Sensor.buildLocationStr(entity.locationInstalledLatitude, entity.locationInstalledLongtitude),
            requestOtp = entity.otpPin,
            allowEmergencyAccessWithKeypad =
                if (entity.allowEmergencyKeypadAccess) SensorResponseDto.AllowEmergencyAccessWithKeypad.T else SensorResponseDto.AllowEmergencyAccessWithKeypad.F,
        )
    }


    /**
     * Converts the entity with fromEntityToDto, writes that to JSON and reads it back as an adding
     * request. Keys the request type does not declare are dropped because of ignoreUnknownKeys. A
     * field the request type requires but the JSON lacks makes decoding throw.
     */
    override fun fromEntityToAddingRequestDto(entity: Sensor): SensorAddingRequestDto {
        val json = this.json.encodeToString(SensorResponseDto.serializer(), fromEntityToDto(entity))
        return this.json.decodeFromString<SensorAddingRequestDto>(json)
    }

    /**
     * Follows the same JSON path as the adding request. Any change to fromEntityToDto therefore
     * changes what both request DTOs contain.
     */
    override fun fromEntityToUpdatingRequestDto(entity: Sensor): SensorUpdatingRequestDto {
        val json = this.json.encodeToString(SensorResponseDto.serializer(), fromEntityToDto(entity))
        return this.json.decodeFromString<SensorUpdatingRequestDto>(json)
    }
}
