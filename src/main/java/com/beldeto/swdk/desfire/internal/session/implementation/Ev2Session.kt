/*
 * Runs an authenticated session that derives separate encryption and MAC keys, a 4-byte
 * transaction identifier and a command counter. Every later encrypt or decrypt builds its IV and
 * its MAC input from that counter and identifier, so authPart2 must succeed first. Each exchange
 * advances the counter before the IV is built. Each MAC is an AES-CMAC cut to 8 bytes.
 */
package com.beldeto.swdk.desfire.internal.session.implementation

import com.beldeto.swdk.desfire.internal.apdu.Sw2
import com.beldeto.swdk.desfire.internal.crypto.CmacAES
import com.beldeto.swdk.desfire.internal.extensions.hexString
import com.beldeto.swdk.desfire.internal.extensions.hexToBytes
import com.beldeto.swdk.desfire.internal.extensions.padding
import com.beldeto.swdk.desfire.internal.extensions.removeEncipheredPadding
import com.beldeto.swdk.desfire.internal.extensions.responseApdu
import com.beldeto.swdk.desfire.internal.extensions.rotate
import com.beldeto.swdk.desfire.internal.extensions.secureRandom
import com.beldeto.swdk.desfire.internal.extensions.take
import com.beldeto.swdk.desfire.internal.extensions.takeLast
import com.beldeto.swdk.desfire.internal.extensions.toBytes
import com.beldeto.swdk.desfire.internal.extensions.xor
import com.beldeto.swdk.desfire.internal.model.server.SessionData
import com.beldeto.swdk.desfire.internal.session.AbsSession
import com.beldeto.swdk.desfire.logger.DesfireLogger

internal class Ev2Session: AbsSession() {
    //#region Attributes
    var ti: ByteArray? = null
    /**
     * This value goes into every IV and MAC as two bytes, so both sides must keep the same count.
     */
    var counter = 0
    var ssMac: ByteArray? = null
    /**
     * Up to 500 bytes, versus 48 in Ev1Session.
     */
    override var bufferSize = 500
    //#endregion

    //#region Private variables / getters
    private var preCmd: ByteArray? = null
    /**
     * Reads the current counter each time it is accessed, so it must not be cached across an
     * increment.
     */
    private val cmdCounter get() = counter.toBytes(2)
    /**
     * Before authentication these fall back to empty arrays, which gives short IV and MAC inputs.
     */
    private val mMacKey get() = ssMac ?: byteArrayOf()
    private val mTi get() = ti ?: byteArrayOf()

    /**
     * Advances the counter only when data differs from the last payload, so resending the same
     * bytes reuses the counter value.
     */
    private fun incCounter(data: ByteArray) {
        DesfireLogger.p(this, "incCounter: preCmd=${preCmd?.hexString()} <==> cmd=${data.hexString()} = ${preCmd.contentEquals(data)}")
        if (!preCmd.contentEquals(data)) {
            ++counter
            preCmd = data
            DesfireLogger.p(this, "incCounter = $counter, cmd=${preCmd?.hexString()}")
        } else {
            DesfireLogger.p(this, "same command => counter = $counter")
        }
    }

    /**
     * With a 4-byte ti and a 2-byte counter, this is 2 + 4 + 2 + 8 = 16 bytes, one AES block.
     */
    private fun ivInputForCmd() = "A55A".replace(" ", "").hexToBytes() + mTi + cmdCounter + byteArrayOf(0,0,0,0,0,0,0,0)
    private fun ivRespInput() = "5AA5".replace(" ", "").hexToBytes() + mTi + cmdCounter + byteArrayOf(0,0,0,0,0,0,0,0)

    /**
     * This keeps the odd indexes 1, 3, …, 15, so a 16-byte CMAC becomes 8 bytes.
     */
    private fun truncatedMac(mac: ByteArray) = mac.filterIndexed { i, _ -> i % 2 != 0 }.toByteArray()

    private fun genMacCommand(ins: Int, header: ByteArray, encData: ByteArray): ByteArray {
        // The MAC input is ins, counter, ti, header and then the ciphertext.
        var key = byteArrayOf(ins.toByte()) + cmdCounter + mTi + header + encData
        DesfireLogger.p(this, "genMacCommand -> input = ${key.hexString()}")
        var mac = CmacAES.get(mMacKey, key)
        mac = truncatedMac(mac)
        return mac
    }

