/*
 * Implements a smart-card style command processor that takes raw command APDUs as byte arrays and
 * returns the response data followed by a two-byte status word. process receives each command and
 * hands it to processHelper, which checks the class byte, reads the body, optionally unwraps
 * secure messaging and dispatches on the INS byte to one cmd* handler. Handlers share mLc, the
 * current command-data length, and pass PIN, key and data-object work to KeyManager,
 * ObjectDataManager and the secure channel. Many handlers finish by throwing ISOException with
 * their final status, including success, so process turns that exception's reason into the status
 * word.
 */
package com.beldeto.swdk.auth.v2.services.internal.entities.card

import com.beldeto.swdk.auth.v2.entities.exception.ISOException
import com.beldeto.swdk.auth.v2.entities.utils.HexUtil
import kotlin.experimental.and

class PivApplet(pivData: PIVData) : Applet() {
    /**
     * Length of the current command data; processHelper resets it to 0, receiveAPDUBody sets it,
     * and secure-message unwrapping and key generation may overwrite it before handlers read it.
     */
    private var mLc: Short = 0
    private var mObjectDataManager: ObjectDataManager?
    private var mPivSecureChannel: SecureChannel? = null
    private var mKeyManager: KeyManager? = null
    /**
     * Response data sent unchanged when a select command passes selectingApplet.
     */
    private val mAppTemplate: ByteArray = byteArrayOf(
        0x61.toByte(),
        0x6C.toByte(),
        0x4F.toByte(),
        0x0B.toByte(),
        0xA0.toByte(),
        0x00.toByte(),
        0x00.toByte(),
        0x03.toByte(),
        0x08.toByte(),
        0x00.toByte(),
        0x00.toByte(),
        0x10.toByte(),
        0x00.toByte(),
        0x01.toByte(),
        0x00.toByte(),
        0x79.toByte(),
        0x07.toByte(),
        0x4F.toByte(),
        0x05.toByte(),
        0xA0.toByte(),
        0x00.toByte(),
        0x00.toByte(),
        0x03.toByte(),
        0x08.toByte(),
        0x50.toByte(),
        0x14.toByte(),
        0x50.toByte(),
        0x49.toByte(),
        0x56.toByte(),
        0x20.toByte(),
        0x43.toByte(),
        0x61.toByte(),
        0x72.toByte(),
        0x64.toByte(),
        0x20.toByte(),
        0x41.toByte(),
        0x70.toByte(),
        0x70.toByte(),
        0x6C.toByte(),
        0x69.toByte(),
        0x63.toByte(),
        0x61.toByte(),
        0x74.toByte(),
        0x69.toByte(),
        0x6F.toByte(),
        0x6E.toByte(),
        0x5F.toByte(),
        0x50.toByte(),
        0x3D.toByte(),
        0x63.toByte(),
        0x73.toByte(),
        0x72.toByte(),
        0x63.toByte(),
        0x2E.toByte(),
        0x6E.toByte(),
        0x69.toByte(),
        0x73.toByte(),
        0x74.toByte(),
        0x2E.toByte(),
        0x67.toByte(),
        0x6F.toByte(),
        0x76.toByte(),
        0x2F.toByte(),
        0x70.toByte(),
        0x75.toByte(),
        0x62.toByte(),
        0x6C.toByte(),
        0x69.toByte(),
        0x63.toByte(),
        0x61.toByte(),
        0x74.toByte(),
        0x69.toByte(),
        0x6F.toByte(),
        0x6E.toByte(),
        0x73.toByte(),
        0x2F.toByte(),
        0x6E.toByte(),
        0x69.toByte(),
        0x73.toByte(),
        0x74.toByte(),
        0x70.toByte(),
        0x75.toByte(),
        0x62.toByte(),
        0x73.toByte(),
        0x2F.toByte(),
        0x38.toByte(),
        0x30.toByte(),
        0x30.toByte(),
        0x2D.toByte(),
        0x37.toByte(),
        0x33.toByte(),
        0x2F.toByte(),
        0x53.toByte(),
        0x50.toByte(),
        0x38.toByte(),
        0x30.toByte(),
        0x30.toByte(),
        0x2D.toByte(),
        0x37.toByte(),
        0x33.toByte(),
        0x2D.toByte(),
        0x46.toByte(),
        0x69.toByte(),
        0x6E.toByte(),
        0x61.toByte(),
        0x6C.toByte(),
        0x2E.toByte(),
        0x70.toByte(),
        0x64.toByte(),
        0x66.toByte()
    )
    /**
     * Only the very first call to process may return an empty array for empty input; later calls
     * always append a status word.
     */
    private var firstApdu = true
    init {
        mObjectDataManager = ObjectDataManager(pivData)
        mKeyManager = KeyManager(pivData)
        m_CurrentTLV = TLVObject()

        // These companion fields are shared by every instance, so creating another PivApplet
        // replaces the cipher, TLV holder and 400-byte transient work buffer used by all of them.
        rsaCipher = Cipher.getInstance(12.toByte(), false)
        m_abAppWorkBuf = JCSystem.makeTransientByteArray(
            400.toShort(),
            1.toByte()
        )
    }

