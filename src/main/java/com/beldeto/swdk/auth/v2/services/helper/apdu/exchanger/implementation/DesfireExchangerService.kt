/*
 * Authenticates a DESFire session over a framed BLE exchanger, then relays APDUs through that
 * session. validate must run first: it builds the session from a credential system id and nonce,
 * sends the nonce, forwards three commands read from the exchanger and checks a final status.
 * After that, sendResponseApdu wraps outgoing data and readCommandApdu unwraps incoming data
 * through the session. Subclasses supply logging and the session factory.
 */
package com.beldeto.swdk.auth.v2.services.helper.apdu.exchanger.implementation

import com.beldeto.swdk.auth.v2.entities.converted.ErrorDetailV2
import com.beldeto.swdk.auth.v2.entities.extensions.ByteArrayExt.Companion.toHexStr
import com.beldeto.swdk.auth.v2.services.helper.apdu.exchanger.contract.IApduDataExchanger
import com.beldeto.swdk.auth.v2.services.helper.apdu.exchanger.contract.IFramingExchangerService
import com.beldeto.swdk.auth.v2.services.helper.apdu.exchanger.contract.ILogService
import com.beldeto.swdk.auth.v2.services.helper.apdu.exchanger.contract.ISabreDataService
import com.beldeto.swdk.auth.v2.services.helper.apdu.exchanger.contract.desfire.IBleDesfireAuthService
import com.beldeto.swdk.desfire.internal.apdu.Sw2
import com.beldeto.swdk.desfire.internal.extensions.bytesToLong
import com.beldeto.swdk.desfire.internal.extensions.responseApdu
import com.beldeto.swdk.desfire.internal.extensions.sliceArrays

abstract class DesfireExchangerService(private val exchanger: IFramingExchangerService) :
    IApduDataExchanger {
    /**
     * Session created by validate. It is null until then, and each later validate closes and
     * replaces it.
     */
    private var _desfireBle: IBleDesfireAuthService? = null

    /**
     * Any use before validate throws IllegalStateException, including from sendResponseApdu,
     * readCommandApdu and stopService.
     */
    private val desfireBle: IBleDesfireAuthService
        get() = (_desfireBle ?: throw IllegalStateException("IBleDesfireAuthService is null"))

    override val currentDataService: ISabreDataService
        get() = exchanger.dataService()

    override fun runCoroutine(action: suspend () -> Unit) {

    }

    abstract fun logMessage(instance: Any, message: String, bleGuid: String, logLevel: ILogService.LogLevel = ILogService.LogLevel.INFO)

    override suspend fun sendResponseApdu(responseApdu: ByteArray, timeoutMs: Long): Boolean {
        val response = desfireBle.wrapWriteCmdApdu(responseApdu)
        return exchanger.sendResponseApdu(response)
    }

    /**
     * A null frame throws inside readCommandBefore, so processResponse only ever sees a non-null
     * command.
     */
    override suspend fun readCommandApdu(timeoutMs: Long): ByteArray {
        val command = readCommandBefore(timeoutMs)
        return desfireBle.processResponse(command)
    }

    override suspend fun sendInitPackage(initPackage: ByteArray): Boolean {
        return exchanger.sendInitPackage(initPackage)
    }

    override suspend fun startService(): Boolean {
        return true
    }

    /**
     * A missing frame is logged through the subclass logger and rethrown, so any handshake step
     * aborts on a failed read.
     */
    private suspend fun readCommandBefore(timeoutMs: Long): ByteArray {
        val command = exchanger.readCommandApdu(timeoutMs)
        command?.let {
            return it
        } ?: run {
            val e = Exception("Secure channel error: + command == null")
            logMessage(this@DesfireExchangerService, e.message ?: "readCommandApdu error", exchanger.uuid)
            throw e
        }
    }

    /**
     * The processed result must carry a success status before it is framed and sent. A failing
     * status throws and nothing goes out.
     */
    private suspend fun sendResponseApduBefore(responseApdu: ByteArray) {
        val response = desfireBle.processCommand(responseApdu)
        validateResponse(response)
        exchanger.sendResponseApdu(response)
    }

    /**
     * The exchanger stops first, so the link closes even if closing the session then throws
     * because validate never ran.
     */
    override suspend fun stopService() {
        exchanger.stopService()
        desfireBle.close()
    }

    abstract fun createBleDESFire(uuid: String, credentialSystemId: Long): IBleDesfireAuthService

    // Handshake: init, select application, two authentication rounds, then the final status check.
    suspend fun validate(responseApdu: ByteArray, timeoutMs: Long = 3000L): Boolean {
        // The first part from sliceArrays becomes the credential system id as a long. The second
        // is the nonce sent as the first handshake message.
        val (credentialSystemId, nonce) = responseApdu.sliceArrays(4, Int.MAX_VALUE)
        _desfireBle?.close()
        _desfireBle = createBleDESFire(exchanger.uuid, credentialSystemId.bytesToLong())

        logMessage(this@DesfireExchangerService, "init = " + nonce.toHexStr(), exchanger.uuid)
        sendResponseApduBefore(nonce)

        var command: ByteArray = readCommandBefore(timeoutMs)
        logMessage(this@DesfireExchangerService, "selectAppCmd = " + command.toHexStr(), exchanger.uuid)
        sendResponseApduBefore(command)

        logMessage(this@DesfireExchangerService, "Auth P1 =====================", exchanger.uuid)
        command = readCommandBefore(timeoutMs)
        sendResponseApduBefore(command)

        logMessage(this@DesfireExchangerService, "Auth P2 =====================", exchanger.uuid)
        command = readCommandBefore(timeoutMs)
        sendResponseApduBefore(command)

        // The final read is unwrapped with processResponse, not processCommand, and its plaintext
        // is the status compared below.
        command = readCommandBefore(timeoutMs)
        val ok = desfireBle.processResponse(command)
        logMessage(this@DesfireExchangerService, "Auth P2 validate " + ok.toHexStr() + " =====================", exchanger.uuid)


        // 0x90 0x00 is the success status word
        return ok.contentEquals(byteArrayOf(0x90.toByte(), 0x00))

    }

    /**
     * Throws ErrorDetailV2 both when responseApdu cannot parse the bytes and when Sw2.isSuccess
     * rejects sw2. The message holds the whole APDU in hex.
     */
    private fun validateResponse(apdu: ByteArray) {
        responseApdu(apdu)?.let {
            logMessage(this@DesfireExchangerService, "response apdu sw2 = " + it.sw2, exchanger.uuid)
            if (!Sw2.isSuccess(it.sw2)) {
                throw ErrorDetailV2(
                    message = "Desfire: internal error = " + apdu.toHexStr()
                )
            }

        } ?: run {
            throw ErrorDetailV2(
                message = "Desfire: internal error = " + apdu.toHexStr()
            )
        }
    }
}