    private fun genMacStatus(data: ByteArray): ByteArray {
        val status = "00"
        // Same layout as genMacCommand, but with a 0x00 status byte in place of ins and no header.
        val key = status.replace(" ", "").hexToBytes() + cmdCounter + mTi + data
        val mac = CmacAES.get(mMacKey, key)
        DesfireLogger.p(this,"macInput = " + key.hexString())
        DesfireLogger.p(this,"macKey = <hidden>")
        DesfireLogger.p(this,"macEnc = " + mac.hexString())
        return truncatedMac(mac)
    }

    private fun encryptCmd(data: ByteArray, ivInput: ByteArray): ByteArray {
        DesfireLogger.p(this,"ev2Encrypt -> data = ${data.hexString()}")
        DesfireLogger.p(this,"ev2Encrypt -> ivInput = ${ivInput.hexString()}")
        // The IV is the IV input itself encrypted under mEncKey.
        val encIv = encrypt(ivInput, mEncKey)
        DesfireLogger.p(this,"ev2Encrypt -> iv = ${encIv.hexString()}")
        return encrypt(data, mEncKey, encIv)
    }

    private fun decryptResponse(data: ByteArray, ivInput: ByteArray): ByteArray {
        DesfireLogger.p(this, "decryptResponse -> data = ${data.hexString()}")
        DesfireLogger.p(this, "decryptResponse -> ivInput = ${ivInput.hexString()}")
        val encIv = encrypt(ivInput, mEncKey)
        DesfireLogger.p(this, "decryptResponse -> iv = ${encIv.hexString()}")
        return decrypt(data, mEncKey, encIv)
    }

    /**
     * Checks the card's rotated RndB, creates a new transaction identifier and
     * derives the encryption and MAC session keys from RndA and RndB.
     */
    override fun authPart2(rndB: ByteArray, challenge: ByteArray, data: ByteArray): ByteArray? {
        val iv = ByteArray(16)
        val decData = decrypt(data, mKey, iv)
        val h1 = decData.take(16)
        val h2 = decData.takeLast(16)
        val hp2 = rndB.rotate(1)
        return if (!hp2.contentEquals(h2)) null else {
            val rndA  = h1
            val rndAp = h1.rotate(1)
            // A fresh identifier is made on each successful authentication.
            ti = secureRandom(4)
            DesfireLogger.p(this, "ti = ${mTi.hexString()}")
            val rndB2 = ByteArray(6)
            val rndA2 = ByteArray(6)
            val plain = mTi + rndAp + rndB2 + rndA2
            val sessionKeyGen = genSessionKey(rndA, rndB)
            val sessionKeyEnc = sessionKeyGen[0]
            val sessionKeyMac = sessionKeyGen[1]
            ssEnc = sessionKeyEnc
            ssMac = sessionKeyMac
            DesfireLogger.p(this, "ssEnc  = <hidden>")
            DesfireLogger.p(this, "ssMac  = <hidden>")
            encrypt(plain, mKey, iv)
        }
    }