    companion object {
        var m_abAppWorkBuf: ByteArray? = null
        /**
         * INS of the last completed command, set by doFinal or by the select branch, and passed to
         * KeyManager.generalAuth.
         */
        var bPreviousIns: Byte = 0
        internal var m_CurrentTLV: TLVObject? = null
        var rsaCipher: Cipher? = null
        private val appVersion = byteArrayOf(0x00)
        /**
         * Accepts only CLA bytes whose high nibble is zero, e.g. 0x00 or 0x0C.
         */
        private fun checkIsoCla() {
            if ((APDU.currentAPDUBuffer[0].and(0xF0.toByte()) != 0.toByte())) {
                ISOException.throwIt(ISO7816.SW_CLA_NOT_SUPPORTED)
            }
        }

        /**
         * Like checkIsoCla but also allows high nibble 0x10, so 0x10 (chained) passes and 0x20
         * fails.
         */
        private fun checkIsoClaChain() {
            var cLA = APDU.currentAPDUBuffer[0].and(0xF0.toByte())
            if (cLA != 0.toByte() && cLA != 0x10.toByte()) {
                ISOException.throwIt(ISO7816.SW_CLA_NOT_SUPPORTED)
            }
        }

        private fun checkP1P2(P1: Byte, P2: Byte) {
            val pbAPDU = APDU.currentAPDUBuffer
            if (pbAPDU[ISO7816.OFFSET_P1] != P1 || pbAPDU[ISO7816.OFFSET_P2] != P2) ISOException.throwIt(
                ISO7816.SW_INCORRECT_P1P2
            )
        }
    }

    /**
     * Any command other than 0x87 drops the pending challenge, so a challenge survives only across
     * consecutive 0x87 commands.
     */
    private fun checkIfBInsIsInsGenAuthOrNot(bIns: Byte) {
        if (bIns != 0x87.toByte()) {
            mKeyManager?.invalidateChallenge()
        }
    }

    private fun checkSecurityLevel() {
        if (mPivSecureChannel!!.getSecurityLevel().toInt() == 0) {
            ISOException.throwIt(0x6985.toShort())
        }
    }

    /**
     * Handles INS 0x24 and ends by throwing the status word produced in updateSw12.
     */
    private fun cmdCgrefData() {
        val pbAPDU = APDU.currentAPDUBuffer

        var bRef: Byte
        var bKeyType: Byte

        checkIsoCla()

        // Check KeyType
        bKeyType = pbAPDU[ISO7816.OFFSET_P1]
        // Data length without a trailing odd byte
        val cmdLength = (mLc.toInt() and 0xFE).toShort()
        // Only P1 0 or 1 is accepted; P1 0 needs exactly 16 data bytes, P1 1 accepts Lc 8, 9, 16
        // or 17.
        if ((bKeyType.and(0xFE.toByte())) != 0.toByte()) {
            ISOException.throwIt(ISO7816.SW_INCORRECT_P1P2)
        }

        var lc128bitsOr64bits = false

        if (bKeyType == 0.toByte()) {
            if (mLc != 16.toShort()) {
                ISOException.throwIt(ISO7816.SW_WRONG_DATA)
            }
        } else if (bKeyType == 1.toByte()) {
            if (cmdLength == 16.toShort()) {
                lc128bitsOr64bits = true
            }
            if (cmdLength != 8.toShort() && !lc128bitsOr64bits) {
                ISOException.throwIt(ISO7816.SW_WRONG_DATA)
            }
        }

        // Check KeyReference
        bRef = pbAPDU[ISO7816.OFFSET_P2]

        // A P2 reference with no PIN throws 0x6A88; the return only satisfies the compiler.
        val pin = mKeyManager?.getPin(bRef)
        if (pin == null) {
            ISOException.throwIt(0x6A88.toShort())
            return
        }

        updateSw12(
            bKeyType,
            bRef,
            pin,
            pbAPDU,
            cmdLength,
            lc128bitsOr64bits
        )
    }

