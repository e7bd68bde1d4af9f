/*
 * Acts as the card-side state machine for DESFire APDUs: processCommand parses each incoming byte
 * array, sends it by instruction to the command processor or to local handlers, and returns the
 * response bytes. Selection fills transactionInfo and caches the data wrappers fetched through
 * desfireDataGetter, which the processor then receives via setData. continueState records which
 * multi-frame exchange (authentication, read or write) is open, so that an ADDITIONAL_FRAME
 * command goes to the matching continuation. After each command, notifyResponse turns the final
 * status word into delegate success or error callbacks. close releases the processor and resets
 * the cached selection and transaction info.
 */
package com.beldeto.swdk.desfire.implementations

import com.beldeto.swdk.desfire.contracts.IDesfireCommandProcessor
import com.beldeto.swdk.desfire.contracts.IDesfireDelegate
import com.beldeto.swdk.desfire.contracts.IDesfireReducer
import com.beldeto.swdk.desfire.internal.apdu.Apdu
import com.beldeto.swdk.desfire.internal.apdu.Instruction
import com.beldeto.swdk.desfire.internal.apdu.Sw1
import com.beldeto.swdk.desfire.internal.apdu.Sw2
import com.beldeto.swdk.desfire.internal.enums.ContinueState
import com.beldeto.swdk.desfire.internal.extensions.bytesToLong
import com.beldeto.swdk.desfire.internal.extensions.commandApdu
import com.beldeto.swdk.desfire.internal.extensions.asText
import com.beldeto.swdk.desfire.internal.extensions.hexString
import com.beldeto.swdk.desfire.internal.extensions.responseApdu
import com.beldeto.swdk.desfire.internal.extensions.sliceArrays
import com.beldeto.swdk.desfire.internal.extensions.take
import com.beldeto.swdk.desfire.internal.extensions.takeLast
import com.beldeto.swdk.desfire.internal.model.DESFireError
import com.beldeto.swdk.desfire.internal.model.DesfireDataWrapper
import com.beldeto.swdk.desfire.internal.model.desfireCheck
import com.beldeto.swdk.desfire.logger.DesfireLogger
import com.beldeto.swdk.desfire.models.CommandApdu
import com.beldeto.swdk.desfire.models.ResponseApdu
import com.beldeto.swdk.desfire.models.TransactionInfo

/**
 * Implementation of the DESFire reducer that processes APDU commands and manages DESFire card data.
 *
 * @property desfireDataGetter Suspend function to retrieve DESFire data wrappers
 * @property delegate Optional delegate for DESFire events
 */
open class DesfireReducerImpl() : IDesfireReducer {
    /**
     * Only the secondary constructor sets this and desfireDataGetter; an instance built through
     * the no-argument constructor must assign both before processCommand, or Kotlin throws
     * UninitializedPropertyAccessException.
     */
    protected lateinit var command: IDesfireCommandProcessor
    /**
     * Called with the credential system id; a null result means no data for that id and yields
     * AID_NOT_FOUND.
     */
    protected lateinit var desfireDataGetter: suspend (Long) -> List<DesfireDataWrapper>?
    protected var selectedData: List<DesfireDataWrapper>? = null

    /**
     * Names the exchange that the next ADDITIONAL_FRAME continues; in None and Commit such a frame
     * is rejected.
     */
    protected var continueState: ContinueState = ContinueState.None

    /**
     * Holds the current session's details and is passed to every delegate callback; it is replaced
     * outright on credential-system selection and on close.
     */
    protected var transactionInfo: TransactionInfo =
        TransactionInfo(
            0
        )

    protected var delegate: IDesfireDelegate? = null

    companion object {
        private const val MAX_AID_SIZE = 4
        private const val MAJOR_SIZE = 4
        private const val TRANSACTION_ID_SIZE = 8
        /**
         * 8 serial bytes plus 8 transaction-id bytes leave at least 2 bytes for the door name.
         */
        private const val MIN_SERIAL_AND_DOOR_NAME_SIZE = 18
        private const val SERIAL_SIZE = 8
        /**
         * Passed as the final slice length so the door name takes whatever follows the serial and
         * transaction id.
         */
        private const val REMAINING_SIZE = Int.MAX_VALUE

        fun create(
            uid: ByteArray,
            desfireDataGetter: suspend (Long) -> List<DesfireDataWrapper>?,
            delegate: IDesfireDelegate?,
        ): IDesfireReducer {
            return DesfireReducerImpl(
                uid,
                desfireDataGetter,
                delegate,
            )
        }
    }

    constructor(
        uid: ByteArray,
        desfireDataGetter: suspend (Long) -> List<DesfireDataWrapper>?,
        delegate: IDesfireDelegate?,
    ) : this() {
        this.command = DesfireCommandProcessorImpl(uid)
        this.desfireDataGetter = desfireDataGetter
        this.delegate = delegate
    }

