/*
 * Converts sensor entities into the server's request models for configuration, DESFire, reset,
 * certificate, firmware and lookup calls, sends them through the API clients and maps the replies
 * back into domain objects. Most calls go through userLevelReq with the user id and a lambda that
 * receives an auth value, then cast the reply to the expected response model. The
 * configuration-writing calls wrap their request in mapSensorConfigError, which either returns
 * null so the caller reads the captured reply, or returns a ready error response that the caller
 * hands back at once. Request building shares private helpers that turn free-text or enum settings
 * into generated API enums and protobuf tags into hex strings.
 */
package com.beldeto.swdk.domain.repository.remote

import com.beldeto.swdk.auth.v2.entities.enums.ChipType
import com.beldeto.swdk.auth.v2.entities.protobuf.ConfigSupportTags
import com.beldeto.swdk.auth.v2.entities.protobuf.WifiSetting.Wpa2EnterpriseMode
import com.beldeto.swdk.base.CoreBuildConfig
import com.beldeto.swdk.domain.entities.base.PagingObject
import com.beldeto.swdk.domain.entities.common.ListDataStruct
import com.beldeto.swdk.domain.entities.common.enums.ErrorCode
import com.beldeto.swdk.domain.entities.exception.ErrorDetail
import com.beldeto.swdk.domain.entities.sabre.SabreCmd
import com.beldeto.swdk.domain.entities.sensor.Firmware
import com.beldeto.swdk.domain.entities.sensor.Sensor
import com.beldeto.swdk.domain.entities.sensor.configuration.CheckConfigWarning
import com.beldeto.swdk.domain.entities.sensor.configuration.ConfigResultCode
import com.beldeto.swdk.domain.entities.sensor.configuration.DesfireState
import com.beldeto.swdk.domain.entities.sensor.configuration.SabreActionCode
import com.beldeto.swdk.domain.entities.sensor.configuration.SensorCommandCheckResponse
import com.beldeto.swdk.domain.entities.sensor.configuration.SensorCommandResponse
import com.beldeto.swdk.domain.entities.sensor.configuration.SensorExtensionConfig
import com.beldeto.swdk.domain.entities.sensor.enums.ConfigLed
import com.beldeto.swdk.domain.entities.sensor.enums.WifiType
import com.beldeto.swdk.domain.repository.contracts.remote.ISensorRemoteRepo
import com.beldeto.swdk.domain.services.helpers.sensor.SensorHelper
import com.beldeto.swdk.serverapi.apis.DeviceNumberApi
import com.beldeto.swdk.serverapi.apis.FirmwareApi
import com.beldeto.swdk.serverapi.apis.MacAddressApi
import com.beldeto.swdk.serverapi.apis.MediaApi
import com.beldeto.swdk.serverapi.apis.ReaderCertificateApi
import com.beldeto.swdk.serverapi.apis.SabreCommandApi
import com.beldeto.swdk.serverapi.apis.SabreResetFactoryApi
import com.beldeto.swdk.serverapi.apis.SensorApi
import com.beldeto.swdk.serverapi.apis.UserCredentialsApi
import com.beldeto.swdk.serverapi.extends_.apis.SessionApi
import com.beldeto.swdk.serverapi.models.APIResponseDeviceNumberAllocationResponse
import com.beldeto.swdk.serverapi.models.APIResponseSabreCmdCheckResponse
import com.beldeto.swdk.serverapi.models.APIResponseSabreCmdResponse
import com.beldeto.swdk.serverapi.models.APIResponsestring
import com.beldeto.swdk.serverapi.models.DeviceNumberAllocationRequest
import com.beldeto.swdk.serverapi.models.ExtensionConfig
import com.beldeto.swdk.serverapi.models.FirmwareListResponseModel
import com.beldeto.swdk.serverapi.models.ReaderCertificateRequest
import com.beldeto.swdk.serverapi.models.ReaderCertificateRequest.Mode
import com.beldeto.swdk.serverapi.models.ReaderCertificateRequest.SecurityType
import com.beldeto.swdk.serverapi.models.SabreCmdCheckRequest
import com.beldeto.swdk.serverapi.models.SabreCmdRequest
import com.beldeto.swdk.serverapi.models.SabreCmdResultRequest
import com.beldeto.swdk.serverapi.models.SabreFactoryResponseModel
import com.beldeto.swdk.serverapi.models.SabreResetFactoryRequest
import com.beldeto.swdk.serverapi.models.SensorListResponseModel
import com.beldeto.swdk.serverapi.models.SensorResponseDto
import com.beldeto.swdk.serverapi.models.APIResponseSuccessMessage
import com.beldeto.swdk.sharing.mapper.contracts.ISabreCmdMapper
import com.beldeto.swdk.sharing.mapper.contracts.sensor.IFirmwareMapper
import com.beldeto.swdk.sharing.mapper.contracts.sensor.ISensorMapper
import com.beldeto.swdk.sharing.mapper.MapperManager
import com.beldeto.swdk.utils.coroutine.background
import com.beldeto.swdk.utils.extensions.ByteArrayExt

