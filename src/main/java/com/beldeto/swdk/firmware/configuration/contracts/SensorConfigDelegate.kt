/*
 * Extends the data-building and data-saving contracts with the hooks a sensor configuration run
 * needs. These cover access to a management service, progress reporting per ConfigStep and timing
 * of a transfer. They also cover server-side validation of commands with warning confirmation,
 * command upload, and decryption and DESFire authentication of responses. All members suspend.
 */
package com.beldeto.swdk.firmware.configuration.contracts

import com.beldeto.swdk.auth.v2.contracts.ble.IManagementService
import com.beldeto.swdk.domain.entities.exception.ErrorDetail
import com.beldeto.swdk.domain.entities.sensor.Sensor
import com.beldeto.swdk.domain.entities.sensor.configuration.CheckConfigWarning
import com.beldeto.swdk.domain.entities.sensor.configuration.SensorCommandCheckResponse
import com.beldeto.swdk.domain.entities.sensor.configuration.SensorCommandResponse
import com.beldeto.swdk.domain.entities.sensor.enums.ConfigStep
import com.beldeto.swdk.firmware.configuration.ConfigResult
import com.beldeto.swdk.firmware.configuration.enum_.SensorConfigType

interface SensorConfigDelegate : DataBuilderDelegate, DataSavingDelegate {
    suspend fun getDataService(): IManagementService?
    suspend fun updateProgress(
        sensor: Sensor,
        state: ConfigStep,
        percent: Float? = null,
        error: ErrorDetail? = null,
        prevDecryptedData: String? = null
    )

    /**
     * Takes the transfer as a transceive lambda rather than as its result, so the implementation
     * runs it itself. The lambda receives two callbacks: one reports send steps, and the other
     * reports receive progress as a count out of a total. The lambda returns the ConfigResult.
     */
    suspend fun measureConfig(
        sensor: Sensor,
        configType: SensorConfigType,
        attemptCount: Int,
        transceive: suspend (
            onSendProgress: suspend (status: ConfigStep) -> Unit,
            onReceiveProgress: suspend (status: Int, total: Int) -> Unit
        ) -> ConfigResult
    )

    suspend fun validateConfigCommand(
        sensor: Sensor,
        data: List<String>,
        cardSystemId: Long,
        configType: String
    ): SensorCommandCheckResponse?

    suspend fun warningConfirm(sensor: Sensor, warnings: List<CheckConfigWarning>): Boolean
    suspend fun uploadCommand(
        sensor: Sensor,
        step: ConfigStep,
        command: ByteArray,
        data: List<String>,
        cardSystemID: Long,
        configType: String
    ): String?

    suspend fun decryptDataCommand(
        sensor: Sensor,
        encryptData: String,
        decryptData: ByteArray,
        ignoreCodes: List<String>?
    ): SensorCommandResponse?

    suspend fun desfireAuthCommand(
        sensor: Sensor,
        command: String,
        data: List<String>,
        cardSystemID: Long,
        configType: String?
    ): SensorCommandResponse?
}
