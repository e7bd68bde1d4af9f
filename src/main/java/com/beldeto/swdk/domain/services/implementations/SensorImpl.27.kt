package com.beldeto.swdk.domain.services.implementations

import com.beldeto.swdk.auth.v2.internal.crypto.CRC32
import com.beldeto.swdk.auth.v2.service.helper.SerialParserHelper
import com.beldeto.swdk.auth.v2.services.utils.thirdparty.soywiz.krypto.AES
import com.beldeto.swdk.auth.v2.services.utils.thirdparty.soywiz.krypto.Padding
import com.beldeto.swdk.domain.base.DomainBase
import com.beldeto.swdk.domain.entities.common.ListDataStruct
import com.beldeto.swdk.domain.entities.common.enums.ErrorCode
import com.beldeto.swdk.domain.entities.exception.ErrorDetail
import com.beldeto.swdk.domain.entities.extension.StringExt.Companion.decodeBase64
import com.beldeto.swdk.domain.entities.sensor.BleTransferDataState
import com.beldeto.swdk.domain.entities.sensor.Sensor
import com.beldeto.swdk.domain.entities.sensor.WifiProfile
import com.beldeto.swdk.domain.entities.sensor.enums.ConfigStep
import com.beldeto.swdk.domain.entities.sensor.enums.ReadInfoLevel
import com.beldeto.swdk.domain.entities.sensor.enums.ReadInfoStep
import com.beldeto.swdk.domain.services.contracts.ISensor
import com.beldeto.swdk.firmware.configuration.ConfigResult
import com.beldeto.swdk.firmware.configuration.builder.DataBuilder
import com.beldeto.swdk.firmware.configuration.contracts.SensorConfigDelegate
import com.beldeto.swdk.firmware.configuration.enum_.SensorConfigType
import com.beldeto.swdk.utils.extensions.StringExt.Companion.hexStringToByteArray
import com.beldeto.swdk.utils.logs.Log

class SensorImpl: DomainBase(), ISensor, SensorConfigDelegate {

    companion object

    /**
     * Get the transport keys for the secured profiles
     *
     * @param major Major of the sensor
     * @param minor Minor of the sensor
     *
     * @return Transport keys of the sensor
     */
    override suspend fun getTransportKey(major: UInt, minor: UInt): String {
        var transportToken = ""

        if (major == 0u || minor == 0u) { return transportToken }

        Log.d(this, "-----")

        val system = this.credentialSystemLocalRepo.get(major.toString())
        Log.d(this, "Got cardSystem = $major")
        system?.let {
            val serialParser = SerialParserHelper(major, minor)
            transportToken = this.sensorHelper.getTransportKey(it.aesKey, serialParser.manufactureDataID)
        }

        return transportToken
    }

    /**
     * Get the info of wifi profile
     *
     * @param wifiProfileId ID of the wifi profile
     *
     * @return WifiProfile instance
     */
    override suspend fun getWifiProfile(wifiProfileId: Long): WifiProfile {
        return this.sensorProfileRemoteRepo.fetchWifiProfile(userId = this.userLocalRepo.getActiveUserId(), sensorProfileId = wifiProfileId)
    }

    /**
     * Get the list of currently existing wifi profiles
     *
     * @param page Page to paginate the list of profiles
     *
     * @return Wrapping data struct of [WifiProfile]
     */
    override suspend fun getWifiProfiles(page: Int): ListDataStruct<WifiProfile> {
        return this.sensorProfileRemoteRepo.fetchWifiProfiles(userId = this.userLocalRepo.getActiveUserId(), page = page)
    }