import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

import kotlinx.serialization.protobuf.ProtoBuf

/**
 * Gets basePath and helpers such as userLevelReq, startCoroutineNewScopeAsync and executeAll from
 * RemoteRepoBase, and holds no request state between calls apart from the lazily built clients.
 */
class SensorRemoteRepoImpl : RemoteRepoBase(), ISensorRemoteRepo {
    /**
     * Each API client is built on basePath the first time it is used. Several request blocks below
     * are given this instance, and internal visibility keeps these clients reachable from inside
     * the module.
     */
    internal val mediaApi by lazy { MediaApi(basePath) }
    internal val sabreResetFactoryApi by lazy { SabreResetFactoryApi(basePath) }
    internal val sabreCommandApi by lazy { SabreCommandApi(basePath) }
    internal val readerCertificateApi by lazy { ReaderCertificateApi(basePath) }
    internal val deviceNumberApi by lazy { DeviceNumberApi(basePath) }
    internal val userCredentialsApi by lazy { UserCredentialsApi(basePath) }
    internal val sessionApi by lazy { SessionApi(basePath) }
    internal val firmwareApi by lazy { FirmwareApi(basePath) }
    internal val macAddressApi by lazy { MacAddressApi(basePath) }
    internal val sensorApi by lazy { SensorApi(basePath) }
    /**
     * Used only by parseSensor, so it is created the first time a sensor reply needs its
     * one-config data applied.
     */
    private val sensorHelper by lazy { SensorHelper() }

    /**
     * Returns only the Wi-Fi MAC address from the allocation reply; a null reply or null data both
     * give null.
     */
    override suspend fun allocateWifiMacAddress(userId: String, deviceId: String): String? {
        return allocateWifiMacAddressResponse(userId, deviceId)?.data?.wifiMacAddress
    }

    /**
     * Sends the encrypted command and its decrypted data back to the server, then maps the reply
     * into a SensorCommandResponse. A write-config failure comes back as a response object rather
     * than an exception.
     */
    override suspend fun decryptDataCommand(
            userId: String,
            sensor: Sensor,
            encryptData: String?,
            decryptData: String?,
            ignoreCodes: List<String>?
    ): SensorCommandResponse? {
        // The DESFire session is sent only when it is non-empty, so an empty string is sent as
        // null. The ignore codes go as an array, or as null when the list is null.
        val sabreCmdResultRequest = SabreCmdResultRequest(
                bleMacAddress = sensor.bleMacAddress,
                command = encryptData,
                data = decryptData,
                deviceType = sensor.hardwareType,
                desfireSession = sensor.desfireSession.takeIf { it.isNullOrEmpty().not() },
                ignoreResultCodes = ignoreCodes?.toTypedArray(),
                originalWifiMacAddress = sensor.deviceId
        )

        // Assigned inside the mapSensorConfigError lambda, because the lambda has to return Unit
        // and so cannot hand the reply out directly.
        var apiResponse: APIResponseSabreCmdResponse? = null
        // A non-null result here means the server reported ErrorSabreWriteConfigFailed, and that
        // error response is returned in place of a mapped reply.
        mapSensorConfigError(sensor) {
            apiResponse = userLevelReq(userId) { sabreCommandApi.getResultUsingPUT(sabreCmdResultRequest, it) }
                    as APIResponseSabreCmdResponse?
        }?.let { response ->
            return response
        }
        // Compared with the other command calls, this mapping also carries the previous decrypted
        // data and the action code. A reply without data gives null.
        return apiResponse?.data?.let { resultData ->
            SensorCommandResponse().apply {
                this.configProcessUuid = resultData.configProcessUuid
                this.desfireSession = resultData.desfireSession
                this.dataEncrypted = resultData.dataEnc
                this.prevDecryptedData = resultData.previousDecryptedData
                this.desfireState = DesfireState.convertFrom(resultData.desfireCommandState)
                this.actionCode = SabreActionCode.convertFrom(resultData.actionCode?.value)
            }
        }
    }