    private fun cmdGenAuth() {
        checkIsoClaChain()
        // The previous INS lets KeyManager tell whether this command continues an earlier
        // general-authenticate exchange.
        mKeyManager?.generalAuth(
            mObjectDataManager?.pinUsagePolicy,
            bPreviousIns,
        )
    }

    private fun cmdGenerateAsykey() {
        val pbAPDU = APDU.currentAPDUBuffer
        val bSuccess: Boolean
        checkIsoClaChain()
        // P1 must be 0 and P2 must name a key reference; anything else throws 0x6B00.
        if ((pbAPDU[ISO7816.OFFSET_P1] != 0.toByte())
            || (pbAPDU[ISO7816.OFFSET_P2] == 0.toByte())
        ) {
            ISOException.throwIt(0x6B00.toShort())
        }

        // Locates tag 0xAC inside the command data starting at offset 5; afterwards mLc holds only
        // that tag's value length, and m_CurrentTLV gives its offset.
        if (!PIVUtil.libGetTagLenOffset(
                0xAC.toByte(),
                pbAPDU,
                5.toShort(),
                mLc,
                m_CurrentTLV
            )
        ) {
            ISOException.throwIt(ISO7816.SW_WRONG_DATA)
        }
        mLc = m_CurrentTLV!!.m_sDataLen

        // Generation is refused with 0x6982 unless KeyManager reports reference 0x9B in the
        // required state.
        if (mKeyManager == null || !mKeyManager!!.checkKeyState(
                0x9B.toByte()
            )
        ) {
            ISOException.throwIt(0x6982.toShort())
        }

        bSuccess = mKeyManager != null &&
                mKeyManager!!.generateAsyKey(
                    pbAPDU[ISO7816.OFFSET_P2],
                    pbAPDU,
                    m_CurrentTLV!!.m_sDataOffset,
                    mLc,
                    mObjectDataManager!!.getKeyHistoryObjectStatus()
                )
        if (!bSuccess) {
            ISOException.throwIt(0x6F00.toShort())
        }

        // After generation KeyManager may ask for the old certificate to be archived; the history
        // object is then updated with the new archive count.
        if (mKeyManager != null && mKeyManager!!.checkArchiveCertStatus()) {
            mObjectDataManager?.archiveKMCert()
            mObjectDataManager?.updateKMOffCardCertArchiveHistoryObject(
                mKeyManager!!.numKMOffCardArchive
            )
        }

        OutputHandler.sendResponse()
    }

    /**
     * Handles INS 0xCB: P1P2 must be 3FFF and Lc 3 or 5; the object is located by selectObj, whose
     * result is sent through ObjectDataManager.
     */
    private fun cmdGetData() {
        val pbAPDU = APDU.currentAPDUBuffer
        checkIsoCla()
        checkP1P2(0x3F.toByte(), 0xFF.toByte())
        if (mLc != 5.toShort() && mLc != 3.toShort()) {
            ISOException.throwIt(ISO7816.SW_WRONG_LENGTH)
        }
        mObjectDataManager?.selectObj(pbAPDU, mKeyManager, 0xF0.toByte())
        mObjectDataManager?.currentObject
    }

    /**
     * Sends a fixed two-byte version without checking CLA; INS 0x77 still goes through
     * receiveAPDUBody first.
     */
    private fun cmdGetFullVersion() {
        var apdu = APDU.currentAPDU
        checkP1P2(0, 0)

        apdu.setOutgoing()
        apdu.setOutgoingLength(2)
        apdu.sendBytesLong(
            byteArrayOf(
                0x00,
                0x01
            ), 0, 2
        )
    }

