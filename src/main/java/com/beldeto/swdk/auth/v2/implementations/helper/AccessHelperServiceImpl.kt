/*
 * Runs card exchanges with a reader over BLE through one shared instance, which picks the leashing
 * or the scanning service for each request. For HF access, card data is built from a certificate;
 * an init package is then sent, and a loop passes each reader command through that card data and
 * sends back the reply until the link drops, the cancellation token is set or a step throws. For
 * LF, one request is sent, after an optional init package and DESFire check, and one reply is
 * read, with retries around the whole attempt. The service is started before sending; runApplet
 * always stops it, while sendLFHelper stops it only when asked or after a final failure.
 */
package com.beldeto.swdk.auth.v2.implementations.helper

import com.beldeto.swdk.utils.extensions.StringExt.Companion.hexStringToByteArray
import com.beldeto.swdk.auth.v2.contracts.ble.ICommonService
import com.beldeto.swdk.auth.v2.contracts.helper.IAccessHelperService
import com.beldeto.swdk.auth.v2.entities.adapter.BleResponseContext
import com.beldeto.swdk.auth.v2.entities.adapter.LfRequestContext
import com.beldeto.swdk.auth.v2.entities.converted.ErrorDetailV2
import com.beldeto.swdk.auth.v2.entities.converted.certificate.CertificateV2
import com.beldeto.swdk.auth.v2.entities.enums.CardType
import com.beldeto.swdk.auth.v2.entities.enums.Technology
import com.beldeto.swdk.auth.v2.implementations.ble.LeashingServiceImpl
import com.beldeto.swdk.auth.v2.implementations.ble.ScanningServiceImpl
import com.beldeto.swdk.auth.v2.internal.ble.helper.utils.AppletContext
import com.beldeto.swdk.auth.v2.internal.crypto.X509CertificateParser
import com.beldeto.swdk.auth.v2.services.helper.AccessHelper
import com.beldeto.swdk.auth.v2.services.utils.ApduCommandHelper
import com.beldeto.swdk.auth.v2.services.utils.StringExt
import com.beldeto.swdk.utils.coroutine.CancellationToken
import com.beldeto.swdk.utils.extensions.ByteArrayExt.Companion.toHexString
import com.beldeto.swdk.utils.logs.Log
import kotlinx.coroutines.delay

/**
 * The private constructor leaves the lazily created instance in the companion as the only way to
 * reach this class.
 */
class AccessHelperServiceImpl private constructor() : AccessHelper(), IAccessHelperService {

    companion object {
        val instance: AccessHelperServiceImpl by lazy { AccessHelperServiceImpl() }
    }

    private val TAG = "AccessHelperServiceImpl"

    /**
     * Runs action with attempt indices 0..count, so at most count + 1 tries. Example: with count =
     * 2 and two failures, indices 0 and 1 each wait 500 ms and index 2 returns; if index 2 also
     * fails, its error is thrown after a third wait.
     */
    private suspend fun <T> retryWith(tag: String, count: Int, action: suspend (Int) -> T): T {
        // The lambda throws instead of returning a message, so a negative count raises a plain
        // Exception rather than IllegalArgumentException.
        require(count >= 0) { throw Exception() }

        var lastIndex = 0
        while (true) {
            try {
                Log.v(this, "$tag invoke action index=$lastIndex, count = $count")
                return action(lastIndex)
            } catch (errorDetail: ErrorDetailV2) {
                Log.v(this, "$tag invoke action index=$lastIndex, count = $count, errorDetail = $errorDetail")
                throw errorDetail
            } catch (error: Exception) {
                Log.v(this, "$tag invoke action index=$lastIndex, count = $count, exception = $error")
                delay(500)
                // The wait above also runs before the final rethrow.
                if (lastIndex == count) throw error
                lastIndex++
            }
        }
    }