    /**
     * Sends a DESFire authentication command built from the sensor's current settings. It differs
     * from uploadCommand in sending the DESFire session and in mapping desfireState from the
     * reply.
     */
    override suspend fun desfireAuthCommand(
            userId: String,
            sensor: Sensor,
            command: String?,
            data: List<String>,
            cardSystemId: Long,
            configType: String?
    ): SensorCommandResponse? {
        // Optional fields are gated with takeIf. cardSystemKey is sent only when the sensor is not
        // a reboot universal sensor and the id is non-zero, so 0 gives null. deviceNumber -1 gives
        // null, while 0 is kept. wifiProfileKey and readerKey both depend on wifiProfileID > 0.
        // Both tag sets depend on sensorProfileID, not on the Wi-Fi profile. The three LED fields
        // are sent only when isUpdateLED is set.
        val request = SabreCmdRequest(
                originalWifiMacAddress = sensor.deviceId,
                bleMacAddress = sensor.bleMacAddress,
                command = command,
                deviceType = sensor.hardwareType,
                allowSendDeviceNumber = sensor.allowSendDeviceNumber,
                desfireSession = sensor.desfireSession.takeIf { it.isNullOrEmpty().not() },
                cardSystemKey = cardSystemId.takeIf { sensor.isRebootUniversalSensor().not() && cardSystemId != 0L },
                data = data.toTypedArray(),
                configType = getSabreCmdRequestConfigType(configType),
                deviceNumber = sensor.deviceNumber.takeIf { it >= 0 },
                wifiProfileKey = sensor.wifiProfileID.takeIf { sensor.wifiProfileID > 0 },
                readerKey = sensor.sensorID.takeIf { sensor.wifiProfileID > 0 },
                sabreName = sensor.sensorName,
                serialNumber = sensor.serial,
                sensorProfileKey = sensor.sensorProfileID.takeIf { it > 0 },
                configSupportTags = convertSupportTag(sensor.configSupportTags).takeIf { sensor.sensorProfileID > 0 },
                wifiConfigSupportTags = convertSupportTag(sensor.wifiConfigSupportTag).takeIf { sensor.sensorProfileID > 0 },
                ecoBadgeSerialNumber = sensor.ecoBadgeSerialNumber.takeIf { it.isNullOrEmpty().not() },
                enableLed = sensor.isEnableLED.takeIf { sensor.isUpdateLED },
                fwBuildNumber = sensor.version?.toString(),
                ledConnectedState = getSabreCmdRequestLedConnectedState(sensor.connectedLEDState).takeIf { sensor.isUpdateLED },
                ledPowerState = getSabreCmdRequestPowerLEDState(sensor.powerLEDState).takeIf { sensor.isUpdateLED }
        )

        // Filled by the lambda below and read only when mapSensorConfigError returned null.
        var apiResponse: APIResponseSabreCmdResponse? = null
        mapSensorConfigError(sensor) {
            apiResponse = userLevelReq(userId) { sabreCommandApi.procesDesfireCommandUsingPOST(request, it) }
                    as APIResponseSabreCmdResponse?
        }?.let { response ->
            return response
        }
        // Builds a response only when the reply has data; each field is read again through the
        // captured var because that var can still change.
        return if (apiResponse?.data != null) {
            SensorCommandResponse().apply {
                configProcessUuid = apiResponse?.data?.configProcessUuid
                desfireSession = apiResponse?.data?.desfireSession
                dataEncrypted = apiResponse?.data?.dataEnc
                desfireState = DesfireState.convertFrom(apiResponse?.data?.desfireCommandState)
            }
        } else {
            null
        }
    }

    /**
     * Returns the downloaded result as a String from a separate coroutine, after a guard against a
     * missing media code.
     */
    override suspend fun downloadFirmWare(userId: String, mediaCode: String?): String? {
        // A null or empty media code returns null before any network work starts.
        if (mediaCode.isNullOrEmpty()) {
            return null
        }

        // suspendCoroutine keeps the caller suspended until FirmwareDownloadBlock resumes the
        // continuation it is given. The download runs in a new scope on the background dispatcher,
        // and the returned job is started explicitly.
        return suspendCoroutine { continuation ->
            startCoroutineNewScopeAsync("downloadFirmware", background) {
                FirmwareDownloadBlock(this@SensorRemoteRepoImpl, mediaCode, userId, continuation)()
            }.start()
        }
    }

