/*
 * Opens, uses and closes sensor sessions over BLE for LF exchanges and for management exchanges.
 * beginLf and endLF set the isInLFSession and isForceCancel flags on an LfContext. sendLFCommand
 * reads those flags to decide whether to reject a command or to send it without init and
 * disconnect packets. beginManagement and endManagement keep the same kind of state on an
 * ExtendManagementContext through managementService. Every response is split into payload and
 * trailing status word by parseResponseAndGetData, and sendLocalManagement drives ScanningService
 * step by step with pauses between calls.
 */
package com.beldeto.swdk.domain.services.helpers.sensor

import com.beldeto.swdk.auth.v2.service.ble.ScanningService
import com.beldeto.swdk.auth.v2.service.ble.LeashingService
import com.beldeto.swdk.auth.v2.entities.adapter.BleResponseContext
import com.beldeto.swdk.auth.v2.entities.adapter.LfRequestContext
import com.beldeto.swdk.auth.v2.entities.enums.CardType
import com.beldeto.swdk.auth.v2.entities.enums.ResponseCode
import com.beldeto.swdk.auth.v2.entities.enums.Technology
import com.beldeto.swdk.auth.v2.service.helper.AccessHelperService
import com.beldeto.swdk.auth.v2.services.utils.ApduCommandHelper.Companion.retryWith
import com.beldeto.swdk.auth.v2.services.utils.ResponseCodeExt.Companion.toByteArray
import com.beldeto.swdk.domain.base.DomainBase
import com.beldeto.swdk.domain.entities.ble.adapter.ExtendManagementContext
import com.beldeto.swdk.domain.entities.ble.adapter.LfContext
import com.beldeto.swdk.domain.entities.ble.adapter.SabreTransportContext
import com.beldeto.swdk.domain.entities.ble.authentication.enums.SensorResponse
import com.beldeto.swdk.domain.entities.common.enums.ErrorCode
import com.beldeto.swdk.domain.entities.exception.ErrorDetail
import com.beldeto.swdk.domain.services.ServiceManager
import com.beldeto.swdk.domain.services.contracts.wallet.event.IWalletBleEvent
import com.beldeto.swdk.domain.services.implementations.CreatorSensorImpl
import com.beldeto.swdk.sharing.utils.Utility
import com.beldeto.swdk.utils.extensions.ByteArrayExt.Companion.toHexString
import com.beldeto.swdk.utils.extensions.StringExt.Companion.hexStringToByteArray
import com.beldeto.swdk.utils.logs.Log

import kotlinx.coroutines.delay

internal class SensorSessionHelper : DomainBase() {
    companion object {
        /**
         * Used as a marker in sendLFCommand: a request whose timeout is still exactly 3000 ms is
         * raised to 4000 ms before sending.
         */
        private const val LF_DEFAULT_TIMEOUT = 3000L
        /**
         * Timeout applied by sendLocalManagement to the request while the init package is being
         * sent, unless the caller passes its own.
         */
        private const val DEFAULT_TIMEOUT = 40000L
    }

    /**
     * Resolved from ServiceManager on first use, so IWalletBleEvent must be registered before the
     * first sendLFCommand call.
     */
    private val walletBleEvent: IWalletBleEvent by lazy {
        ServiceManager.instance.getInstance(IWalletBleEvent::class)
    }

    /**
     * Input that is null or shorter than two bytes gives ERROR with an empty array, and an unknown
     * status gives ERROR with null. For example, 5 bytes ending in the Success code give SUCCESS
     * and the first 3 bytes, while ending in NoSupport gives NOT_SUPPORT and null.
     */
    private fun parseResponseAndGetData(receivedData: ByteArray?): Pair<SensorResponse, ByteArray?> {
        if (receivedData == null) {
            return SensorResponse.ERROR to byteArrayOf()
        }
        val statusCode = ByteArray(2)
        if (receivedData.size < 2) {
            return SensorResponse.ERROR to byteArrayOf() // too short to hold a status word
        }
        Log.d(this, "parseResponseAndGetData()=== receivedData = ${receivedData.toHexString()}")
        // the last two bytes hold the status word
        receivedData.copyInto(
            statusCode,
            startIndex = receivedData.size - 2,
            endIndex = receivedData.size,
        )
        Log.d(this, "parseResponseAndGetData()=== statusCode = ${statusCode.toHexString()}")
        if (statusCode.contentEquals(ResponseCode.Success.toByteArray())) {
            val response = ByteArray(receivedData.size - 2)
            // With default start and offset, this copies everything before the status word, so a
            // bare 2-byte success response yields an empty payload.
            receivedData.copyInto(response, endIndex = receivedData.size - 2)
            return SensorResponse.SUCCESS to response
        }
        if (statusCode.contentEquals(ResponseCode.NoSupport.toByteArray())) {
            return SensorResponse.NOT_SUPPORT to null
        }
        return SensorResponse.ERROR to null
    }