    /**
     * Sends pending response data from OutputHandler; INS 0xC0 skips body reception in
     * receiveIncomingDataForAllCase.
     */
    private fun cmdGetResp() {
        checkIsoCla()
        checkP1P2(0, 0)
        OutputHandler.sendResponse()
    }

    /**
     * Sends appVersion, one byte long; INS 0x76 skips body reception.
     */
    private fun cmdGetVersion() {
        var apdu = APDU.currentAPDU
        checkP1P2(0, 0)
        apdu.setOutgoing()
        apdu.setOutgoingLength(appVersion.size.toShort())
        apdu.sendBytesLong(appVersion, 0, appVersion.size.toShort())
    }

    /**
     * Handles INS 0xDB with P1P2 3FFF, either continuing an earlier transfer or starting a new
     * write selected by the tag-0x5C header.
     */
    private fun cmdPutData() {
        val pbAPDU = APDU.currentAPDUBuffer
        checkIsoClaChain()
        checkP1P2(0x3F.toByte(), 0xFF.toByte())
        // While ObjectDataManager's direction is 1, the data continues the selected object and
        // putCurrentObjectNext's status is thrown; with no object selected (0xFFFF) the command
        // fails with wrong data.
        if ((mObjectDataManager != null &&
                    mObjectDataManager!!.m_bDirection == 1.toByte())
        ) {
            if (mObjectDataManager != null) {
                if (mObjectDataManager!!.m_sCurrentSelectedObject != 0xFFFF.toUShort()) {
                    ISOException.throwIt(
                        mObjectDataManager!!.putCurrentObjectNext(
                            pbAPDU, 5, mLc
                        )
                    )
                }
            }
            ISOException.throwIt(ISO7816.SW_WRONG_DATA)
        } else if (pbAPDU[ISO7816.OFFSET_CDATA] == 0x5C.toByte()) {
            // The byte after tag 0x5C decides the path: length 1 or 3 writes a data object, length
            // 2 updates a key.
            if (pbAPDU[ISO7816.OFFSET_CDATA + 1] == 0x03.toByte() || pbAPDU[ISO7816.OFFSET_CDATA + 1] == 0x01.toByte()) {
                putCurrentObject(pbAPDU)
            } else if (pbAPDU[ISO7816.OFFSET_CDATA + 1] == 0x02.toByte()) {
                updateKeyObject(pbAPDU)
            } else {
                ISOException.throwIt(ISO7816.SW_WRONG_DATA)
            }
        } else {
            ISOException.throwIt(ISO7816.SW_WRONG_DATA)
        }
    }

    /**
     * Handles INS 0x2C; P1 0 needs 16 bytes, P1 2 needs 8 or 16, P1 3 needs none, and other P1
     * values fail.
     */
    private fun cmdResetCntr() {
        val pbAPDU = APDU.currentAPDUBuffer
        val bKeyType: Byte
        val pukPin: PIVPin?
        val pin: PIVPin?
        var lc128bitsOr64bits = false
        checkIsoCla()
        bKeyType = pbAPDU[ISO7816.OFFSET_P1]
        when (bKeyType) {
            0.toByte() -> {
                if (mLc != 16.toShort()) {
                    ISOException.throwIt(ISO7816.SW_WRONG_DATA)
                }
            }
            2.toByte() -> {
                if (mLc == 16.toShort()) {
                    lc128bitsOr64bits = true
                }
                if (mLc != 8.toShort() && !lc128bitsOr64bits) {
                    ISOException.throwIt(ISO7816.SW_WRONG_DATA)
                }
            }
            3.toByte() -> {
                if (mLc != 0.toShort()) ISOException.throwIt(ISO7816.SW_WRONG_DATA)
            }
            else -> {
                ISOException.throwIt(ISO7816.SW_INCORRECT_P1P2)
            }
        }
        // Bit 0x02 is set for P1 2 and 3, so both require an established secure-channel security
        // level.
        if (bKeyType.and(0x02.toByte()) != 0.toByte()) {
            checkSecurityLevel()
        }
        // Only P1 2 carries encrypted data, decrypted in place at offset 5 before the PIN sees it.
        if (bKeyType == 2.toByte()) {
            PIVKey.decryptData(
                pbAPDU,
                5,
                mLc,
                lc128bitsOr64bits,
                mPivSecureChannel
            )
        }
        // Get the PIN to reset
        pin = mKeyManager?.getPin(pbAPDU[ISO7816.OFFSET_P2])
        if (pin == null) {
            ISOException.throwIt(0x6A88.toShort())
            return
        }
        // The PUK is looked up through the PIN's own reference and is mandatory only for P1 0.
        pukPin =
            if (mKeyManager != null) mKeyManager!!.getPin(pin.getPukRef()) else null
        if (bKeyType == 0.toByte() &&
            pukPin == null
        ) ISOException.throwIt(0x6A88.toShort())
        // resetCntr's result, success included, leaves as an ISOException and becomes the response
        // status.
        ISOException.throwIt(
            pin.resetCntr(
                bKeyType,
                pbAPDU,
                5,
                pukPin
            )
        )
    }