    /**
     * Hands FetchAllFirmwareBlock's invoke to executeAll as the request, so the return type is
     * whatever executeAll produces for it.
     */
    override suspend fun fetchAllFirmware(userId: String, sensorType: Int) =
            executeAll(request = FetchAllFirmwareBlock(this, userId, sensorType)::invoke)

    /**
     * Turns the page number into a start offset and a limit through PagingObject, and passes the
     * chip type's numeric value as the filter.
     */
    override suspend fun fetchFirmware(userId: String, sensorType: ChipType, page:Int): ListDataStruct<Firmware>? {
        val paging = PagingObject(page)
        return getFirmwareByType(userId, sensorType.value, paging.start.toLong(), paging.limit.toLong())
    }

    /**
     * Asks the server to allocate a device number for the card system; a null reply or null data
     * gives null.
     */
    override suspend fun generateDeviceNumber(userId: String, cardSystemKey: Long): Long? {
        val request = DeviceNumberAllocationRequest(cardSystemKey = cardSystemKey)
        val response = userLevelReq(userId) { deviceNumberApi.allocateUsingPOST(request, it) }
                as APIResponseDeviceNumberAllocationResponse?
        return response?.data?.deviceNumber
    }

    /**
     * Returns the data string of the key-generation reply for the given MAC address, or null when
     * there is no reply.
     */
    override suspend fun generateVirtualWalletEncryptionKey(
            userId: String,
            macAddress: String
    ): String? {
        return (userLevelReq(userId) { userCredentialsApi.generateSpecKeyUsingGET(macAddress, it) }
                as APIResponsestring?
        )?.data
    }

    /**
     * With the defaults, no chip type is given and paging starts at 0 with a limit of 50.
     */
    internal suspend fun getFirmwareByType(
            userId: String,
            chipType: Int? = null,
            start: Long = 0L,
            limit: Long = 50L
    ): ListDataStruct<Firmware>? {
        // The request block gets the chip type, this instance and the paging values, and is
        // invoked with the auth value that userLevelReq supplies.
        val response = userLevelReq(userId) { GetFirmwareByTypeRequestBlock(chipType, this@SensorRemoteRepoImpl, start, limit)(it) }
                as FirmwareListResponseModel?
        return if (response != null) {
            // The total comes from the server's count and not from the list size. For example, a
            // null count with three items gives ListDataStruct(0, three firmwares).
            val count = response.count ?: 0L
            val result = mutableListOf<Firmware>()
            // map is used here only to fill result, and its returned list is discarded. When data
            // is null the result stays empty, but the count is still returned.
            response.data?.map {
                val entity = MapperManager.instance.getMapper<IFirmwareMapper>().fromDtoToEntity(it)
                result.add(entity)
            }
            ListDataStruct(count, result)
        } else {
            null
        }
    }

    /**
     * Runs a serial filter and keeps only the first match, so an empty or null list gives null.
     */
    override suspend fun getSensorBySerial(userId: String, serial: String): Sensor? {
        val responseList = getSensorsBySerial(userId, serial)
        return responseList?.dataList?.firstOrNull()
    }

    /**
     * Fetches one page of sensors that support a keypad for the credential system, using the same
     * count and list handling as getSensorsBySerial.
     */
    override suspend fun getSensorSupportKeypadByCredentialSystem(
            userId: String,
            credentialSystemId: Long,
            page: Int
    ): ListDataStruct<Sensor>? {
        // PagingObject converts the page number into the offset and limit used by the request
        // block.
        val paging = PagingObject(page)
        val response = userLevelReq(userId) {
            GetSensorSupportKeypadByCredentialSystemResponse(this@SensorRemoteRepoImpl, paging, credentialSystemId)(it)
        } as SensorListResponseModel?
        if (response != null) {
            val count = response.count ?: 0L
            val result = mutableListOf<Sensor>()
            // Each DTO goes through parseSensor, so any one-config data is applied before the
            // sensor is returned.
            response.data?.forEach {
                val sensor = parseSensor(it)
                result.add(sensor)
            }
            return ListDataStruct(count, result)
        }
        return null
    }