    /**
     * A SELECT payload longer than 4 bytes is read as serial, transaction id and door name; a
     * shorter one goes to selectApp. In the short case the data lookup uses the credentialSystemId
     * from an earlier selection and its status is discarded, so only the selectApp response
     * decides the result; on success its extra value becomes credentialId if it is a Long,
     * otherwise -1.
     */
    private suspend fun customInitService(command: CommandApdu): ResponseApdu =
        if (command.data.size > MAX_AID_SIZE) {
            selectCredentialSystem(command)
        } else {
            selectDESFireData(transactionInfo.credentialSystemId)
            val responseApdu = this.command.selectApp(command)
            if (responseApdu.sw2 == Sw2.SUCCESS) {
                transactionInfo =
                    transactionInfo.copy(
                        credentialId = (responseApdu.extra as? Long) ?: -1,
                    )
            }
            responseApdu
        }

    /**
     * Handles the indicate support command, parsing the door ID and the remote unlock flag.
     *
     * @param data Input data bytes
     * @return Response APDU
     * @throws DESFireError.InvalidCommand if data length is invalid
     */
    private fun handleIndicateSupport(data: ByteArray): ResponseApdu {
        // Outside the Commit state the command is acknowledged without parsing the payload or
        // notifying anyone.
        if (continueState != ContinueState.Commit) {
            return ResponseApdu(Sw1.Iso7816, Sw2.SUCCESS)
        }
        // Expects exactly 5 bytes: a 4-byte door id followed by a 1-byte flag.
        desfireCheck(
            data.size == MAX_AID_SIZE + 1,
            DESFireError.InvalidCommand("Indicate data invalid length: ${data.size} - ${MAX_AID_SIZE + 1}"),
        )
        val (_doorId, isRfid) = data.sliceArrays(MAX_AID_SIZE, 1)
        // A flag byte of 0x00 marks remote unlock as supported; any other value clears it.
        transactionInfo =
            transactionInfo.copy(
                isRemoteUnlockSupported = isRfid[0] == 0x00.toByte(),
            )

        // An all-zero door id reports success. Any other id reports an error built from the hex of
        // a CMD_NOT_COMPLETED response, with successCount reset to 0, yet the card still receives
        // SUCCESS.
        if (_doorId.all { it.toInt() == 0 }) {
            delegate?.onSuccess(transactionInfo)
        } else {
            transactionInfo =
                transactionInfo.copy(
                    error = responseApdu(Sw2.CMD_NOT_COMPLETED).bytes.joinToString("") { it.hexString },
                    successCount = 0,
                )
            delegate?.onError(transactionInfo)
        }

        return ResponseApdu(Sw1.Iso7816, Sw2.SUCCESS)
    }

    /**
     * Notifies delegates about the response from a command,
     * providing success or error notifications.
     */
    private fun notifyResponse(res: Apdu) {
        // Command APDUs produce no notification.
        if (res !is ResponseApdu) {
            return
        }

        DesfireLogger.d(this, "==> sw2 = ${res.sw2.name}, continue state = $continueState")

        // These statuses mark an exchange still in progress, so the delegate is not notified yet.
        if (res.sw2 == Sw2.ADDITIONAL_FRAME || res.sw2 == Sw2.NOT_ALLOW_REQUEST_CMD) {
            return
        }

        // Only a successful read is counted: after two completed reads successCount is 2.
        // Successes in other states fall through without a callback.
        if (res.sw2 == Sw2.SUCCESS && continueState == ContinueState.Read) {
            transactionInfo =
                transactionInfo.copy(
                    error = null,
                    successCount = transactionInfo.successCount + 1,
                )
            delegate?.onSuccess(transactionInfo)
            return
        }

        if (res.sw2 != Sw2.SUCCESS) {
            // Without a delegate the failure is only logged and transactionInfo keeps error null.
            if (delegate == null) {
                DesfireLogger.d(this, "Error = ${res.sw2}")
            } else {
                transactionInfo =
                    transactionInfo.copy(
                        error = res.bytes.joinToString("") { it.hexString },
                    )
                delegate?.onError(transactionInfo)
            }
        }
    }

    /**
     * Processes command to select credential system from APDU data.
     *
     * @param command Command APDU
     * @return Response APDU indicating DESFire data selection status,
     * or LENGTH_ERROR if data length is too short
     */
    private suspend fun selectCredentialSystem(command: CommandApdu): ResponseApdu {
        // nc is checked against 18, so a 17-byte payload returns LENGTH_ERROR before any state
        // changes.
        if ((command.nc) < MIN_SERIAL_AND_DOOR_NAME_SIZE) {
            return responseApdu(Sw2.LENGTH_ERROR)
        }
        // Clearing the cache makes selectDESFireData call the getter for the new credential
        // system.
        selectedData = null

        val (serial, transactionIdBytes, doorName) =
            command.data.sliceArrays(SERIAL_SIZE, TRANSACTION_ID_SIZE, REMAINING_SIZE)

        // Starts a fresh TransactionInfo, dropping any successCount or credentialId from a
        // previous selection; id is read from the first 4 serial bytes.
        transactionInfo =
            TransactionInfo(
                credentialSystemId = transactionIdBytes.bytesToLong(),
                serial = serial.joinToString("") { it.hexString },
                sensorName = doorName.asText,
                id = serial.take(MAX_AID_SIZE).bytesToLong(),
            )
        return selectDESFireData(transactionInfo.credentialSystemId)
    }