    /**
     * Commands with the CLA high bit set go straight to the secure channel; a nonzero status is
     * sent from here, otherwise the command completes with 0x9000 in process.
     */
    private fun cmdSecurity() {
        val apdu = APDU.currentAPDU
        val sSW = mPivSecureChannel!!.processSecurity(apdu)
        if (sSW != 0.toShort()) {
            apdu.setOutgoingAndSend(5, sSW)
        }
    }

    /**
     * Handles INS 0x20; P2 0 means the global PIN, any other P2 a specific PIN reference.
     */
    private fun cmdVerify() {
        val pbAPDU = APDU.currentAPDUBuffer
        var pin: PIVPin?

        checkIsoCla()
        if (pbAPDU[ISO7816.OFFSET_P1] != 0.toByte()) {
            ISOException.throwIt(ISO7816.SW_INCORRECT_P1P2)
        }
        if (pbAPDU[ISO7816.OFFSET_P2] == 0.toByte()) {
            mKeyManager?.verifyGlobalPin(pbAPDU)
        } else {
            pin = mKeyManager?.getPin(pbAPDU[ISO7816.OFFSET_P2])
            if (pin == null) {
                ISOException.throwIt(0x6A88.toShort())
            }
            // With no data the tries counter goes into the low nibble, e.g. 3 tries remaining
            // gives 0x63C3.
            if (mLc == 0.toShort() && pin != null) {
                // Report the remaining tries when no PIN is given
                ISOException.throwIt(
                    ((pin.getTriesRemaining() and 0x0f) or 0x63C0).toShort()
                )
            }
            // A PIN value must be exactly 8 bytes; check's status is thrown as the final response.
            if (mLc != 8.toShort()) ISOException.throwIt(ISO7816.SW_WRONG_DATA)
            if (pin != null) {
                ISOException.throwIt(pin.check(pbAPDU, 5))
            }
        }
    }

    /**
     * Leaves bPreviousIns unchanged for 0x87 while KeyManager reports chainState, so the value
     * seen by generalAuth stays the one before the chain.
     */
    private fun doFinal(bIns: Byte) {
        if (bIns == 0x87.toByte()) {
            if (mKeyManager == null || mKeyManager!!.chainState) {
                return
            }
        }
        bPreviousIns = bIns
    }

    /**
     * Wraps processHelper so each outcome gets a status: normal return gives 0x9000, ISOException
     * gives its reason, any other exception gives 0x6F00.
     */
    override fun process(apdu: ByteArray?): ByteArray {

        if (firstApdu && (apdu == null || apdu.isEmpty())) {
            firstApdu = false
            // An empty first APDU gets an empty response
            return ByteArray(0)
        } else if (firstApdu) {
            firstApdu = false
        }

        // An exception that is not an ISOException sets 0x6F00, so the response ends in 0x6F
        // 0x00.
        var sw: Short = 0x6100.toShort()
        val pApdu = APDU.currentAPDU

        try {
            // A null input after the first call fails here and is reported as 0x6F00.
            pApdu.setIncomingAndReceive(apdu!!)
            processHelper(pApdu)
            sw = 0x9000.toShort()
        } catch (e: ISOException) {
            sw = e.reason
        } catch (e: Exception) {
            sw = 0x6F00.toShort()
        }

        // The status is appended big-endian, e.g. 0x9000 becomes bytes 0x90 0x00 after the
        // outgoing data.
        return pApdu.getOutgoingData() + byteArrayOf(
            (sw.toInt().shr(8) and 0x00FF).toByte(),
            (sw.toInt() and 0x00FF).toByte()
        )
    }