    /**
     * Filters by serial number only. The total comes from count, or 0 when count is null, and
     * every DTO is parsed with parseSensor.
     */
    private suspend fun getSensorsBySerial(userId: String, serial: String): ListDataStruct<Sensor>? {
        val response = userLevelReq(userId) {
            sensorApi.filterSensorsUsingGET(
                    serialNumber = serial,
                    auth = it,
            )
        } as SensorListResponseModel?
        if (response != null) {
            val count = response.count ?: 0L
            val result = mutableListOf<Sensor>()
            response.data?.forEach {
                val sensor = parseSensor(it)
                result.add(sensor)
            }
            return ListDataStruct(count, result)
        }

        return null
    }

    /**
     * The value PostSensorResponse gives for this instance, the sensor and the auth value is cast
     * to a single sensor DTO and parsed; a null result gives null.
     */
    override suspend fun postSensor(userId: String, sensor: Sensor): Sensor? {
        val response = userLevelReq(userId) {
            PostSensorResponse(this@SensorRemoteRepoImpl, sensor, it)
        } as SensorResponseDto?
        return if (response != null) {
            parseSensor(response)
        } else {
            null
        }
    }

    /**
     * Requests a one-time PIN for the sensor id, then parses the returned sensor DTO the same way
     * postSensor does.
     */
    override suspend fun requestOtpPin(userId: String, sensorId: Long): Sensor? {
        val response = userLevelReq(userId) { RequestOtpPinResponse(this@SensorRemoteRepoImpl, sensorId)(it) }
                as SensorResponseDto?
        return if (response != null) {
            parseSensor(response)
        } else {
            null
        }
    }

    /**
     * Every sensor DTO in this class is turned into an entity through this method.
     */
    private fun parseSensor(dto: SensorResponseDto): Sensor {
        val sensor = MapperManager.instance.getMapper<ISensorMapper>().fromDtoToEntity(dto)
        // Only when the mapped sensor carries one-config data is it passed to
        // sensorHelper.assignConfig together with the sensor.
        sensor.oneConfigData?.let { oneConfigModel ->
            sensorHelper.assignConfig(sensor, oneConfigModel)
        }
        return sensor
    }

    /**
     * Calls the session API directly, without userLevelReq and without a user id.
     */
    override suspend fun retrieveServerTime(): Long? {
        // Joins swdkVersion and buildSwdkVersion twice with dots. For example, values 2 and 15
        // would give "2.15.15". A new CoreBuildConfig is created for each part.
        val client = "${CoreBuildConfig().swdkVersion}.${CoreBuildConfig().buildSwdkVersion}.${CoreBuildConfig().buildSwdkVersion}"
        // Passes the version string as sdkVersion and returns the server time exactly as the API
        // gives it.
        return sessionApi.getServerTime(sdkVersion = client)
    }

    /**
     * Copies one extension entry from the check reply, turning the extension steps array into a
     * list, or null when it is absent.
     */
    private fun convertFrom(value: ExtensionConfig) = SensorExtensionConfig().apply {
        this.originalStep = value.originalStep
        this.extensionSteps = value.extensionSteps?.toList()
    }

    /**
     * Reports the result of a factory-reset command. Unlike the config commands, it is not wrapped
     * in mapSensorConfigError, so server errors reach the caller as thrown exceptions.
     */
    override suspend fun updateResetSabre(
            userId: String,
            command: String?,
            data: String?,
            sensor: Sensor
    ): SabreCmd? {
        val request = SabreCmdResultRequest(
                bleMacAddress = sensor.bleMacAddress,
                command = command,
                data = data,
                deviceType = sensor.hardwareType,
                originalWifiMacAddress = sensor.deviceId
        )
        // Sends the result with a PUT and maps the reply data with ISabreCmdMapper; missing data
        // gives null.
        val response = userLevelReq(userId) { sabreResetFactoryApi.getResultUsingPUT3(request, it) }
                as APIResponseSabreCmdResponse?
        return response?.data?.let { data ->
            MapperManager.instance.getMapper<ISabreCmdMapper>().fromDtoToEntity(data)
        }
    }

