/*
 * Emulates the card side of a DESFire exchange by answering each incoming command APDU with a
 * response built from the wrapped data passed to setData. selectApp picks the entry whose aid
 * matches the command data and stores it in authData. authenticatePart1 creates an EV1 or EV2
 * session from the instruction, and authenticatePart2, getDeviceUid, readData, writeData and
 * processResponseData then work through that session. The expected order is setData, selectApp,
 * authenticatePart1, authenticatePart2, then data commands, with close clearing the selection and
 * the session. Several methods dereference session with !!, so they throw if no session exists.
 */
package com.beldeto.swdk.desfire.implementations

import com.beldeto.swdk.desfire.contracts.IDesfireCommandProcessor
import com.beldeto.swdk.desfire.internal.apdu.Instruction
import com.beldeto.swdk.desfire.internal.apdu.Sw2
import com.beldeto.swdk.desfire.internal.crypto.CRC32
import com.beldeto.swdk.desfire.internal.extensions.cmd7816
import com.beldeto.swdk.desfire.internal.extensions.padding
import com.beldeto.swdk.desfire.internal.extensions.responseApdu
import com.beldeto.swdk.desfire.internal.model.DESFireError
import com.beldeto.swdk.desfire.internal.model.DesfireDataWrapper
import com.beldeto.swdk.desfire.internal.model.desfireCheck
import com.beldeto.swdk.desfire.internal.session.AbsSession
import com.beldeto.swdk.desfire.internal.session.implementation.Ev1Session
import com.beldeto.swdk.desfire.internal.session.implementation.Ev2Session
import com.beldeto.swdk.desfire.models.CommandApdu
import com.beldeto.swdk.desfire.models.ResponseApdu

/**
 * The uid may be null here, but getDeviceUid rejects a null uid before using it.
 */
open class DesfireCommandProcessorImpl(private var uid: ByteArray? = null) : IDesfireCommandProcessor {

    /**
     * The entry chosen by selectApp, or set directly by subclasses; keys and files are looked up
     * in it.
     */
    protected var authData: DesfireDataWrapper? = null
    protected var session: AbsSession? = null
    private var data: List<DesfireDataWrapper>? = null

    companion object {
        private const val MESSAGE_ERROR_DESFIRE_SESSION_IS_INVALID = "DESFire Session is invalid"
    }

    override fun setData(data: List<DesfireDataWrapper>) {
        this.data = data
    }

    override fun connect(): ResponseApdu {
        return responseApdu(Sw2.SUCCESS)
    }

    override fun selectApp(cmd: CommandApdu): ResponseApdu {
        // With no matching aid, or if setData was never called, authData becomes null, which also
        // drops any earlier selection.
        authData = data?.find { it.aid.contentEquals(cmd.data) }
        val apdu = responseApdu(if (authData != null) Sw2.SUCCESS else Sw2.AID_NOT_FOUND)
        // Passes the selected entry's credentialId back to the caller, or null when nothing
        // matched.
        apdu.extra = authData?.credentialId
        return apdu
    }

    override fun authenticatePart1(cmd: CommandApdu): ResponseApdu {
        authData?.let {
            // The first data byte is the key number, so empty command data makes this index fail.
            val key = it.getKey(cmd.data[0])
            if (key != null) {
                // The instruction picks the session generation; any other instruction throws even
                // when the key exists.
                session = when (cmd.ins) {
                    Instruction.EV1_AUTHENTICATE -> Ev1Session()
                    Instruction.EV2_AUTHENTICATE -> Ev2Session()
                    else -> throw NotImplementedError()
                }
                // ADDITIONAL_FRAME tells the reader to send the second authentication step,
                // carrying the session's first-step bytes.
                return responseApdu(
                    Sw2.ADDITIONAL_FRAME,
                    session!!.authenticatePart1(key.data)
                )
            }
        }
        // Reached when no app is selected or the key is missing; any existing session is left as
        // it was.
        return responseApdu(Sw2.NO_SUCH_KEY)
    }

    override fun authenticatePart2(cmd: CommandApdu): ResponseApdu {
        // A null result means the session rejected the reader's second-step data.
        val encRndRndRotByteArray = session!!.authenticatePart2(cmd.data)
        if (encRndRndRotByteArray == null) {
            return responseApdu(Sw2.AUTHENTICATION_ERROR)
        }
        return responseApdu(Sw2.SUCCESS, encRndRndRotByteArray)
    }

