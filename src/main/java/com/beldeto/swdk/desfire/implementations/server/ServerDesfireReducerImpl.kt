/*
 * Drives a DESFire session on the server one step per call and hands back the state to resume
 * from, along with the hex APDU that the step produced. The public entry points parse hex input
 * into bytes and check the saved state. They then delegate to the inherited command and response
 * processing. getResponseData bundles the resulting bytes with a snapshot from
 * getSavedInstanceData. Each command sent through processCommand first records which state should
 * follow it, so later calls on a rebuilt instance know where to resume.
 */
package com.beldeto.swdk.desfire.implementations.server

import com.beldeto.swdk.desfire.contracts.IServerCommandProcessor
import com.beldeto.swdk.desfire.contracts.IServerDesfireReducer
import com.beldeto.swdk.desfire.implementations.BleDesfireReducerImpl
import com.beldeto.swdk.desfire.internal.apdu.Instruction
import com.beldeto.swdk.desfire.internal.enums.ContinueState
import com.beldeto.swdk.desfire.internal.extensions.commandApdu
import com.beldeto.swdk.desfire.internal.extensions.hexString
import com.beldeto.swdk.desfire.internal.model.DESFireError
import com.beldeto.swdk.desfire.internal.model.DesfireDataWrapper
import com.beldeto.swdk.desfire.internal.model.desfireCheck
import com.beldeto.swdk.desfire.internal.model.server.CommandState
import com.beldeto.swdk.desfire.internal.model.server.ServerDesfireData
import com.beldeto.swdk.desfire.internal.model.server.ServerResponse

class ServerDesfireReducerImpl : BleDesfireReducerImpl, IServerDesfireReducer {
    /**
     * Null when built with the no-argument constructor; then every state-dependent snapshot is
     * null and the WRITE_DATA checks fail.
     */
    private var currentData: ServerDesfireData? = null

    constructor()
    /**
     * Restores a session: the processor, the data getter and the continue state are all derived
     * from the saved data, and only AUTH_PART_2 resumes mid-authentication.
     */
    constructor(data: ServerDesfireData) : this() {
        currentData = data
        command = ServerDesfireProcessorImpl(data)
        desfireDataGetter = {
            listOf(
                DesfireDataWrapper.server(
                    data.appId,
                    data.transportKeyNum?.let { keyNum ->
                        keyNum to data.transportKeyValue!!
                    }
                )
            )
        }
        continueState = when (data.nextState) {
            CommandState.AUTH_PART_2 -> {
                ContinueState.Auth
            }
            else -> ContinueState.None
        }
    }

    private fun getResponseData(apdu: ByteArray): ServerResponse {
        return ServerResponse(
            getSavedInstanceData(),
            apdu.hexString())
    }

    /**
     * Early states return the saved data unchanged; the states from AUTH_PART_2 onward rebuild it
     * from the processor's session data. UNKNOWN or a null state yields null.
     */
    private fun getSavedInstanceData(): ServerDesfireData? {
        return when (currentData?.nextState) {
            CommandState.GET_UID,
            CommandState.SELECT_APP,
            CommandState.AUTH_PART_1 -> currentData
            CommandState.AUTH_PART_2 -> CommandState.AUTH_PART_2.let { nextState ->
                ServerDesfireData(
                    nextState = nextState,
                    sessionData = (command as IServerCommandProcessor).getSessionData(nextState)
                )
            }
            CommandState.VERIFY_AUTH_RESPONSE -> CommandState.VERIFY_AUTH_RESPONSE.let { nextState ->
                ServerDesfireData(
                    nextState = nextState,
                    sessionData = (command as IServerCommandProcessor).getSessionData(nextState)
                )
            }
            CommandState.WRITE_DATA -> CommandState.WRITE_DATA.let { nextState ->
                ServerDesfireData(
                    nextState = nextState,
                    sessionData = (command as IServerCommandProcessor).getSessionData(nextState)
                )
            }
            else -> null
        }
    }

    override fun decryptCommand(apduHexStr: String): ServerResponse {
        desfireCheck(currentData?.nextState == CommandState.WRITE_DATA, DESFireError.DecryptData("Wrong state"))
        // Spaces are stripped and pairs parsed as hex, so "90 AF" becomes 0x90, 0xAF (-112, -81 as
        // signed bytes); a non-hex pair throws NumberFormatException.
        return apduHexStr.replace(" ", "").chunked(2)
            .map { it.uppercase().toInt(16).toByte() }.toByteArray()
            .let { processResponse(it) }
            .let { getResponseData(it) }
    }

    override suspend fun encryptData(data: String): ServerResponse {
        desfireCheck(currentData?.nextState == CommandState.WRITE_DATA, DESFireError.EncryptData("Wrong state"))
        return data.replace(" ", "").chunked(2)
            .map { it.uppercase().toInt(16).toByte() }.toByteArray()
            .let { responseCommand(it) }
            .let { getResponseData(it) }
    }

    override suspend fun processAuth(apduHexStr: String): ServerResponse {
        desfireCheck(
            currentData?.nextState != CommandState.UNKNOWN,
            DESFireError.ProcessAuthenticate("Wrong state")
        )
        return apduHexStr.replace(" ", "").chunked(2)
            .map { it.uppercase().toInt(16).toByte() }.toByteArray()
            .let {
                // The state is moved to WRITE_DATA before the response is processed, so the
                // snapshot taken afterwards carries WRITE_DATA session data.
                if (currentData?.nextState == CommandState.VERIFY_AUTH_RESPONSE) {
                    currentData = currentData?.copy(nextState = CommandState.WRITE_DATA)
                    processResponse(it)
                } else {
                    processCommand(it)
                }
            }
            .let { getResponseData(it) }
    }

    override suspend fun processCommand(apdu: ByteArray): ByteArray {
        // A null currentData passes this check, because null is not UNKNOWN.
        desfireCheck(currentData?.nextState != CommandState.UNKNOWN, DESFireError.ProcessCommand("Wrong state"))
        // The instruction names the state that follows it; for example ADDITIONAL_FRAME leads to
        // VERIFY_AUTH_RESPONSE, which the next processAuth call treats as the card's reply.
        val nextState = when (commandApdu(apdu)?.ins) {
            Instruction.GET_CARD_UID -> CommandState.SELECT_APP
            Instruction.SELECT_APPLICATION -> CommandState.AUTH_PART_1
            Instruction.EV2_AUTHENTICATE, Instruction.EV1_AUTHENTICATE -> CommandState.AUTH_PART_2
            Instruction.ADDITIONAL_FRAME -> CommandState.VERIFY_AUTH_RESPONSE
            Instruction.EV2_WRITE_DATA, Instruction.EV1_WRITE_DATA -> CommandState.WRITE_DATA
            else -> CommandState.UNKNOWN
        }
        // Rejects unrecognised instructions and APDUs that commandApdu cannot parse.
        desfireCheck(nextState != CommandState.UNKNOWN, DESFireError.ProcessCommand("Next state invalid"))
        // The state is recorded before the base call runs, so it is stored even if that call
        // throws; with null currentData it stays null.
        currentData = currentData?.copy(nextState = nextState)
        return super.processCommand(apdu)
    }
}