    /**
     * Writes a configuration command and returns the process id, DESFire session and encrypted
     * data. Unlike desfireAuthCommand, it sends no DESFire session and maps no DESFire state.
     */
    override suspend fun uploadCommand(
            userId: String,
            sensor: Sensor,
            command: String?,
            data: List<String>,
            cardSystemId: Long,
            configType: String?
    ): SensorCommandResponse? {
        // Uses the same takeIf gating as desfireAuthCommand, so a change to a field's sending rule
        // usually belongs in both builders and in validateConfigCommand.
        val request = SabreCmdRequest(
                originalWifiMacAddress = sensor.deviceId,
                bleMacAddress = sensor.bleMacAddress,
                command = command,
                deviceType = sensor.hardwareType,
                allowSendDeviceNumber = sensor.allowSendDeviceNumber,
                cardSystemKey = cardSystemId.takeIf { sensor.isRebootUniversalSensor().not() && cardSystemId != 0L },
                data = data.toTypedArray(),
                configType = getSabreCmdRequestConfigType(configType),
                deviceNumber = sensor.deviceNumber.takeIf { it >= 0 },
                wifiProfileKey = sensor.wifiProfileID.takeIf { sensor.wifiProfileID > 0 },
                readerKey = sensor.sensorID.takeIf { sensor.wifiProfileID > 0 },
                sabreName = sensor.sensorName,
                serialNumber = sensor.serial,
                sensorProfileKey = sensor.sensorProfileID.takeIf { it > 0 },
                configSupportTags = convertSupportTag(sensor.configSupportTags).takeIf { sensor.sensorProfileID > 0 },
                wifiConfigSupportTags = convertSupportTag(sensor.wifiConfigSupportTag).takeIf { sensor.sensorProfileID > 0 },
                ecoBadgeSerialNumber = sensor.ecoBadgeSerialNumber.takeIf { it.isNullOrEmpty().not() },
                fwBuildNumber = sensor.version?.toString(),
                enableLed = sensor.isEnableLED.takeIf { sensor.isUpdateLED },
                ledConnectedState = getSabreCmdRequestLedConnectedState(sensor.connectedLEDState).takeIf { sensor.isUpdateLED },
                ledPowerState = getSabreCmdRequestPowerLEDState(sensor.powerLEDState).takeIf { sensor.isUpdateLED }
        )

        // Captured by the lambda below so the reply can be read after mapSensorConfigError returns
        // null.
        var apiResponse: APIResponseSabreCmdResponse? = null
        mapSensorConfigError(sensor) {
            apiResponse = userLevelReq(userId) { sabreCommandApi.writeCommandUsingPOST(request, it) }
                    as APIResponseSabreCmdResponse?
        }?.let { response ->
            return response
        }

        // Returns null when the reply or its data is missing; a write-config failure has already
        // been returned above.
        return if (apiResponse?.data != null) {
            SensorCommandResponse().apply {
                this.configProcessUuid = apiResponse?.data?.configProcessUuid
                this.desfireSession = apiResponse?.data?.desfireSession
                this.dataEncrypted = apiResponse?.data?.dataEnc
            }
        } else {
            null
        }
    }

    /**
     * Uploads the Wi-Fi certificate settings for the sensor and reports whether the reply contains
     * a non-empty success value.
     */
    override suspend fun uploadEnterpriseCert(userId: String, sensor: Sensor): Boolean {
        // Certificates are sent only when non-empty. The mode is null for anything other than WPA2
        // Enterprise, and the security type falls back to None for unlisted Wi-Fi types.
        val certificateRequest = ReaderCertificateRequest(
                cert = sensor.clientCertString.takeIf { sensor.clientCertString.isNullOrEmpty().not() },
                mode = getWifiMode(sensor),
                rootCert = sensor.rootCertString.takeIf { sensor.rootCertString.isNullOrEmpty().not() },
                securityType = getSecurityType(sensor.wifiType),
                readerKey = sensor.sensorID,
                ssid = sensor.wifiName
        )

        val response = userLevelReq(userId) { readerCertificateApi.uploadWifiManualConfigUsingPOST(certificateRequest, it) }
                as APIResponseSuccessMessage?
        return if (response != null) {
            // A reply whose data or success value is null or empty gives false, just as a missing
            // reply does.
            val success = response.data?.success
            success.isNullOrEmpty().not()
        } else {
            false
        }
    }

