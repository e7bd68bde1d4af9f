package com.beldeto.swdk.domain.services.implementations

import com.beldeto.swdk.auth.v2.internal.crypto.CRC32
import com.beldeto.swdk.auth.v2.services.utils.thirdparty.soywiz.krypto.AES
import com.beldeto.swdk.auth.v2.services.utils.thirdparty.soywiz.krypto.Padding
import com.beldeto.swdk.desfire.internal.extensions.toBase64
import com.beldeto.swdk.domain.base.DomainBase
import com.beldeto.swdk.domain.entities.common.enums.ErrorCode
import com.beldeto.swdk.domain.entities.exception.ErrorDetail
import com.beldeto.swdk.domain.entities.extension.StringExt.Companion.decodeBase64
import com.beldeto.swdk.domain.entities.sensor.BleTransferDataState
import com.beldeto.swdk.domain.entities.sensor.Sensor
import com.beldeto.swdk.domain.entities.sensor.configuration.SensorCommandResponse
import com.beldeto.swdk.domain.entities.sensor.enums.ConfigStep
import com.beldeto.swdk.domain.entities.sensor.enums.ReadInfoStep
import com.beldeto.swdk.domain.entities.sensor.enums.ServiceStep
import com.beldeto.swdk.domain.services.contracts.ISensor
import com.beldeto.swdk.firmware.configuration.contracts.SensorConfigDelegate
import com.beldeto.swdk.infrastructure.caching.CacheEntity
import com.beldeto.swdk.infrastructure.caching.CacheHelper
import com.beldeto.swdk.infrastructure.database.DatabaseHelper
import com.beldeto.swdk.infrastructure.database.helper.DbUtil
import com.beldeto.swdk.utils.extensions.ByteArrayExt.Companion.toHexString
import com.beldeto.swdk.utils.extensions.StringExt.Companion.hexStringToByteArray
import com.beldeto.swdk.utils.extensions.StringExt.Companion.utf8StringToByteArray
import com.beldeto.swdk.utils.logs.Log

class SensorImpl constructor(
) : DomainBase(), ISensor, SensorConfigDelegate {

    //region SensorConfigDelegate

    override suspend fun copyOSDPInfo(
        sensor: Sensor,
        onTransferring: suspend (BleTransferDataState) -> Unit
    ): String {
        if (sensor.oneConfigData == null || sensor.oneConfigData!!.osdp == null) {
            val error = ErrorDetail(code = ErrorCode.ParamsEmpty, message = "OSDP data is empty")
            throw error
        }
        // notify that writing the OSDP data starts
        val stateTransferData = BleTransferDataState(
            sensorUuid = sensor.uuid,
            readInfoStep = ReadInfoStep.None,
            step = ConfigStep.WriteOSDP,
            serviceStep = ServiceStep.None,
        )
        onTransferring(stateTransferData)

        val osdpData = buildOsdpConfig(sensor)
        onTransferring(stateTransferData.copy(sensorUuid = sensor.uuid))
        if (osdpData.isEmpty()) {
            val error = ErrorDetail(code = ErrorCode.ParamsEmpty, message = "OSDP data is empty")
            throw error
        }

        // calculate the crc32 and encrypt the data.
        val crc = CRC32().getValue(osdpData.decodeBase64())
        val crcString = crc.toString()
        keyChainAdapter.dataCrcForSessionKey = crcString
        // encrypt the osdp data with the session key
        val sessionKeyData = keyChainAdapter.getDataForSessionKey()

        // 128-bit IV (16 bytes)
        val iv = ByteArray(16)

        val encrypted = AES.encryptAesCbc(
            data = osdpData.utf8StringToByteArray(),  // The data to encrypt
            key = sessionKeyData.hexStringToByteArray(),
            iv = iv,
            padding = Padding.PKCS7Padding // PKCS7 padding
        )
        val base64Encrypted = encrypted.toBase64()

        // set to clipboard
        clipBoardManager.setText(base64Encrypted)
        return base64Encrypted
    }
    //endregion

    //region ISensor
    override suspend fun createDummySensor(): ErrorCode {
        // remove all cached and stored sensors before generating new ones
        CacheHelper.getInstance()
        val qualifiedName = Sensor::class.qualifiedName ?: ""
        val cacheEntity = CacheEntity.maps[qualifiedName] as? CacheEntity<Sensor>
            ?: CacheEntity<Sensor>(qualifiedName)
        CacheEntity.maps[qualifiedName] = cacheEntity
        cacheEntity.deleteAll()
        val databaseHelper = DatabaseHelper.getInstance()
        if (databaseHelper.databaseEngine == null) {
            DbUtil.getBaseQuery(Sensor::class)?.deleteAll()
        } else {
            databaseHelper.databaseEngine!!.deleteAll(Sensor::class)
        }

        val identifier = "temporary-identifier"
        generate(1507, 1u, identifier, true)
        for (i in 1..100) {
            generate(1508, i.toUInt(), "$identifier-$i", true)
        }
        for (i in 101..200) {
            generate(1509, i.toUInt(), "$identifier-$i", true)
        }
        for (i in 201..300) {
            generate(9999, i.toUInt(), "$identifier-$i", true)
        }
        return ErrorCode.Success
    }

    override suspend fun createOrUpdate(sensor: Sensor): Boolean {
        Log.d(this, "createOrUpdate sensor Name = ${sensor.name}")
        val ownerId = userLocalRepo.getActiveUserId()
        // the same api creates or updates the sensor.
        val newSensorCreatedOrUpdate = sensorRemoteRepo.postSensor(ownerId, sensor)
        return newSensorCreatedOrUpdate != null && newSensorCreatedOrUpdate.sensorID > 0
    }

    override suspend fun decryptDataCommand(
        sensor: Sensor,
        encryptData: String,
        decryptData: ByteArray,
        ignoreCodes: List<String>,
    ): SensorCommandResponse? {
        var sensorResult: SensorCommandResponse? = null
        sensorRemoteRepo.decryptDataCommand(
            userId = userLocalRepo.getActiveUserId(),
            sensor = sensor,
            encryptData = encryptData,
            decryptData = decryptData.toHexString(),
            ignoreCodes = ignoreCodes
        )?.let { sensorCommandResponse ->
            sensorResult = sensorCommandResponse
            sensor.desfireSession = sensorCommandResponse.desfireSession
            // if response contains the processId and it's not empty, we should update sensor ref.
            sensorCommandResponse.configProcessUuid?.takeIf { !it.isNullOrEmpty() }?.let {
                sensor.configProcessUuid = sensorCommandResponse.configProcessUuid
            }
        }
        return sensorResult
    }
    //endregion

    companion object
}