    /**
     * Runs one command; doFinal is called on normal return and on ISOException, which is also how
     * most handlers report success.
     */
    private fun processHelper(apdu: APDU) {
        val pbAPDU = apdu.buffer
        var bIns: Byte
        bIns = pbAPDU[ISO7816.OFFSET_INS]
        mLc = 0
        try {
            checkIfBInsIsInsGenAuthOrNot(bIns)
            // The mask keeps only bit 0x80, so any CLA from 0x80 to 0xFF is routed to the secure
            // channel before the body is read.
            if ((pbAPDU[ISO7816.OFFSET_CLA].and(0x7F.inv().toByte())) == 0x80.toByte()) {
                cmdSecurity()
                return
            }
            receiveIncomingDataForAllCase(bIns)
            if ((pbAPDU[ISO7816.OFFSET_CLA].and(0x04.toByte())) ==
                0x04.toByte()
            ) {
                // CLA bit 0x04 marks a wrapped command; it needs a security level and is unwrapped
                // over the 5 header bytes plus data, e.g. mLc 24 sends 29 bytes and a returned 21
                // leaves mLc 16.
                checkSecurityLevel()
                val sTemp = mPivSecureChannel!!.unwrap(
                    pbAPDU, 0,
                    (mLc + 5).toShort()
                ) //+5 for cla,ins,p1,p2 and lc
                mLc = (sTemp - 5).toShort() //-5 for cla,ins,p1,p2  and lc
                // Clearing bit 0x04 lets handlers see the plain class byte after unwrapping.
                pbAPDU[ISO7816.OFFSET_CLA] = (pbAPDU[ISO7816.OFFSET_CLA] and 0x04.inv().toByte())
            }
            // A select with matching data sends mAppTemplate; otherwise 0x6A82 is thrown. Both
            // paths record the INS without doFinal on normal return.
            if (bIns == 0xA4.toByte()) {
                if (selectingApplet() == true) {
                    apdu.setOutgoing()
                    apdu.setOutgoingLength(mAppTemplate.size.toShort())
                    apdu.sendBytesLong(mAppTemplate, 0, mAppTemplate.size.toShort())
                } else {
                    ISOException.throwIt(0x6A82.toShort())
                }
                bPreviousIns = bIns
                return
            } else if (bIns == 0x76.toByte()) cmdGetVersion() else if (bIns == 0x77.toByte()) cmdGetFullVersion() else if (bIns == 0xCB.toByte()) cmdGetData() else if (bIns == 0x20.toByte()) cmdVerify() else if (bIns == 0x24.toByte()) cmdCgrefData() else if (bIns == 0x2C.toByte()) cmdResetCntr() else if (bIns == 0x87.toByte()) cmdGenAuth() else if (bIns == 0xDB.toByte()) cmdPutData() else if (bIns == 0x47.toByte()) cmdGenerateAsykey() else if (bIns == 0xC0.toByte()) cmdGetResp() else ISOException.throwIt(
                0x6D00.toShort()
            )
            doFinal(bIns)
        } catch (e: ISOException) {
            doFinal(bIns)
            throw e
        }
    }

    private fun putCurrentObject(abAPDUBuffer: ByteArray) {
        if (mKeyManager == null || !mKeyManager!!.checkKeyState(
                0x9B.toByte()
            )
        ) {
            ISOException.throwIt(0x6982.toShort())
        }
        mObjectDataManager?.selectObj(abAPDUBuffer, mKeyManager, 0x0F.toByte())
        mObjectDataManager?.putCurrentObject(
            abAPDUBuffer, 5,
            mLc
        )
    }