    /**
     * Runs a server-side check of the configuration data before it is written, and returns the
     * processed data, warnings and extension steps.
     */
    override suspend fun validateConfigCommand(
            userId: String,
            sensor: Sensor,
            data: List<String>,
            cardSystemId: Long,
            configType: String?
    ): SensorCommandCheckResponse? {
        // Builds the check request with the same gating rules as the command requests, but uses
        // the check-request enum types for the config type and LED states.
        val sabreCmdCheckRequest = SabreCmdCheckRequest(
                bleMacAddress = sensor.bleMacAddress,
                data = data.toTypedArray(),
                deviceNumber = sensor.deviceNumber.takeIf { it >= 0 },
                deviceType = sensor.hardwareType,
                fwBuildNumber = sensor.version?.toString(),
                configType = getSabreCmdCheckRequestConfigType(configType),
                ledConnectedState = getSabreCmdCheckRequestLedConnectedState(sensor.connectedLEDState).takeIf { sensor.isUpdateLED },
                ledPowerState = getSabreCmdCheckRequestPowerLEDState(sensor.powerLEDState).takeIf { sensor.isUpdateLED },
                ecoBadgeSerialNumber = sensor.ecoBadgeSerialNumber.takeIf { it.isNullOrEmpty().not() },
                cardSystemKey = cardSystemId.takeIf { sensor.isRebootUniversalSensor().not() && cardSystemId != 0L },
                enableLed = sensor.isEnableLED.takeIf { sensor.isUpdateLED },
                allowSendDeviceNumber = sensor.allowSendDeviceNumber,
                originalWifiMacAddress = sensor.deviceId,
                sabreName = sensor.sensorName,
                readerKey = sensor.sensorID.takeIf { sensor.wifiProfileID > 0 },
                wifiProfileKey = sensor.wifiProfileID.takeIf { sensor.wifiProfileID > 0 },
                wifiConfigSupportTags = convertSupportTag(sensor.wifiConfigSupportTag).takeIf { sensor.sensorProfileID > 0 },
                configSupportTags = convertSupportTag(sensor.configSupportTags).takeIf { sensor.sensorProfileID > 0 },
                sensorProfileKey = sensor.sensorProfileID.takeIf { it > 0 },
                serialNumber = sensor.serial
        )
        // Errors here are not mapped into a response object, so any exception from the check
        // reaches the caller.
        val response = userLevelReq(userId) { sabreCommandApi.checkCmdUsingPOST(sabreCmdCheckRequest, it) }
                as APIResponseSabreCmdCheckResponse?
        return if (response?.data != null) {
            SensorCommandCheckResponse().apply {
                this.bleMacAddress = response.data?.bleMacAddress
                this.datas = response.data?.data?.toList()
                this.deviceType = response.data?.deviceType
                this.originalWifiMacAddress = response.data?.originalWifiMacAddress
                this.configProcessUuid = response.data?.configProcessUuid
                this.isDesfireSupport = response.data?.desfireSupport
                // Each warning code is looked up with CheckConfigWarning.fromString, and codes
                // that give null are dropped. For example, three codes with one unknown leave two
                // warnings.
                this.configWarnings = response.data?.warningCodes?.map { key ->
                    CheckConfigWarning.fromString(key)
                }?.filterNotNull()?.toMutableList()
                // Each extension entry from the reply is converted with convertFrom, and a null
                // list stays null.
                this.extensions = response.data?.extensionConfigs?.map { item ->
                    convertFrom(item)
                }?.toMutableList()
            }
        } else {
            null
        }
    }

    /**
     * Starts a factory reset by sending the command with the sensor's identifiers and serial
     * number, then maps the reply with ISabreCmdMapper.
     */
    override suspend fun writeResetSabre(
            userId: String,
            command: String?,
            sensor: Sensor
    ): SabreCmd? {
        // Sends only the identifying fields and the command, with none of the configuration
        // settings the write requests carry.
        val request = SabreResetFactoryRequest(
                bleMacAddress = sensor.bleMacAddress,
                command = command,
                deviceType = sensor.hardwareType,
                originalWifiMacAddress = sensor.deviceId,
                serialNumber = sensor.serial
        )
        val response = userLevelReq(userId) { sabreResetFactoryApi.resetFactoryUsingPOST(request, it) }
                as APIResponseSabreCmdResponse?
        return response?.data?.let {
            MapperManager.instance.getMapper<ISabreCmdMapper>().fromDtoToEntity(it)
        }
    }