    private suspend fun runApplet(
        lfRequestContext: LfRequestContext,
        appletContext: AppletContext,
        cardData: AccessHelper.CardHelperData
    ) {
        Log.v(this, "runApplet.....starting....")
        val isLeashingService = lfRequestContext.isLeashingService
        val bleService = if (isLeashingService) LeashingServiceImpl.instance else ScanningServiceImpl.instance
        // Shared between the connection observer and the response loop, so cardConnectedAction
        // fires once, from whichever of the two first sees the link.
        var bleConnected = false
        val uuid = lfRequestContext.connectedDevice
        try {
            bleService.registerBleConnectionChangedEvent(uuid = uuid, observer = this) { bleConnection ->
                Log.v(this, "runApplet.....BleConnectionChangedEvent....$bleConnection", uuid)
                if (!bleConnection.isConnected) {
                    // A disconnect counts only after a connection has been seen;
                    // readerHandleTapOut picks the disconnect handler over the lost handler.
                    if (bleConnected) {
                        if (appletContext.readerHandleTapOut) {
                            Log.v(this, "runApplet.....BleConnectionChangedEvent....invoke disconnectHandler", uuid)
                            appletContext.disconnectHandler?.invoke()
                        } else {
                            Log.v(this, "runApplet.....BleConnectionChangedEvent....invoke lostHandler", uuid)
                            appletContext.lostHandler?.invoke()
                        }
                        // Cancelling the token makes the response loop throw at its next check,
                        // which ends the session.
                        appletContext.token.cancel()
                    }
                } else {
                    if (!bleConnected) {
                        Log.v(this, "runApplet.....BleConnectionChangedEvent....invoke cardConnectedAction", uuid)
                        bleConnected = true
                        appletContext.cardConnectedAction?.invoke()
                    }
                }
            }

            // Retries are counted by ApduCommandHelper here, not by the local retryWith.
            if (appletContext.sendInitPackage) ApduCommandHelper.retryWith(appletContext.retry) {
                try {
                    bleService.startService(uuid)

                    delay(100)

                    // HF defaults to PCSC and PIV when the request leaves these unset.
                    val cardTechnology = lfRequestContext.cardTechnology ?: Technology.PCSC
                    val cardType = lfRequestContext.cardType ?: CardType.PIV
                    // The copy keeps the caller's fields but always turns DESFire off for this
                    // path.
                    val input = LfRequestContext(
                        cardTechnology = cardTechnology,
                        cardType = cardType,
                        connectedDevice = uuid,
                        isLeashingService = isLeashingService,
                        cardDataValue = lfRequestContext.cardDataValue,
                        cardDataType = lfRequestContext.cardDataType,
                        isUniversal = lfRequestContext.isUniversal,
                        antiPassback = lfRequestContext.antiPassback,
                        enableDESFire = false,
                    )

                    bleService.sendInitPackage(
                        lfContext = input,
                        autoConnect = appletContext.autoConnect,
                        usbHandleTapOutInCentralMode = appletContext.readerHandleTapOut,
                    )
                } catch (e: Exception) {
                    // Stops the service before rethrowing, so the next attempt starts again from
                    // startService.
                    bleService.stopService(uuid)
                    throw e
                }
            }

            // The loop below has no exit except an exception, and the catch swallows it. After a
            // cancellation, a failed read or a null reply, runApplet returns normally. Only
            // failures from the init step escape to the caller.
            try {
                if (appletContext.token.isCancelled) {
                    Log.v(this, "runApplet.....task is cancelled....", uuid)
                    throw Exception()
                }

                delay(100)

                Log.v(this, "runApplet.....wait response....", uuid)
                var readerResponse = waitAndGetResponse(uuid, appletContext.token, isLeashingService)

                do {
                    if (appletContext.token.isCancelled) {
                        Log.v(this, "runApplet.....task is cancelled before process resopnse....", uuid)
                        throw Exception()
                    }

                    // Covers a first response that arrives before any connection event.
                    if (!bleConnected) {
                        bleConnected = true
                        Log.v(this, "runApplet.....BleConnectionChangedEvent....invoke cardConnectedAction", uuid)
                        appletContext.cardConnectedAction?.invoke()
                    }

                    Log.v(this, "runApplet.....process response....", uuid)
                    // A null reply or a null result from process throws NullPointerException,
                    // which ends the session through the catch below.
                    val apdu = cardData.process(input = readerResponse?.response!!)!!
                    bleService.sendResponseApdu(uuid = uuid, responseApdu = apdu)

                    if (appletContext.token.isCancelled) {
                        Log.v(this, "runApplet.....task is cancelled....", uuid)
                        throw Exception()
                    }

                    delay(100)

                    Log.v(this, "runApplet.....wait response....", uuid)
                    readerResponse = waitAndGetResponse(connectedDevice = uuid, cancellationToken = appletContext.token, isLeashingService = isLeashingService)
                } while (true)
            } catch (exception: Exception) {
                // Together with the finally block, stopService runs twice on this path.
                bleService.stopService(uuid)
            }
        } finally {
            Log.v(this, "runApplet.....stopService....", uuid)
            bleService.stopService(uuid)
        }
    }

