/*
 * Plays the reader against a card made by IDesfireReducer.create. card() gives the card a 7-byte
 * identifier, an optional delegate, and a provider returning one DesfireDataWrapper built from the
 * hex application id and the test key as hex. Each command goes through cmd() as an APDU frame,
 * and each reply is judged by its final two status bytes through status(). authenticate() runs
 * select and then the two-frame handshake, using AES in CBC mode and one-byte rotations. The other
 * tests check refusals and the delegate's error report.
 */
package com.beldeto.swdk.desfire

import com.beldeto.swdk.desfire.contracts.IDesfireDelegate
import com.beldeto.swdk.desfire.contracts.IDesfireReducer
import com.beldeto.swdk.desfire.internal.extensions.intToBytes
import com.beldeto.swdk.desfire.internal.model.DesfireDataWrapper
import com.beldeto.swdk.desfire.models.TransactionInfo
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Test
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

/**
 * The phone as a DESFire card: a reader (played here) selects the application and runs EV2 AES
 * authentication against the card's key.
 */
class DesfireReducerTest {
    /**
     * Byte i is i*7+1, so the bytes run 1, 8, 15 … up to 106 at index 15.
     */
    private val key = ByteArray(16) { (it * 7 + 1).toByte() }

    private fun card(delegate: IDesfireDelegate? = null) = IDesfireReducer.create(
        byteArrayOf(1, 2, 3, 4, 5, 6, 7),
        { listOf(DesfireDataWrapper.single(7, "F51CD8", listOf(1 to key.joinToString("") { "%02X".format(it) }))) },
        delegate,
    )

    /**
     * Without padding, data must be a whole number of 16-byte blocks; both frames used here are 16
     * or 32 bytes.
     */
    private fun aes(mode: Int, data: ByteArray, k: ByteArray) = Cipher.getInstance("AES/CBC/NoPadding")
        .apply { init(mode, SecretKeySpec(k, "AES"), IvParameterSpec(ByteArray(16))) }.doFinal(data)

    /**
     * Frame layout: 0x90, instruction, two zero parameter bytes, data length, data, and a trailing
     * 0. Select with 3 bytes gives 90 5A 00 00 03 F5 1C D8 00. The length byte holds at most 255.
     */
    private fun cmd(ins: Int, data: ByteArray) = byteArrayOf(0x90.toByte(), ins.toByte(), 0, 0, data.size.toByte()) + data + 0

    /**
     * Takes the last two bytes as uppercase hex, so 0x91 0x00 becomes "9100".
     */
    private fun status(r: ByteArray) = r.copyOfRange(r.size - 2, r.size).joinToString("") { "%02X".format(it) }

    /**
     * Rotates left by one byte: [1,2,3] becomes [2,3,1].
     */
    private fun rotate(b: ByteArray) = b.copyOfRange(1, b.size) + b[0]

    /** Runs select and EV2 authentication with the reader's key; returns the last reply. */
    private fun authenticate(readerKey: ByteArray): ByteArray = runBlocking {
        val card = card()
        // The three id bytes are the same hex id the provider returns, so the select succeeds.
        assertEquals("9100", status(card.processCommand(cmd(0x5A, byteArrayOf(0xF5.toByte(), 0x1C, 0xD8.toByte())))))
        val challenge = card.processCommand(cmd(0x71, byteArrayOf(1, 0)))
        assertEquals("91AF", status(challenge))
        // With a key other than the card's, this decryption gives wrong bytes, so the card's check
        // at the next step fails.
        val rndB = aes(Cipher.DECRYPT_MODE, challenge.copyOf(16), readerKey)
        val rndA = ByteArray(16) { (0xA0 + it).toByte() }
        // The 32-byte frame is rndA followed by rndB rotated, encrypted as two blocks.
        val reply = card.processCommand(cmd(0xAF, aes(Cipher.ENCRYPT_MODE, rndA + rotate(rndB), readerKey)))
        if (status(reply) == "9100") {
            // The card proves it holds the key too: it answers TI, then RndA rotated.
            val plain = aes(Cipher.DECRYPT_MODE, reply.copyOf(32), readerKey)
            // Bytes 0–3 of the decrypted answer are TI, and bytes 4–19 must be rndA rotated.
            assertArrayEquals(rotate(rndA), plain.copyOfRange(4, 20))
        }
        reply
    }

    @Test
    fun readerWithTheKeyIsAuthenticated() {
        assertEquals("9100", status(authenticate(key)))
    }

    @Test
    fun readerWithAnotherKeyIsRefused() {
        assertEquals("91AE", status(authenticate(ByteArray(16))))
    }

    @Test
    fun unknownApplicationAndKeyAreRefused() = runBlocking {
        val card = card()
        // An unknown application id is refused with 91A0. Authentication is then asked for with
        // nothing selected, and it is refused with 9140.
        assertEquals("91A0", status(card.processCommand(cmd(0x5A, byteArrayOf(1, 2, 3)))))
        assertEquals("9140", status(card.processCommand(cmd(0x71, byteArrayOf(1, 0)))))
    }

    @Test
    fun shortReaderSelectIsReportedAsOneError() = runBlocking {
        val errors = mutableListOf<String?>()
        val card = card(object : IDesfireDelegate {
            override fun onConnected(transactionInfo: TransactionInfo) {}
            override fun onClosed() {}
            override fun onError(transactionInfo: TransactionInfo) { errors += transactionInfo.error }
            override fun onSuccess(transactionInfo: TransactionInfo) {}
        })
        // A 10-byte select instead of 3 bytes is answered 917E, and onError fires once with the
        // status in lowercase.
        assertEquals("917E", status(card.processCommand(cmd(0x5A, ByteArray(10)))))
        assertEquals(listOf("917e"), errors)
    }

    @Test
    fun intToBytesKeepsEveryByte() {
        // Big-endian with no leading zero bytes: 0x10000 gives three bytes, and 0 still gives one
        // byte.
        assertArrayEquals(byteArrayOf(1, 0, 0), 0x10000.intToBytes())
        assertArrayEquals(byteArrayOf(1, 0, 0, 0), 0x1000000.intToBytes())
        assertArrayEquals(byteArrayOf(0), 0.intToBytes())
    }
}