    /**
     * Load OSDP data to sensor
     *
     * @param sensor the sensor to be loaded
     * @param osdpCmd osdp data string was encrypted
     * @param onTransferring Sending command over Ble event
     *
     * @return BleTransferDataState of the transfer
     */
    override suspend fun loadOSDPInfo(sensor: Sensor, osdpCmd: String, onTransferring: (suspend (BleTransferDataState) -> Unit)?): BleTransferDataState {
        if (osdpCmd.isEmpty()) {
            throw ErrorDetail( message = "OSDP data invalid", code = ErrorCode.ParamsInvalid)
        }

        // Decrypt data
        val sessionKey = this.keyChainAdapter.getDataForSessionKey()
        val decryptData = AES.decryptAesCbc(osdpCmd.decodeBase64(), sessionKey.hexStringToByteArray(),
            ByteArray(16), Padding.PKCS7Padding).decodeToString()

        // Crc check
        val crcData = this.keyChainAdapter.getDataCrcForSessionKey()
        val crcCalcStr = CRC32().getValue(decryptData.decodeBase64()).toString()
        if (crcData != crcCalcStr) {
            throw ErrorDetail( message = "OSDP data invalid", code = ErrorCode.ParamsInvalid)
        }

        if (decryptData.isEmpty()) {
            throw ErrorDetail( message = "OSDP data invalid", code = ErrorCode.ParamsInvalid)
        }

        // Save CMD
        sensor.CLICommand = DataBuilder.buildOsdpConfigForUpdate(decryptData)
        if (sensor.CLICommand.isNullOrEmpty()) {
            throw ErrorDetail( message = "OSDP data invalid", code = ErrorCode.ParamsInvalid)
        }

        // Command
        return this.sendCLICommandAndRebootSensor(sensor,onTransferring)
    }

    /**
     *  Measure the config state of the sensor
     */
    override suspend fun measureConfig(sensor: Sensor, configType: SensorConfigType, attemptCount: Int,
                     transceive: suspend ((suspend (ConfigStep) -> Unit), (suspend (total: Int, progress: Int) -> Unit)?) -> ConfigResult
                     ) {
        // Start config
        this.walletBleEvent.trackConfigEvent(configType, sensor, attemptCount)

        // Transceive, logging the connecting steps and the config progress
        val result = transceive(
            { step ->
                Log.d(this, "measureConfig: $sensor step = $step")
            },
            { total, progress ->
                Log.d(this, "measureConfig: $sensor progress = $progress/$total")
            }
        )

        // End config
        this.walletBleEvent.summaryConfigEvent(
            result,
            sensor,
            attemptCount
        )
    }

    /**
     * Parse Client Certificate
     *
     * @param certHexString Client certificate in hex string
     *
     * @return Pair of ByteArray: [private key, cert cm]
     */
    override suspend fun parseClientCert(certHexString: String, password: String): Pair<ByteArray, ByteArray>? {
        return try {
            val certData = certHexString.hexStringToByteArray()
            val clientPrivKey = this.cmsAdapter.getClientKeyPemData(certData, password)
            val clientCert = this.cmsAdapter.getClientCertData(certData, password)

            Pair(clientPrivKey, clientCert)
        } catch (e: Exception) {
            null
        }
    }


    /**
     * Power_cycle_R reboots the r board
     *
     * @param sensor the sensor has to be configured
     * @param onTransferring Sending command over Ble event
     *
     * @return BleTransferDataState of the transfer
     */
    override suspend fun powerCycleRModule(sensor: Sensor, onTransferring: (suspend (BleTransferDataState) -> Unit)?): BleTransferDataState {
        return this.configSensor(sensor, SensorConfigType.PowerCycleRModule,onTransferring)
    }

    /**
     * Read OSDP information
     *
     * Caution: [steps] array will be rebuilt every read
     *
     * @param originalSensor the original sensor
     * @param onTransferring Sending command over Ble event
     *
     * @return list of steps are being settled
     */
    override suspend fun readOSDPInfo(originalSensor: Sensor, onTransferring: (suspend (BleTransferDataState) -> Unit)?): List<ReadInfoStep> {
        val steps: MutableList<ReadInfoStep> = mutableListOf()

        Log.d(this, "readOSDPInfo: readOSDPInfo starting")

        this.readSensorInfoWrapper(originalSensor, ReadInfoLevel.Service, onTransferring, steps) { step, state, _ ->
            steps.add(step)
            onTransferring?.invoke(state)
        }

        return steps
    }

}