    /**
     * Anti-passback data goes out only on the leashing service and only when it is non-empty; the
     * service is stopped in every case.
     */
    internal suspend fun updateAntiPassbackAndStopService(bleService: ICommonService, uuid: String, antiPassbackData: ByteArray?) {
        if (antiPassbackData?.isNotEmpty() == true && bleService is LeashingServiceImpl)
            bleService.disconnectAntiPassBack(uuid, antiPassbackData)
        bleService.stopService(uuid)
    }

    /**
     * 60,000 ms × 60 × 24 × 7 = 604,800,000 ms, which is seven days, so in practice the read waits
     * on the token rather than on this timeout.
     */
    private val HF_CMD_TIMEOUT = 60_000L * 60 * 24 * 7
    private suspend fun waitAndGetResponse(
        connectedDevice: String,
        cancellationToken: CancellationToken?,
        isLeashingService: Boolean
    ): BleResponseContext? {
        // A token that is already cancelled fails before any read starts.
        if (cancellationToken?.isCancelled == true) throw Exception()
        var result: BleResponseContext? = null
        var isWaitingCard = true
        var shouldInvokeRunCoroutineAction = true
        // The read runs in the service's coroutine; poll here so a cancelled token is noticed.
        while (isWaitingCard) {
            // The flag makes sure the read is launched only once; later passes only poll.
            if (shouldInvokeRunCoroutineAction) {
                shouldInvokeRunCoroutineAction = false
                val bleService = if (isLeashingService) LeashingServiceImpl.instance else ScanningServiceImpl.instance
                bleService.runCoroutine(connectedDevice) {
                    result = bleService.readCommandApdu(
                        uuid = connectedDevice,
                        timeoutMs = HF_CMD_TIMEOUT,
                    )
                    // Set after result, so when the loop sees false the value is already stored.
                    isWaitingCard = false
                }
            }

            // Throwing here leaves the launched read running in the service's coroutine.
            if (cancellationToken?.isCancelled == true) throw Exception()
            delay(100)
        }

        return result
    }

    override suspend fun accessHfHelper(
        certificateV2: CertificateV2,
        lfContext: LfRequestContext,
        appletContext: AppletContext
    ) {
        // initCardData comes from AccessHelper; its result becomes the card data that answers each
        // reader command in runApplet.
        val initDataResult = initCardData(
            certificateV2 = certificateV2,
            pin = appletContext.pin,
            accessReport = appletContext.accessReport
        )

        runApplet(
            lfRequestContext = lfContext,
            appletContext = appletContext,
            cardData = initDataResult,
        )
    }

    /**
     * Returns the same array, unchanged, when the parser accepts it, and null otherwise.
     */
    override fun getEncodedCertData(cert: ByteArray): ByteArray? {
        val isValidate = X509CertificateParser().validateCertificate(cert)
        return if (!isValidate) null
        else cert
    }

