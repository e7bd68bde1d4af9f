/*
 * Declares the remote sensor operations: firmware listing and download, server time, sensor lookup
 * and registration, device number and MAC allocation, and command round trips that send a sensor
 * with data and get back a response object or null. Every call except retrieveServerTime takes a
 * userId, and most results are nullable. fetchAllFirmware returns a plain list and
 * uploadEnterpriseCert a plain Boolean.
 */
package com.beldeto.swdk.domain.repository.contracts.remote

import com.beldeto.swdk.auth.v2.entities.enums.ChipType
import com.beldeto.swdk.domain.entities.common.ListDataStruct
import com.beldeto.swdk.domain.entities.sabre.SabreCmd
import com.beldeto.swdk.domain.entities.sensor.Firmware
import com.beldeto.swdk.domain.entities.sensor.Sensor
import com.beldeto.swdk.domain.entities.sensor.configuration.SensorCommandCheckResponse
import com.beldeto.swdk.domain.entities.sensor.configuration.SensorCommandResponse

/**
 * uploadCommand and desfireAuthCommand share one signature. validateConfigCommand takes the same
 * inputs without the command and returns a check response. writeResetSabre differs from
 * updateResetSabre only by having no data argument.
 */
interface ISensorRemoteRepo : IBaseRemoteRepo {

    /**
     * The paged firmware call takes a ChipType, while fetchAllFirmware takes an Int sensorType,
     * and its result may be null.
     */
    suspend fun fetchFirmware(userId: String, sensorType: ChipType, page: Int): ListDataStruct<Firmware>?

    suspend fun fetchAllFirmware(
        userId: String,
        sensorType: Int
    ): List<Firmware>

    /**
     * The only call here that takes no userId.
     */
    suspend fun retrieveServerTime(): Long?

    suspend fun getSensorBySerial(userId: String, serial: String): Sensor?

    suspend fun postSensor(userId: String, sensor: Sensor): Sensor?

    suspend fun downloadFirmWare(userId: String, mediaCode: String?): String?

    suspend fun getSensorSupportKeypadByCredentialSystem(
        userId: String,
        credentialSystemId: Long,
        page: Int = 0
    ): ListDataStruct<Sensor>?

    suspend fun generateDeviceNumber(userId: String, cardSystem: Long): Long?

    suspend fun uploadCommand(
        userId: String,
        sensor: Sensor,
        command: String?,
        data: List<String>,
        cardSystemId: Long,
        configType: String?
    ): SensorCommandResponse?

    suspend fun validateConfigCommand(
        userId: String,
        sensor: Sensor,
        data: List<String>,
        cardSystemId: Long,
        configType: String?
    ): SensorCommandCheckResponse?

    suspend fun decryptDataCommand(
        userId: String,
        sensor: Sensor,
        encryptData: String?,
        decryptData: String?,
        ignoreCodes: List<String>?
    ): SensorCommandResponse?

    suspend fun desfireAuthCommand(
        userId: String,
        sensor: Sensor,
        command: String?,
        data: List<String>,
        cardSystemId: Long,
        configType: String?
    ): SensorCommandResponse?

    suspend fun updateResetSabre(userId: String, command: String?, data: String?, sensor: Sensor): SabreCmd?

    suspend fun generateVirtualWalletEncryptionKey(userId: String, localDeviceMac: String): String?

    suspend fun uploadEnterpriseCert(userId: String, sensor: Sensor): Boolean

    /**
     * Returns the allocated address as a string, or null.
     */
    suspend fun allocateWifiMacAddress(userId: String, deviceId: String): String?

    suspend fun requestOtpPin(userId: String, sensorId: Long): Sensor?

    suspend fun writeResetSabre(userId: String, command: String?, sensor: Sensor): SabreCmd?
}
