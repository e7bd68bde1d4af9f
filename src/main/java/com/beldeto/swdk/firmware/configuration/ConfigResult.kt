/*
 * Holds the outcome of one sensor configuration step as a result code, the step it belongs to and
 * an optional message code. It answers two questions about that outcome: whether the configuration
 * may move on to the next step, and which ErrorCode to report. Both answers use the same step
 * table for NotSupport results, so the two stay consistent. The fields are mutable, so both
 * answers follow later changes to code or state.
 */
package com.beldeto.swdk.firmware.configuration

import com.beldeto.swdk.domain.entities.common.enums.ErrorCode
import com.beldeto.swdk.domain.entities.sensor.configuration.ConfigResultCode
import com.beldeto.swdk.domain.entities.sensor.enums.ConfigStep

data class ConfigResult(
    var code: ConfigResultCode,
    var state: ConfigStep = ConfigStep.None,
    var messageCode: String? = null
) {

    companion object {
        /**
         * Steps where a NotSupport result lets the flow continue, each paired with the ErrorCode
         * to report for it.
         */
        private val NOT_SUPPORT_NOT_RETRY_STATES = mapOf(
            ConfigStep.WifiReboot to ErrorCode.SensorRebootWifiError,
            ConfigStep.ResetStock to ErrorCode.SensorWriteResetError,
            ConfigStep.WriteUUID to ErrorCode.SensorNotSupportWriteUuid,
            ConfigStep.ConfigUniversal to ErrorCode.ErrorNotSupportWriteUniversal
        )

        /**
         * Maps non-NotSupport result codes to reported errors; codes absent here, Success among
         * them, fall back to SensorWriteError.
         */
        private val ERROR_CODE_MAPPING: Map<ConfigResultCode, ErrorCode> = mapOf(
            ConfigResultCode.Error to ErrorCode.SensorWriteError,
            ConfigResultCode.InternetLost to ErrorCode.ErrorInternetConnectionLost,
            ConfigResultCode.SavingError to ErrorCode.SensorMapSaveError,
            ConfigResultCode.SavingCompanyPendingError to ErrorCode.CannotCreateSensorPendingCompany,
            ConfigResultCode.ServerNotSupport to ErrorCode.ApiServerNotSupport,
            ConfigResultCode.DataInvalid to ErrorCode.SensorWriteDataInvalid,
            ConfigResultCode.ResetError to ErrorCode.SensorWriteResetError,
            ConfigResultCode.SetDataFail to ErrorCode.SensorWriteSetDataFail,
            ConfigResultCode.Timeout to ErrorCode.SensorWriteTimeout,
            ConfigResultCode.WrongDataLength to ErrorCode.SensorWriteWrongDataLength,
            ConfigResultCode.NotSupportGlobalKey to ErrorCode.SensorGlobalTransportKeyNotSupport,
            ConfigResultCode.WrongKeyError to ErrorCode.SensorWrongKeyError,
            ConfigResultCode.ErrorFromServer to ErrorCode.ConfigErrorFromServer,
            ConfigResultCode.BuildDataFailed to ErrorCode.SensorBuildDataFailed,
            ConfigResultCode.ReadInforFailed to ErrorCode.ReadSensorInfoError,
            ConfigResultCode.ConnectSensorFailed to ErrorCode.BleConnectionTimeout
        )
    }

    /**
     * Success always passes, and so do the two Wi-Fi reset steps whatever their code. Otherwise
     * only NotSupport on a step in the table passes: NotSupport at WriteUUID gives true, while
     * NotSupport at None gives false.
     */
    fun canNextStep(): Boolean {
        if (code == ConfigResultCode.Success) {
            return true
        }
        return when (state) {
            ConfigStep.ResetWifi,
            ConfigStep.ResetWifiReboot -> true
            else -> {
                code == ConfigResultCode.NotSupport &&
                    NOT_SUPPORT_NOT_RETRY_STATES.containsKey(state)
            }
        }
    }

    /**
     * Derived on every read, never stored. For example, NotSupport at ResetStock gives
     * SensorWriteResetError, but NotSupport at ResetWifi, which is not in the table, falls back to
     * SensorWriteError.
     */
    val errorCode: ErrorCode
        get() = kotlin.run {
            val defaultCode = ErrorCode.SensorWriteError

            code.let { errorCode ->
                if (errorCode == ConfigResultCode.NotSupport) {
                    // For NotSupport the step, not the code, picks the error.
                    NOT_SUPPORT_NOT_RETRY_STATES[state]
                } else {
                    ERROR_CODE_MAPPING[errorCode]
                }
            } ?: defaultCode
        }

}