    private suspend fun selectDESFireData(credentialSystemId: Long): ResponseApdu {
        // A cached selection returns SUCCESS without fetching again or firing onConnected again.
        return if (selectedData != null) {
            responseApdu(Sw2.SUCCESS)
        } else {
            selectedData = desfireDataGetter(credentialSystemId)
            // Any non-null list is accepted, even an empty one, which leaves credentialId at -1.
            selectedData?.let {
                transactionInfo =
                    transactionInfo.copy(
                        credentialId = selectedData?.firstOrNull()?.credentialId ?: -1,
                    )
                command.setData(it)
                delegate?.onConnected(transactionInfo)
                responseApdu(Sw2.SUCCESS)
            } ?: let {
                responseApdu(Sw2.AID_NOT_FOUND)
            }
        }
    }

    /**
     * Closes the processor before notifying the delegate, then drops the cached data so the next
     * selection fetches again.
     */
    override fun close() {
        command.close()
        delegate?.onClosed()
        selectedData = null
        transactionInfo =
            TransactionInfo(
                0,
            )
    }

    /**
     * Processes an APDU command and returns the corresponding response APDU bytes.
     *
     * Handles different DESFire commands including:
     * - Application selection and initialization
     * - Authentication (EV1 and EV2)
     * - Data read/write operations
     * - Card UID retrieval
     * - Remote support indication
     *
     * Implements state management for multi-frame operations like authentication
     * and data read/write, tracking continue states and handling additional frames.
     *
     * @param apdu The input APDU command as a byte array
     * @return A byte array containing the response APDU
     * @throws DESFireError.ProcessCommand if an additional frame arrives in the None or Commit state
     */
    override suspend fun processCommand(apdu: ByteArray): ByteArray {
        // The log shows at most the last two data bytes, or the whole payload if it is shorter.
        commandApdu(apdu)?.let { command ->
            command.data?.let { data ->
                val result = if (data.size < 2) {
                    data.joinToString("") { byte -> byte.hexString }
                } else {
                    data.takeLast(2).joinToString("") { byte -> byte.hexString }
                }
                DesfireLogger.d(this, "<== Ins: ${command.ins}, Data: **$result")
            }
        }
        // Clears the previous command's error so a callback only reports failures from this
        // command.
        transactionInfo =
            transactionInfo.copy(
                error = null,
            )

        val command = commandApdu(apdu)
        val res: Apdu =
            command?.let {
                // Unrecognised instructions, and bytes that do not parse into a command, are
                // answered with CMD_NOT_SUPPORTED.
                when (it.ins) {
                    Instruction.SELECT_APPLICATION -> {
                        continueState = ContinueState.None
                        customInitService(command)
                    }
                    Instruction.EV1_AUTHENTICATE, Instruction.EV2_AUTHENTICATE -> {
                        // The state becomes Auth after part 1 whatever its status, so the next
                        // ADDITIONAL_FRAME goes to authenticatePart2.
                        this.command.authenticatePart1(command).apply {
                            continueState = ContinueState.Auth
                        }
                    }
                    Instruction.GET_CARD_UID -> this.command.getDeviceUid(command)
                    Instruction.ADDITIONAL_FRAME -> {
                        when (continueState) {
                            // An ADDITIONAL_FRAME with no open exchange throws instead of
                            // returning a status word, so the caller must handle
                            // DESFireError.ProcessCommand.
                            ContinueState.None, ContinueState.Commit -> throw DESFireError.ProcessCommand("Wrong state")
                            ContinueState.Auth -> this.command.authenticatePart2(command)
                            ContinueState.Read -> this.command.readData(command)
                            ContinueState.Write -> this.command.writeData(command)
                        }
                    }
                    Instruction.EV1_READ_DATA, Instruction.EV2_READ_DATA -> {
                        // Read and write set their state after the first frame so that
                        // continuation frames reach the same handler.
                        this.command.readData(command).apply {
                            continueState = ContinueState.Read
                        }
                    }
                    Instruction.EV1_WRITE_DATA, Instruction.EV2_WRITE_DATA -> {
                        this.command.writeData(command).apply {
                            continueState = ContinueState.Write
                        }
                    }
                    Instruction.INDICATE_SUPPORT -> {
                        // Commit is set before the call, so handleIndicateSupport always parses
                        // the payload when reached from here.
                        continueState = ContinueState.Commit
                        handleIndicateSupport(command.data)
                    }
                    Instruction.CONNECT -> {
                        // The delegate receives onSelectService before the processor connects.
                        this.delegate?.onSelectService()
                        this.command.connect()
                    }
                    else -> responseApdu(Sw2.CMD_NOT_SUPPORTED)
                }
            } ?: responseApdu(Sw2.CMD_NOT_SUPPORTED)
        // Notification runs after the command is handled, so callbacks see the transactionInfo
        // updates made by the handlers.
        notifyResponse(res)
        return res.bytes
    }
}
