/*
 * Adapts the generic DESFire reducer to BLE. The constructor installs a command processor for the
 * device uid and turns the single-record getter into the list form the parent uses. Incoming
 * responses are accepted only on a success status, and their data is decrypted by the command
 * processor. Outgoing replies are wrapped as EV2 write-data commands and go through
 * processCommand.
 */
package com.beldeto.swdk.desfire.implementations

import com.beldeto.swdk.desfire.contracts.IBleDesfireReducer
import com.beldeto.swdk.desfire.internal.apdu.Instruction
import com.beldeto.swdk.desfire.internal.apdu.Sw2
import com.beldeto.swdk.desfire.internal.extensions.cmd7816
import com.beldeto.swdk.desfire.internal.extensions.responseApdu
import com.beldeto.swdk.desfire.internal.model.BleDesfireData
import com.beldeto.swdk.desfire.internal.model.DESFireError
import com.beldeto.swdk.desfire.models.TransactionInfo

/*
* Desfire reducer for ble
*/
open class BleDesfireReducerImpl : DesfireReducerImpl, IBleDesfireReducer {

    constructor() : super()

    constructor(
        uid: ByteArray,
        dataGetter: suspend (Long) -> BleDesfireData?
    ) : this() {
        command = DesfireCommandProcessorImpl(uid)

        // A null record from dataGetter stays null, while a found record becomes a one-element
        // list.
        desfireDataGetter =
            { l -> dataGetter(l)?.let { listOf(it.toDesfireDataWrapper()) } }
    }

    override fun selectCredentialSystem(credentialSystemId: Long) {
        transactionInfo = transactionInfo.copy(credentialSystemId = credentialSystemId)
    }

    override fun processResponse(apdu: ByteArray): ByteArray {
        val responseApdu = responseApdu(apdu)

        // An APDU that does not parse gives a null here, so it fails this check just like a
        // non-success status and throws InvalidResponse.
        if (responseApdu?.sw2 === Sw2.SUCCESS) {
            // A success reply that carries no data returns a LENGTH_ERROR response instead of
            // throwing.
            return responseApdu.data?.let { command.processResponseData(it) }
                ?: responseApdu(Sw2.LENGTH_ERROR).bytes
        } else {
            throw DESFireError.InvalidResponse("Process response error")
        }
    }

    override suspend fun responseCommand(apdu: ByteArray): ByteArray {
        return processCommand(cmd7816(Instruction.EV2_WRITE_DATA, apdu).bytes)
    }

    companion object {
        /**
         * Create Desfire reducer for Ble
         */
        fun create(
            uid: ByteArray,
            desfireDataGetter: suspend (Long) -> BleDesfireData?
        ): IBleDesfireReducer =
            BleDesfireReducerImpl(uid, desfireDataGetter)
    }
}