    /**
     * Reads the command body and stores its length in mLc; the APDU must be in state 0 and, when
     * data arrived, its length must equal the Lc byte read as unsigned, e.g. Lc 0x80 means 128.
     */
    private fun receiveAPDUBody() {
            var incomingLen: Short = 0
            val apdu = APDU.currentAPDU
            incomingLen = apdu.setIncomingAndReceive()

            if (apdu.getCurrentState().toInt() != 0 ||
                (incomingLen > 0 &&
                        (incomingLen != (apdu.buffer
                            .get(ISO7816.OFFSET_LC).toInt() and 0x00FF).toShort()))
            ) {
                ISOException.throwIt(ISO7816.SW_WRONG_LENGTH)
            }
            mLc = incomingLen
    }

    private fun receiveIncomingDataForAllCase(bIns: Byte) {
        if ((bIns != 0x76.toByte()) && (bIns != 0xC0.toByte())) receiveAPDUBody()
    }

    /**
     * Copies mLc bytes from offset 5 and compares their hex encoding with a fixed prefix, so
     * longer data that begins with those bytes also matches.
     */
    private fun selectingApplet(): Boolean {
        var apdu = APDU.currentAPDU
        val aid = ByteArray(mLc.toInt())
        apdu.buffer.copyInto(aid, 0, 5, mLc + 5)
        return HexUtil.encode(aid).startsWith("A00000030800001000")
    }

    /**
     * Expected data layout: tag at CDATA, length at +1, key reference at +2, algorithm at +3, key
     * material from +4.
     */
    private fun updateKeyObject(abAPDUBuffer: ByteArray) {
        checkSecurityLevel()
        // An algorithm byte of 0 is rewritten to 3 in the buffer before being read.
        if (abAPDUBuffer[ISO7816.OFFSET_CDATA + 3].compareTo(0x00) == 0) {
            abAPDUBuffer[ISO7816.OFFSET_CDATA + 3] = 0x03.toByte()
        }

        var uk = UpdateKeyData()

        uk.bKeyRef = abAPDUBuffer[ISO7816.OFFSET_CDATA + 2]
        uk.bAlgo = abAPDUBuffer[ISO7816.OFFSET_CDATA + 3]
        // The key bytes are not copied; UpdateKeyData points into the APDU buffer with offset
        // CDATA+4 and length mLc-4, e.g. mLc 20 gives 16 bytes.
        uk.abKey = abAPDUBuffer
        uk.sOffset = (ISO7816.OFFSET_CDATA + 4).toShort()
        uk.sLen = (mLc - 4).toShort()
        uk.secureChannel = mPivSecureChannel

        mKeyManager?.updateKey(uk)
    }

    /**
     * Shared tail of INS 0x24: P1 0 changes the PIN directly; P1 1 needs a security level,
     * decrypts cmdLength bytes and replaces the PIN.
     */
    private fun updateSw12(
        keyType: Byte,
        bRef: Byte,
        pin: PIVPin,
        buf: ByteArray,
        cmdLength: Short,
        lc128bitsOr64bits: Boolean
    ) {
        val sw12: Short
        if (keyType == 0.toByte()) {
            sw12 = pin.changePin(buf, 5)
        } else {
            // Block count used when no odd trailing byte gives one.
            var nBlock: Byte = 10
            checkSecurityLevel()

            PIVKey.decryptData(
                buf, 5,
                cmdLength, lc128bitsOr64bits, mPivSecureChannel
            )
            // An odd length carries the block count in its last byte
            if ((mLc.toInt() and 0x01) != 0) {
                // The count byte sits right after the even-length data, e.g. Lc 17 reads buf[21]
                // (16 + offset 5).
                nBlock = buf[cmdLength + ISO7816.OFFSET_CDATA]
            }
            // Counts outside 1 to 16 are rejected before replacePin is called.
            if (nBlock <= 0 || nBlock > 16) {
                ISOException.throwIt(ISO7816.SW_WRONG_DATA)
            }
            sw12 = mKeyManager!!.replacePin(bRef, buf, 5, nBlock)
        }

        // Every path ends here by throwing, so success also reaches process as an ISOException
        // reason.
        ISOException.throwIt(sw12)
    }
}