    override fun compute(cmd: ByteArray, data: ByteArray): ByteArray {
        // The increment comes before the IV is built, so the new counter value is used.
        ++counter
        DesfireLogger.p(this, "compute ========${data.hexString()}========")
        DesfireLogger.p(this, "compute -> ctr = ${cmdCounter.hexString()}")
        val enc = encryptCmd(data, ivRespInput())
        DesfireLogger.p(this, "compute -> enc = ${enc.hexString()}")
        // The MAC covers the ciphertext, and the 8-byte tag is appended.
        val mac = genMacStatus(enc)
        DesfireLogger.p(this, "compute -> mac = ${mac.hexString()}")
        encData = enc + mac
        DesfireLogger.p(this, "compute -> final = ${encData?.hexString()}")
        DesfireLogger.p(this, MESSAGE_LINE)
        return encData!!
    }
    override fun decryptDataReceived(data: ByteArray): ByteArray {
        DesfireLogger.p(this, "decryptDataReceived(${data.hexString()})========")
        // The counter advances even when the MAC check below fails.
        ++counter
        // For example, a 24-byte input splits into 16 bytes of ciphertext and an 8-byte MAC.
        val cmac = data.takeLast(8)
        val encResp = data.take(data.size - cmac.size)
        DesfireLogger.p(this, "encResp = ${encResp.hexString()}")
        DesfireLogger.p(this, "counter = ${cmdCounter.hexString()}")
        val macCalc = genMacStatus(encResp)
        DesfireLogger.p(this, "cmac = ${macCalc.hexString()}")
        if (!cmac.contentEquals(macCalc))
            // A failed check does not throw; instead it returns the bytes of a response APDU with
            // this status.
            return responseApdu(Sw2.CRC_OR_MAC_NOT_MATCH).bytes
        val decrypted = decryptResponse(encResp, ivRespInput())
        DesfireLogger.p(this, "decrypted = ${decrypted.hexString()}")
        DesfireLogger.p(this, MESSAGE_LINE)
        // Padding is removed only after the MAC has been checked.
        return decrypted.removeEncipheredPadding()
    }

    override fun encryptDataToResponse(ins: Int, data: ByteArray): ByteArray {
        DesfireLogger.p(this, "encryptDataToResponse(${data.hexString()})=====")
        incCounter(data)
        DesfireLogger.p(this, "ctr = ${cmdCounter.hexString()}")
        val payloadLen = data.size
        val nulls = ByteArray(3)
        val lenCtx = payloadLen.toBytes(3)
        // The header is 7 bytes: 0x00, three zero bytes, then the unpadded length in 3 bytes. For
        // a 5-byte payload, the length field holds 5.
        val header = byteArrayOf() + 0x00.toByte() + nulls + lenCtx
        // The payload is padded before encryption and uses the command-direction IV.
        val enc = encryptCmd(data.padding(), ivInputForCmd())
        DesfireLogger.p(this, "enc = ${enc.hexString()}")
        val mac = genMacCommand(ins, header, enc)
        DesfireLogger.p(this, "mac = ${mac.hexString()}")
        // The output is header, ciphertext and an 8-byte MAC that covers the header and
        // ciphertext.
        encData = header + enc + mac
        DesfireLogger.p(this, "final = ${encData?.hexString()}")
        DesfireLogger.p(this, MESSAGE_LINE)
        return encData!!
    }

    private fun genSessionKey(rndA: ByteArray, rndB: ByteArray): Array<ByteArray> {
        // All three inputs must be 16 bytes, or IllegalArgumentException is thrown.
        require(mKey.size == 16 && rndA.size == 16 && rndB.size == 16)
        val ENC = "A55A".replace(" ", "").hexToBytes()
        val MAC = "5AA5".replace(" ", "").hexToBytes()
        val label = "0001".replace(" ", "").hexToBytes()
        val pad = "0080".replace(" ", "").hexToBytes()
        // This gives 2 + 2 + 2 + 6 + 10 + 8 = 30 bytes; the middle 6 are RndA[2..7] XOR
        // RndB[0..5].
        val plain =
            label +
            pad +
            rndA.sliceArray(0..1) +
            rndA.sliceArray(2..7).xor(rndB.sliceArray(0..5)) +
            rndB.sliceArray(6..15) + rndA.sliceArray(8..15)

        // The 2-byte prefix brings each CMAC input to 32 bytes, and the prefix is the only thing
        // that tells the two keys apart.
        val mKeyEnc = CmacAES.get(mKey, ENC + plain, iv = ByteArray(16))
        val mKeyMac = CmacAES.get(mKey, MAC + plain, iv = ByteArray(16))
        // The encryption key is at index 0 and the MAC key at index 1, which authPart2 relies on.
        return arrayOf(mKeyEnc, mKeyMac)
    }
    //#endregion

    //#region Data management
    override fun getSessionData() = SessionData(challenge, rndB, key, ssEnc, ssMac, counter, ti, bufferSize)
    //#endregion

    companion object {
        // Logged as a separator at the end of each exchange.
        private const val MESSAGE_LINE = "=============================================="
    }
}