    /**
     * Matches the text against the enum values ignoring case. When nothing matches, including a
     * null input, it returns Unknow instead of null, so the request always has a config type.
     */
    private fun getSabreCmdCheckRequestConfigType(value: String?): SabreCmdCheckRequest.ConfigType {
        return SabreCmdCheckRequest.ConfigType.entries.find {
            it.value.equals(value, true)
        } ?: SabreCmdCheckRequest.ConfigType.Unknow
    }

    /**
     * Matches the LED setting's value ignoring case, and returns null when there is no match so
     * the field can be left out. The power-state helper below works the same way.
     */
    private fun getSabreCmdCheckRequestLedConnectedState(value: ConfigLed?): SabreCmdCheckRequest.LedConnectedState? {
        return SabreCmdCheckRequest.LedConnectedState.entries.find {
            it.value.equals(value?.value, true)
        }
    }

    private fun getSabreCmdCheckRequestPowerLEDState(value: ConfigLed?): SabreCmdCheckRequest.LedPowerState? {
        return SabreCmdCheckRequest.LedPowerState.entries.find {
            it.value.equals(value?.value, true)
        }
    }

    /**
     * The same case-insensitive lookup for SabreCmdRequest, which also falls back to Unknow.
     */
    private fun getSabreCmdRequestConfigType(value: String?): SabreCmdRequest.ConfigType {
        return SabreCmdRequest.ConfigType.entries.find {
            it.value.equals(value, true)
        } ?: SabreCmdRequest.ConfigType.Unknow
    }

    /**
     * The LED lookups for SabreCmdRequest work like the check-request ones and return null when
     * nothing matches.
     */
    private fun getSabreCmdRequestLedConnectedState(value: ConfigLed?): SabreCmdRequest.LedConnectedState? {
        return SabreCmdRequest.LedConnectedState.entries.find {
            it.value.equals(value?.value, true)
        }
    }

    private fun getSabreCmdRequestPowerLEDState(value: ConfigLed?): SabreCmdRequest.LedPowerState? {
        return SabreCmdRequest.LedPowerState.entries.find {
            it.value.equals(value?.value, true)
        }
    }

    /**
     * Only the two WPA2 types have a server counterpart; every other Wi-Fi type is sent as None.
     */
    private fun getSecurityType(wifiType: WifiType): SecurityType {
        return when (wifiType) {
            WifiType.Wpa2Personal -> SecurityType.Wpa2Personal
            WifiType.Wpa2Enterprise -> SecurityType.Wpa2Enterprise
            else -> SecurityType.None
        }
    }

    /**
     * An enterprise network in AUTOMATIC mode maps to Automatic, and any other enterprise mode
     * maps to EapTls. A non-enterprise network gives null, so no mode is sent.
     */
    private fun getWifiMode(sensor: Sensor): Mode? {
        return if (sensor.wifiType == WifiType.Wpa2Enterprise) {
            when (sensor.enterpriseWifiMode) {
                Wpa2EnterpriseMode.AUTOMATIC -> Mode.Automatic
                else -> Mode.EapTls
            }
        } else null
    }

    /**
     * A null tag set gives null. Otherwise the tags are protobuf-encoded and sent as a hex string.
     */
    private fun convertSupportTag(configSupportTags: ConfigSupportTags?): String? {
        return configSupportTags?.let {
            // The with block brings ByteArrayExt's toHexString extension into scope for the
            // encoded bytes.
            with(ByteArrayExt) { ProtoBuf.encodeToByteArray(ConfigSupportTags.serializer(), it).toHexString() }
        }
    }

    /**
     * Runs the request in action and returns null when it completes. Exceptions that are not
     * ErrorDetail pass straight through.
     */
    private suspend fun mapSensorConfigError(
            sensor: Sensor,
            action: suspend () -> Unit
    ): SensorCommandResponse? {
        return try {
            action()
            null
        } catch (detail: ErrorDetail) {
            // Only a write-config failure becomes a response: it carries ErrorFromServer, the
            // server's description if one is present, and the sensor's current DESFire session so
            // the caller keeps its session state.
            if (detail.errorCode == ErrorCode.ErrorSabreWriteConfigFailed) {
                SensorCommandResponse().apply {
                    this.resultCode = ConfigResultCode.ErrorFromServer
                    this.errorFromServer = detail.properties?.sabreResultDesc
                    this.desfireSession = sensor.desfireSession
                }
            } else {
                // Any other ErrorDetail code is rethrown unchanged to the caller.
                throw detail
            }
        }
    }
}