    override fun close() {
        authData = null
        session = null
    }

    /**
     * Get UID
     *
     * @param cmd [CommandApdu]
     * @return UID processed by the active session, or the plain UID without a session
     */
    override fun getDeviceUid(cmd: CommandApdu): ResponseApdu {
        desfireCheck(uid != null, DESFireError.ProcessCommand("Required UID"))
        // Without a session the plain uid is returned unchanged.
        return responseApdu(
            sw2 = Sw2.SUCCESS, byteArray = when (session) {
                is Ev1Session -> {
                    val crc = CRC32()
                    // For EV1 the session receives the uid followed by its CRC32.
                    val uidCrc = crc.compute(uid!!, false, 9)
                    session?.compute(cmd.bytes, uid!! + uidCrc)
                }
                is Ev2Session -> {
                    session?.compute(cmd.bytes, uid!!.padding())
                }
                else -> uid
            }
        )
    }

    @Throws(DESFireError.InternalError::class, DESFireError.ProcessCommand::class)
    override fun readData(cmd: CommandApdu): ResponseApdu {
        // Only these instructions load a file; any other instruction, such as a follow-up frame,
        // just drains what remains in the session buffer.
        if (cmd.ins == Instruction.EV1_READ_DATA || cmd.ins == Instruction.EV2_READ_DATA) {
            // Byte 0 is the file number. The offset and length are cut out but ignored, so the
            // whole stored content is used, and the data must hold at least 7 bytes or copyOfRange
            // throws.
            val (fileNumber, /*offset*/_, /*length*/_) = cmd.data.let {
                Triple(
                    first = it[0],
                    second = it.copyOfRange(1, 3),
                    third = it.copyOfRange(4, 7)
                )
            }
            // Returns FILE_NOT_FOUND when no app is selected or the file is absent.
            val fileData = authData?.getFile(fileNumber) ?: return responseApdu(Sw2.FILE_NOT_FOUND)
            val data = when (session) {
                is Ev1Session -> fileData.ev1Data
                is Ev2Session -> fileData.ev2Data
                else -> throw DESFireError.ProcessCommand("Read data error, invalid session")
            }
            // The return value is unused; the response is taken from session.buffer below.
            session?.compute(cmd.bytes, data)
        }
        // When more frames remain, ADDITIONAL_FRAME makes the reader ask for the next chunk.
        val (hasMoreFrames, buffer) = session!!.buffer
        val apdu = responseApdu(
            sw2 = if (hasMoreFrames) Sw2.ADDITIONAL_FRAME else Sw2.SUCCESS,
            byteArray = buffer
        )
        apdu.extra = session?.extraData
        return apdu
    }

    @Throws(DESFireError.EncryptData::class, DESFireError.InternalError::class)
    override fun writeData(cmd: CommandApdu): CommandApdu {
        // Only an EV2 write encrypts new data into the session buffer; otherwise the existing
        // buffer is sent.
        if (cmd.ins == Instruction.EV2_WRITE_DATA) {
            when (session) {
                is Ev1Session -> throw DESFireError.EncryptData("Write not implemented yet for EV1")
                is Ev2Session -> session?.encryptDataToResponse(cmd.ins.value, cmd.data)
                else -> throw DESFireError.EncryptData(MESSAGE_ERROR_DESFIRE_SESSION_IS_INVALID)
            }
        }
        val (_, buffer) = session!!.buffer
        // The outgoing instruction follows the session type, not the incoming command.
        val instruction = when (session) {
            is Ev1Session -> Instruction.EV1_WRITE_DATA
            is Ev2Session -> Instruction.EV2_WRITE_DATA
            else -> throw DESFireError.EncryptData(MESSAGE_ERROR_DESFIRE_SESSION_IS_INVALID)
        }
        // Returns a command to forward to a card, not a response.
        return cmd7816(instruction, buffer)
    }

    @Throws(DESFireError.DecryptData::class, DESFireError.InternalError::class)
    override fun processResponseData(data: ByteArray): ByteArray {
        // EV1 yields an empty array, while EV2 decrypts the received bytes.
        return when (session) {
            is Ev1Session -> byteArrayOf()
            is Ev2Session -> (session as Ev2Session).decryptDataReceived(data)
            else -> throw DESFireError.DecryptData(MESSAGE_ERROR_DESFIRE_SESSION_IS_INVALID)
        }
    }
}
