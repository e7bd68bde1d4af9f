/*
 * Routes command APDUs between two optional applets. A SELECT command (byte 1 is 0xA4, at least 14
 * bytes) is matched by its AID prefix and makes the matching applet current. Every other command
 * goes to whichever applet is current. The two-argument constructor starts with the PIV applet
 * current. The no-argument constructor leaves all three fields null, so other commands return null
 * until a select succeeds. A select for an unknown or missing applet answers 6A82 and keeps the
 * current applet.
 */
package com.beldeto.swdk.auth.v2.services.internal.entities.card

@OptIn(ExperimentalUnsignedTypes::class)
internal class PivWindowHelloApplet : Applet {

    private val PIV: Int = 2
    private val WINDOW_HELLO: Int = 1

    private var pivApplet: Applet? = null
    private var windowHelloApplet: Applet? = null

    private var currentApplet: Applet? = null

    private fun ByteArray.toHexString(): String {
        val hexChars = "0123456789abcdef"
        val result = StringBuilder()

        for (byte in this) {
            val intValue = byte.toInt() and 0xFF
            result.append(hexChars[intValue shr 4]).append(hexChars[intValue and 0x0F])
        }

        return result.toString()
    }

    constructor()

    constructor(pivApplet: Applet?, windowHelloApplet: Applet?) : this() {
        this.pivApplet = pivApplet
        this.windowHelloApplet = windowHelloApplet
        this.currentApplet = pivApplet
    }

    private fun selectingApplet(currentApdu: ByteArray): Int {
        // Bytes 5 through 13 make nine bytes, which is eighteen hex digits. That is exactly the
        // length of each prefix, so startsWith works as a full match. The caller's size check
        // keeps this range in bounds.
        val aid = currentApdu.copyOfRange(5, 14)

        if (aid.toHexString().startsWith("F0494E5645574E484C", ignoreCase = true)) {
            return WINDOW_HELLO
        }
        if (aid.toHexString().startsWith("A00000030800001000", ignoreCase = true)) {
            return PIV
        }

        return 0
    }

    override fun process(apdu: ByteArray?): ByteArray? {
        // A 0xA4 command shorter than 14 bytes, or a null apdu, takes the else branch and goes to
        // the current applet.
        if (apdu != null && apdu.size >= 14 && apdu[1] == 0xa4.toByte()) {
            val targetApplet = selectingApplet(apdu)

            // SW 6A82: the selected applet is not available
            if (targetApplet == WINDOW_HELLO) {
                val applet = windowHelloApplet ?: return byteArrayOf(0x6A, 0x82.toByte())
                this.currentApplet = applet
                return applet.process(apdu)
            }

            if (targetApplet == PIV) {
                val applet = pivApplet ?: return byteArrayOf(0x6A, 0x82.toByte())
                this.currentApplet = applet
                return applet.process(apdu)
            }

            return byteArrayOf(0x6A, 0x82.toByte())
        } else {
            return this.currentApplet?.process(apdu)
        }
    }

}
