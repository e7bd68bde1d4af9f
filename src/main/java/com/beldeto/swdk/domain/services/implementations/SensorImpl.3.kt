package com.beldeto.swdk.domain.services.implementations

import com.beldeto.swdk.auth.v2.entities.adapter.LfRequestContext
import com.beldeto.swdk.auth.v2.entities.enums.CardType
import com.beldeto.swdk.auth.v2.entities.enums.ResponseCode
import com.beldeto.swdk.auth.v2.entities.enums.Technology
import com.beldeto.swdk.auth.v2.exception.TimeoutException
import com.beldeto.swdk.auth.v2.services.helper.apdu.Sticker
import com.beldeto.swdk.auth.v2.services.utils.ApduCommandHelper
import com.beldeto.swdk.auth.v2.services.utils.TlvHelper
import com.beldeto.swdk.domain.base.DomainBase
import com.beldeto.swdk.domain.services.contracts.ISensor
import com.beldeto.swdk.firmware.configuration.contracts.SensorConfigDelegate
import com.beldeto.swdk.utils.extensions.ByteArrayExt.Companion.toHexString
import com.beldeto.swdk.utils.extensions.IntExt.Companion.toByteArray
import com.beldeto.swdk.utils.logs.Log

class SensorImpl() : DomainBase(), ISensor, SensorConfigDelegate {

    companion object

    // Enrollment exchange: starts the card session, sends the enrollment command,
    // waits for the card tap and reads the result.
    private suspend fun doGetWiegand(
        identifier: String,
        key: ByteArray,
        showCardTapping: suspend () -> Unit?
    ): String {
        Log.d(this, "Enrollment ().....")
        var exchangResult: String  = ""
        try {
            try {
                Log.d(
                    this,
                    "Enrollment ()... init exchanger........." + identifier
                )
                val lfReqCtx = LfRequestContext(
                    technology = Technology.Mifare,
                    cardType = CardType.SelfEnrollment,
                    macAddress = identifier,
                    isSecure = false,
                    retryCount = 0,
                    isKeepAlive = false,
                )
                scanningService.initExchangerService(
                    lfReqCtx,
                    key,
                    CreatorSensorImpl()
                )
                scanningService.startService(identifier)

                scanningService.sendInitPackage(lfReqCtx)
                val timeout = lfReqCtx.timeoutMs
                // Response Init
                var bleResponse =
                    scanningService.readCommandApdu(identifier, timeout)

                Log.d(this, "Send Enrollment Command..")
                // Data to Enroll
                scanningService.sendResponseApdu(
                    identifier,
                    Sticker.ENROLLMENT_START
                )
                Log.d(this, "Send Enrollment tap card...")
                //Show bubble
                //identify callback function and execute it
                showCardTapping()

                // Waits a fixed 10000 ms instead of the context timeout, since this reply only
                // comes after the user taps a card.
                bleResponse =
                    scanningService.readCommandApdu(identifier, 10000)
                var message = bleResponse.response?.toHexString()
                Log.d(this, "Enrollment Start = ${message}......")

                // Timeout is found by matching the hex of the timeout code anywhere in the reply;
                // a null reply skips this check.
                if (message?.contains(
                        ResponseCode.Timeout.value.toByteArray().toHexString()
                    ) == true
                ) {
                    throw TimeoutException()
                }
                // Parse the enrollment result
                if (ApduCommandHelper.checkResponse(bleResponse.response)) {
                    var tlvResult = TlvHelper.parseTlv(bleResponse.response, 0)
                    if (tlvResult != null) {
                        // A TLV with a null value also gives an empty string.
                        exchangResult = tlvResult.value?.toHexString() ?: ""
                        Log.d(this, "Enrollment hex result= ${exchangResult}")
                    }
                }


                return exchangResult
            } catch (ex: Exception) {
                Log.e(
                    this,
                    "enrollment Exception : ${ex.message}......"
                )
                // Rethrown so callers see the failure after it is logged.
                throw ex
            }
        } finally {
            // Stop the scanning service
            Log.d(this, "Enrollment finally......")
            // Runs on every exit, including success and the rethrown exception, so the service
            // started for this identifier is always stopped.
            scanningService.stopService(identifier)
        }
    }
}
