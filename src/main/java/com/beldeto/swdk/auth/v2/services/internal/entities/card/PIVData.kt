/*
 * Builds the byte payloads for a PIV-style card: a card capability container, made of one BER-TLV
 * record per tag, and a certificate object for a key pair. Both are encoded with the private
 * createBerTlv helper. The class also holds the key pairs, CHUID, PIN verifier and authentication
 * callback, and toApplet wraps this same instance in a PivApplet.
 */
package com.beldeto.swdk.auth.v2.services.internal.entities.card

class PIVData : ICardData {

    // Card Capability Container: one BER-TLV record per tag
    fun getCardCapability() = ByteArray(0) +
        createBerTlv(0xF0, byteArrayOf(
            0xA0.toByte(), 0x00, 0x00, 0x03, 0x08,
            0x01, 0x02, 0x01, 0x08,
            0x33, 0x38, 0x46, 0x43, 0x30, 0x39,
            0x00, 0x00, 0x00, 0x00)) +
        createBerTlv(0xF1, byteArrayOf(0x21)) +
        createBerTlv(0xF2, byteArrayOf(0x21)) +
        createBerTlv(0xF3, null) +
        createBerTlv(0xF4, byteArrayOf(0x00)) +
        createBerTlv(0xF5, byteArrayOf(0x10)) +
        createBerTlv(0xF6,
            byteArrayOf(0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00,
            0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00,
            0x00, 0x00, 0x00 )) +
        createBerTlv(0xF7, null) +
        createBerTlv(0xFA, null) +
        createBerTlv(0xFB, null) +
        createBerTlv(0xFC, null) +
        createBerTlv(0xFD, null) +
        createBerTlv(0xFE, null)

    /**
     * Writes the tag as a single byte and then the length. Lengths below 0x80 use one byte,
     * lengths below 0x100 use 0x81 plus one byte, and lengths below 0x10000 use 0x82 plus two
     * big-endian bytes. A null value gives just the tag and a zero length. Example: a 200-byte
     * value encodes as tag, 0x81, 0xC8, then the 200 bytes.
     */
    private fun createBerTlv(tag: Int, value: ByteArray?): ByteArray{
        var len = byteArrayOf(tag.toByte())
        if(value == null){
            return len + 0.toByte()
        }
        var valLen = value.size
        if(valLen < 0x80){
            len += valLen.toByte()
        }else if(valLen < 0x100){
            len += (-(0x80 - 1)).toByte()
            len += valLen.toByte()
        }else if(valLen < 0x10000){
            len += (-(0x80 - 2)).toByte()

            len += ((valLen shr 8) and 0xFF).toByte()
            len += ((valLen shr 0) and 0xFF).toByte()
        }
        return len + value
    }

    /**
     * A null pair gives an empty array. Otherwise the result is tag 0x70 with the encoded
     * certificate (zero length when cert is null, through the safe call), then 0x71 with one zero
     * byte, then an empty 0xFE record.
     */
    fun getCertData(pair: KeyPair?): ByteArray{
        if(pair == null){
            return ByteArray(0) // empty
        }
        var tl = ByteArray(0)

        tl = tl + createBerTlv(0x70, pair.cert?.getEncoded()) +
            createBerTlv(0x71, byteArrayOf(0x00)) +
            createBerTlv(0xFE, null)

        return tl
    }

    override val secureOta: Boolean = true
    override fun toApplet(): Applet = PivApplet(this)


    var cardAuthPair: KeyPair? = null
    var digitureSignPair: KeyPair? = null
    var userAuthPair: KeyPair? = null
    var encryptionPair: KeyPair? = null
    var chuid: ByteArray? = null
    var pinVerifier: IPINVerifier? = null
    /**
     * The callback receives the logical channel and key reference, and stays null until it is
     * assigned.
     */
    var genAuthEvent: ((logicalChannel: Byte, keyRef: Byte)-> Unit)? = null

}