    /**
     * When sendInitPackage is false, the session is only marked open and nothing is sent to the
     * sensor.
     */
    suspend fun beginLf(lfContext: LfContext) {
        if (lfContext.request.sendInitPackage) {
            lfContext.request.retry.retryWith {
                try {
                    // For the leashing service the block returns before any flag is set, so
                    // isInLFSession keeps its earlier value.
                    if (lfContext.request.isLeashingService) {
                        return@retryWith
                    }
                    ScanningService.instance.beginLF(lfContext.request, keyForCreator = null, iCreatorSensor = CreatorSensorImpl())
                    lfContext.isInLFSession = true
                    lfContext.isForceCancel = false
                } catch (ex: Exception) {
                    // endLF does nothing unless a session is already marked open, and the
                    // exception is rethrown so retryWith sees the failure.
                    endLF(lfContext)
                    throw ex
                }
            }
        } else {
            lfContext.isInLFSession = true
            lfContext.isForceCancel = false
        }
    }

    /**
     * The context's card technology and type are overwritten and not restored. Exceptions are only
     * logged, so callers learn the outcome from isInSession.
     */
    suspend fun beginManagement(extContext: ExtendManagementContext) {
        extContext.context.cardTechnology = Technology.Mifare
        extContext.context.cardType = CardType.SabreManagement

        try {
            managementService.framingInitExchangerService(extContext.context)
            val acdData = managementService.framingReadCommandApdu(extContext.context.uuid, 5L)
            // A null read leaves isInSession false, so a later endManagement returns without
            // stopping framing.
            if (acdData != null) {
                extContext.isInSession = true
                extContext.encryptCommand = acdData.toHexString()
            }
        } catch (ex: Exception) {
            Log.e(this, "BeginManagement=== failure because: ", ex)
        }
    }

    /**
     * The flag is cleared before stopping, so a second call returns at once. A forceCancel of true
     * makes every later sendLFCommand on this context throw ErrorLfSessionForceCancel until
     * beginLf runs again.
     */
    suspend fun endLF(lfContext: LfContext, forceCancel: Boolean = false) {
        try {
            if (!lfContext.isInLFSession) {
                return
            }
            lfContext.isInLFSession = false
            lfContext.isForceCancel = forceCancel
            if (lfContext.request.isLeashingService) {
                LeashingService.instance.stopService(lfContext.request.connectedDevice)
            } else {
                ScanningService.instance.stopService(lfContext.request.connectedDevice)
            }
            // The call returns only after a two-second pause that follows the stop.
            delay(2000L)
        } catch (ex: Exception) {
            Log.e(this, "End LF() exception", ex)
        }
    }

    /**
     * The flag is cleared first and the stop is delayed by one second. If framingStopService
     * throws, encryptCommand keeps its old value because the exception is only logged.
     */
    suspend fun endManagement(extContext: ExtendManagementContext) {
        try {
            if (!extContext.isInSession) {
                return
            }
            extContext.isInSession = false
            delay(1000L)
            managementService.framingStopService(extContext.context.uuid)
            extContext.encryptCommand = ""
        } catch (ex: Exception) {
            Log.e(this, "endManagement got exception", ex)
        }
    }