    override suspend fun sendLFHelper(request: ByteArray, lfContext: LfRequestContext): BleResponseContext {
        val tag = "===sendLFHelper==="
        Log.d(this, tag)
        // Decides whether this call stops the service. It is cleared after the first stop, so that
        // stop happens at most once per call.
        var shouldStopService = lfContext.sendDisconnect
        val bleService = if (lfContext.isLeashingService) LeashingServiceImpl.instance else ScanningServiceImpl.instance
        // The hex decode runs before any BLE step, so a malformed string fails before the service
        // is touched.
        val antiPassbackData = lfContext.antiPassbackData?.let { it.hexStringToByteArray() }
        val bleDeviceAddress = lfContext.connectedDevice

        Log.d(this, "$tag - bleService = $bleService", bleDeviceAddress)

        try {
            Log.d(this, "$tag - context = $lfContext", bleDeviceAddress)
            return retryWith(tag = tag, count = lfContext.retry) { index ->
                try {
                    if (lfContext.sendInitPackage) {
                        // LF defaults to Mifare and the Lf card type, unlike the PCSC and PIV
                        // defaults of the HF path.
                        val cardTechnology = lfContext.cardTechnology ?: Technology.Mifare
                        val cardType = lfContext.cardType ?: CardType.Lf
                        Log.d(this, "$tag - startService index = $index", bleDeviceAddress)
                        // The DESFire state is reset before each start, so a retried attempt does
                        // not carry over the previous one.
                        bleService.resetDesfireService(bleDeviceAddress)
                        bleService.startService(bleDeviceAddress)
                        val input = LfRequestContext(
                            cardTechnology = cardTechnology,
                            cardType = cardType,
                            connectedDevice = lfContext.connectedDevice,
                            isLeashingService = lfContext.isLeashingService,
                            cardDataValue = lfContext.cardDataValue,
                            cardDataType = lfContext.cardDataType,
                            isUniversal = lfContext.isUniversal,
                            antiPassback = lfContext.antiPassback,
                            enableDESFire = lfContext.enableDESFire,
                        )

                        Log.v(this, "$tag - sendInitPackage index = $index", bleDeviceAddress)
                        bleService.sendInitPackage(input)
                        val initResult = bleService.readCommandApdu(bleDeviceAddress, lfContext.timeoutMs)
                        Log.v(this, "$tag .....READ INIT RESPONSE === ${initResult.response?.toHexString()} index = $index", bleDeviceAddress)
                        // The DESFire check runs only when the reader answers the init package
                        // with a non-empty response.
                        if (initResult.response?.isNotEmpty() == true) {
                            bleService.desfireValidate(bleDeviceAddress, initResult.response!!, lfContext.timeoutMs)
                        }
                    }

                    Log.v(this, "$tag - sendResponseApdu: ${request.toHexString()} index = $index", bleDeviceAddress)
                    bleService.sendResponseApdu(bleDeviceAddress, request)
                    Log.v(this, "$tag - readCommandApdu index = $index", bleDeviceAddress)
                    try {
                        // Without waitForResponse, the call returns a context holding only the
                        // device address.
                        return@retryWith if (lfContext.waitForResponse)
                            bleService.readCommandApdu(bleDeviceAddress, lfContext.timeoutMs)
                        else
                            BleResponseContext(
                                uuid = bleDeviceAddress,
                            )
                    } finally {
                        // Runs once the request has been sent, whether the read succeeds or fails.
                        // It sends anti-passback data before stopping. Because the flag is then
                        // cleared, later retries never stop the service again.
                        if (shouldStopService) {
                            Log.v(this, "sendLFHelper finally.....stopService.... index = $index", bleDeviceAddress)
                            updateAntiPassbackAndStopService(bleService, bleDeviceAddress, antiPassbackData)
                        }
                        shouldStopService = false
                    }
                } catch (e: Exception) {
                    Log.v(this, "$tag got exception ${e.message}  index = $index", bleDeviceAddress)
                    // The service is stopped only on the last attempt (index equal to retry) and
                    // only if this call started it. Earlier failures leave it running for the next
                    // try.
                    if (index == lfContext.retry) {
                        Log.v(this, "$tag got exception ... lfContext.sendInitPackage=${lfContext.sendInitPackage}", bleDeviceAddress)
                        if (lfContext.sendInitPackage) bleService.stopService(bleDeviceAddress)
                    }
                    throw e
                }
            }
        } catch (exception: Exception) {
            Log.e(this, "$tag exception : ${exception.message}")
            // Still true only when no attempt reached the inner finally, for example when the init
            // step failed on every try. This stop skips anti-passback data.
            if (shouldStopService) {
                Log.v(this, "$tag exception...stopService....", bleDeviceAddress)
                bleService.stopService(bleDeviceAddress)
            }
            shouldStopService = false
            throw exception
        } finally {
            // A returned result has already cleared the flag, and the catch clears it for any
            // Exception, so this branch runs only for a throwable that is not an Exception and
            // that escapes before the inner finally.
            if (shouldStopService) {
                Log.v(this, "$tag .....stopService....", bleDeviceAddress)
                updateAntiPassbackAndStopService(bleService, bleDeviceAddress, antiPassbackData)
            }
        }
    }
}
