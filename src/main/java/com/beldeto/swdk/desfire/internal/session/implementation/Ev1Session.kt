/*
 * Checks the card's second authentication message and sets a 16-byte session key built from RndA
 * and RndB. After that, it encrypts outgoing data under mEncKey, using a CMAC of the command as
 * the IV.
 */
package com.beldeto.swdk.desfire.internal.session.implementation

import com.beldeto.swdk.desfire.internal.crypto.CmacAES
import com.beldeto.swdk.desfire.internal.extensions.rotate
import com.beldeto.swdk.desfire.internal.extensions.take
import com.beldeto.swdk.desfire.internal.extensions.takeLast
import com.beldeto.swdk.desfire.internal.session.AbsSession

internal class Ev1Session: AbsSession() {
    /**
     * Checks the card's rotated RndB and answers with the rotated RndA,
     * encrypted with the master key; the session key is derived from RndA and RndB.
     */
    override fun authPart2(rndB: ByteArray, challenge: ByteArray, data: ByteArray): ByteArray? {
        // The reply is decrypted with the challenge as IV: the first 16 bytes are RndA and the
        // last 16 must equal the rotated RndB.
        val decData = decrypt(data, mKey, challenge)
        val h1 = decData.take(16)
        val h2 = decData.takeLast(16)
        val hp2 = rndB.rotate(1)
        // A mismatch returns null and leaves ssEnc unchanged.
        return if (!hp2.contentEquals(h2)) null else {
            val rndA  = h1
            val rndAp = h1.rotate(1)
            val ssEnc = genSessionKey(rndA, rndB)
            this.ssEnc = ssEnc
            // The last 16 received bytes serve as the IV, continuing the CBC chain.
            encrypt(rndAp, mKey, data.takeLast(16))
        }
    }
    override var bufferSize = 48

    override fun compute(cmd: ByteArray, data: ByteArray): ByteArray {
        // A CMAC of the command, computed with a zero IV, becomes the encryption IV.
        val mac = CmacAES.calculateApdu(cmd, mEncKey, ByteArray(16))
        encData = encrypt(data, mEncKey, mac)
        return encData!!
    }

    private fun genSessionKey(rndA: ByteArray, rndB: ByteArray): ByteArray {
        // For example, bytes 0-3 of RndA, bytes 0-3 of RndB, bytes 12-15 of RndA and bytes 12-15
        // of RndB give 16 bytes. Other sizes throw IllegalArgumentException.
        require(rndA.size==16 && rndB.size==16)
        return (rndA.take(4) + rndB.take(4) + rndA.takeLast(4) + rndB.takeLast(4))
    }
}