    /**
     * The result's first flag is true for both SUCCESS and NOT_SUPPORT. The track event is sent
     * before any check, and the summary and logEvent run in finally on every path, including force
     * cancel.
     */
    suspend fun sendLFCommand(lfContext: LfContext, command: String, failedAttempts: Int = 3): SabreTransportContext<ByteArray> {
        val isDesfireChannel = lfContext.request.enableDESFire
        Log.d(this, "SendLFCommand with context: $lfContext, enableDESFire: $isDesfireChannel")
        this.walletBleEvent.trackBleEvent(lfContext.sensor, command)
        val startTime = Utility.currentMilliSecs
        var returnCmdResponse = SabreTransportContext<ByteArray>(false, false)
        var bleResponse: BleResponseContext? = null
        var errorDetail: ErrorDetail? = null
        try {
            // Rejects the command before anything is sent when the session was ended with
            // force cancel. The finally block still records the event with this error.
            if (lfContext.isForceCancel) {
                throw ErrorDetail(errorCode = ErrorCode.ErrorLfSessionForceCancel, message = "LF session is force cancel")
            }
            Log.d(this, "SendLFCommand=== cmd = $command ==now send cmd")
            try {
                Log.d(this, "Bengin Send LF()")
                // This timeout change stays on the request after the call; only the two packet
                // flags below are restored.
                lfContext.request.timeoutMs = if (lfContext.request.timeoutMs == LF_DEFAULT_TIMEOUT) 4000L else lfContext.request.timeoutMs
                val originalSendInitPackage = lfContext.request.sendInitPackage
                val originalSendDisconnect = lfContext.request.sendDisconnect
                // Inside an open session the command goes out without init or disconnect packets.
                // The finally below restores the caller's values even when every retry fails.
                if (lfContext.isInLFSession) {
                    Log.d(this, "SendLFCommand=== isInLFSession = true")
                    lfContext.request.sendInitPackage = false
                    lfContext.request.sendDisconnect = false
                }
                try {
                    failedAttempts.retryWith {
                        bleResponse = AccessHelperService.getInstance().sendLFHelper(
                            command.hexStringToByteArray(),
                            lfContext.request,
                        )
                        Log.d(this, "Send LF() Done")
                    }
                } finally {
                    lfContext.request.sendInitPackage = originalSendInitPackage
                    lfContext.request.sendDisconnect = originalSendDisconnect
                }
                // When no attempt produced a response, the default context with both flags false
                // is returned.
                bleResponse?.let { bleResponseContext ->
                    val (sensorResponse, response) = parseResponseAndGetData(bleResponseContext.response)
                    returnCmdResponse = SabreTransportContext(
                        sensorResponse != SensorResponse.ERROR,
                        bleResponseContext.isOverDesfire ?: false,
                        response,
                    )
                }
            } catch (ex: Exception) {
                Log.e(this, "Send LF() exception", ex)
                throw ex
            }
        } catch (ex: Exception) {
            // Any failure is wrapped for the summary and log, then rethrown to the caller.
            errorDetail = ErrorDetail(innerException = ex)
            throw ex
        } finally {
            this.walletBleEvent.summaryBleEvent(returnCmdResponse, lfContext.sensor, errorDetail)
            this.configurationSvc.logEvent(
                "SendLFCommand",
                lfContext.sensor,
                command,
                startTime,
                errorDetail?.errorCode?.name,
            )
        }
        return returnCmdResponse
    }

    /**
     * Returns the payload on success, an empty array for NOT_SUPPORT and null for any other
     * status.
     */
    suspend fun sendLocalManagement(lfContext: LfRequestContext, request: ByteArray, timeoutMs: Long = DEFAULT_TIMEOUT): ByteArray? {
        val connectedDevice = lfContext.connectedDevice
        val originalCardTechnology = lfContext.cardTechnology
        val originalCardType = lfContext.cardType
        val originalTimeout = lfContext.timeoutMs
        val requestDelay = lfContext.requestDelay
        try {
            // The card settings and timeout switched here are put back in finally, whatever the
            // outcome.
            if (lfContext.sendInitPackage) {
                lfContext.cardTechnology = Technology.Mifare
                lfContext.cardType = CardType.SabreManagement
                lfContext.timeoutMs = timeoutMs
                ScanningService.instance.startService(connectedDevice)
                delay(requestDelay)
                ScanningService.instance.sendInitPackage(lfContext, false, false)
                delay(requestDelay)
                ScanningService.instance.readCommandApdu(connectedDevice, 5000L)
                delay(requestDelay / 2)
            }
            ScanningService.instance.sendResponseApdu(connectedDevice, request)
            delay(requestDelay / 2)

            // The read result is cast directly, so any other type throws a ClassCastException that
            // the catch below handles.
            val response = ScanningService.instance.readCommandApdu(connectedDevice, 5000L) as BleResponseContext
            val encryptCommand = response.response
            if (lfContext.sendDisconnect) {
                Log.d(this, "sendDisconnect 1 .....")
                ScanningService.instance.stopService(connectedDevice)
                delay(2000L)
                // Clearing the flag keeps the catch and finally blocks from stopping the service a
                // second time. The caller's sendDisconnect stays false afterward.
                lfContext.sendDisconnect = false
            }
            val (commandResponse, data) = parseResponseAndGetData(encryptCommand)
            return when (commandResponse) {
                // parseResponseAndGetData always pairs SUCCESS with a non-null array, which this
                // !! depends on.
                SensorResponse.SUCCESS -> data!!
                SensorResponse.NOT_SUPPORT -> byteArrayOf()
                else -> null
            }
        } catch (ex: Exception) {
            if (lfContext.sendDisconnect) {
                Log.d(this, "sendDisconnect 2 .....")
                ScanningService.instance.stopService(connectedDevice)
                delay(2000L)
                lfContext.sendDisconnect = false
            }
            Log.e(this, "SendLocalManagement() exception", ex)
            throw ex
        } finally {
            // The flag is still set here only when an earlier stopService or delay threw before
            // clearing it.
            if (lfContext.sendDisconnect) {
                Log.d(this, "sendDisconnect 3 .....")
                ScanningService.instance.stopService(connectedDevice)
                delay(2000L)
            }
            // restore the caller's card settings
            lfContext.cardTechnology = originalCardTechnology
            lfContext.cardType = originalCardType
            lfContext.timeoutMs = originalTimeout
        }
    }
}
