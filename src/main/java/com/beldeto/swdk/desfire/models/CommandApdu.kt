package com.beldeto.swdk.desfire.models

import com.beldeto.swdk.desfire.internal.apdu.Apdu
import com.beldeto.swdk.desfire.internal.apdu.Instruction
import com.beldeto.swdk.desfire.internal.extensions.and
import com.beldeto.swdk.desfire.internal.extensions.hexString
import com.beldeto.swdk.desfire.internal.model.DESFireError
import com.beldeto.swdk.desfire.logger.DesfireLogger

/**
 * Lc => If the number of data bytes to be sent to ICC is zero, Lc shall be omitted.
 *
 * Le => A short Le of 00 means 256, an extended Le of 00 00 means 65536.
 *
 * If Lc > 0xff or Le > 256, Lc and Le (if present) are both encoded in the extended form.
 */
class CommandApdu : Apdu {
    /**
     * Convert an APDU hex string into the byte array.
     *
     * @param apdu APDU hex string
     */
    constructor(apdu: String) {
        // Spaces are dropped and each pair of hex digits becomes one byte, so "0A B0" gives [0x0A,
        // 0xB0]. A non-hex pair makes toInt(16) throw.
        this.apdu =
            apdu.replace(" ", "").chunked(2).map { it.uppercase().toInt(16).toByte() }.toByteArray()
        parse()
    }

    /**
     * Convert an APDU byte array into the internal byte array.
     *
     * @param apdu APDU byte array
     */
    constructor(apdu: ByteArray) {
        // Copied so that later changes to the caller's array cannot alter this APDU.
        this.apdu = apdu.copyOf()
        parse()
    }

    /**
     * Generate command APDU.
     *
     * @param cla CLA (class)
     * @param ins INS (instruction)
     * @param p1 P1 (parameter 1), 0~255
     * @param p2 P2 (parameter 2), 0~255
     * @param data command data (for no command data, pass null, not a byte array of an arbitrary length)
     * @throws DESFireError.InvalidCommand if the data length is too large.
     */
    constructor(cla: Byte, ins: Byte, p1: Byte, p2: Byte, data: ByteArray?)
            : this(cla, ins, p1, p2, data, 0)

    /**
     * Generate command APDU.
     *
     * @param cla CLA (class)
     * @param ins INS (instruction)
     * @param p1 P1 (parameter 1), 0~255
     * @param p2 P2 (parameter 2), 0~255
     * @param data command data (for no command data, pass null, not a byte array of an arbitrary length)
     * @param ne expected length
     * @throws DESFireError.InvalidCommand if the data length or the expected length is out of range.
     */
    constructor(cla: Byte, ins: Byte, p1: Byte, p2: Byte, data: ByteArray?, ne: Int) {
        // dataLength is still 0 at this point, so any non-null data sets it, and through its
        // setter also sets nc.
        if (dataLength == 0 && data != null)
            dataLength = data.size

        // dataOffset is 0 here, so this only requires a non-negative length that fits in data.
        checkArrayBounds(data, dataOffset, dataLength)

        // An extended Lc is two bytes, so 65535 is the upper limit.
        if (dataLength > 0xFFFF)
            throw DESFireError.InvalidCommand("dataLength is too large")

        // ne may be 0..65536, where 256 and 65536 are encoded as zero Le bytes.
        if (ne < 0)
            throw DESFireError.InvalidCommand("ne must not be negative")
        else if (ne > 65536)
            throw DESFireError.InvalidCommand("ne is too large")

        this.ne = ne
        nc = dataLength

        if (dataLength == 0) {
            when {
                ne == 0 -> {
                    apdu = ByteArray(4)
                    setHeader(cla, ins, p1, p2)
                }

                ne <= 256 -> {
                    // A short Le is one byte, and 00 stands for 256. Example: ne=16 gives 0x10.
                    val le = if (ne == 256) 0x00 else ne.toByte()
                    apdu = ByteArray(5)
                    setHeader(cla, ins, p1, p2)

                    // index 5th for Le => enough length for short le between 00 & ff
                    apdu[4] = le
                }

                else -> {
                    // Case 2 extended is the header, 00, then Le high and low, and byte 4 stays 0
                    // from the array allocation. Example: ne=0x1234 gives 00 12 34.
                    val leH: Byte
                    val leL: Byte
                    if (ne == 65536) {
                        leH = 0x00
                        leL = 0x00
                    } else {
                        leH = (ne shr 0x08).toByte()
                        leL = ne.toByte()
                    }
                    apdu = ByteArray(7)
                    setHeader(cla, ins, p1, p2)

                    // index 5th for 00 and index 6th, 7th for Le
                    apdu[5] = leH
                    apdu[6] = leL
                }
            }
        } else {
            // dataLength is above 0 only when data was given, so data is non-null here.
            data!!
            if (ne == 0) {
                // Case 3 short / Case3 extended
                if (dataLength <= 255) {
                    apdu = ByteArray(dataLength + 5)
                    setHeader(cla, ins, p1, p2)

                    apdu[4] = dataLength.toByte()
                    mDataOffset = 5
                    data.copyInto(apdu, 5, dataOffset, dataLength + dataOffset)
                } else {
                    // An extended Lc is 00 followed by two length bytes, so the body starts at 7.
                    // Example: 300 bytes give 00 01 2C.
                    apdu = ByteArray(dataLength + 7)
                    setHeader(cla, ins, p1, p2)

                    // index 4th for 00
                    apdu[4] = 0x00
                    // index 5th & 6th for dataLength
                    apdu[5] = (dataLength shr 0x08).toByte()
                    apdu[6] = dataLength.toByte()
                    mDataOffset = 7
                    data.copyInto(apdu, 7, dataOffset, dataLength + dataOffset)
                }
            } else {
                // Case 4 short / Case4 extended
                if (dataLength <= 255 && ne <= 256) {
                    apdu = ByteArray(dataLength + 6)
                    setHeader(cla, ins, p1, p2)

                    apdu[4] = dataLength.toByte()
                    mDataOffset = 5
                    data.copyInto(apdu, 5, dataOffset, dataLength + dataOffset)
                    apdu[apdu.size - 1] = if (ne == 256) 0x00 else ne.toByte()
                } else {
                    apdu = ByteArray(dataLength + 9)
                    setHeader(cla, ins, p1, p2)

                    // index 4th for 00
                    apdu[4] = 0x00
                    // index 5th & 6th for dataLength
                    apdu[5] = (dataLength shr 0x08).toByte()
                    apdu[6] = dataLength.toByte()

                    mDataOffset = 7
                    data.copyInto(apdu, 7, dataOffset, dataLength + dataOffset)
                    if (ne != 65536) {
                        // Extended APDU ne fields contain 0x0000 for 65536 bytes
                        apdu[apdu.size - 2] = (ne shr 0x08).toByte()
                        apdu[apdu.size - 1] = ne.toByte()
                    }
                }
            }
        }
    }

    /**
     * Never reassigned in this class, so it is always 0.
     */
    private var dataOffset = 0
    var nc = 0
        private set
    /**
     * Mirrors nc: reads return nc and writes update both.
     */
    private var dataLength = 0
        get() = nc
        set(value) {
            nc = value
            field = value
        }

    /**
     * Expected length (the maximum length of the expected response data).
     */
    var ne: Int = 0
        private set

    private fun checkArrayBounds(b: ByteArray?, ofs: Int, len: Int) {
        if (ofs < 0 || len < 0)
            throw DESFireError.InvalidCommand("Offset and length must not be negative")

        if (b == null) {
            if (ofs != 0 && len != 0)
                throw DESFireError.InvalidCommand("Offset and length must be 0 if array is null")
        } else {
            // Written as ofs > size - len so that ofs + len cannot overflow Int.
            if (ofs > b.size - len)
                throw DESFireError.InvalidCommand("Offset plus length exceed array size")
        }
    }

    /**
     * Returns a copy of the body, which is empty when nc is 0.
     */
    val data: ByteArray
        get() = apdu.copyOfRange(mDataOffset, mDataOffset + nc)

    private var apdu = byteArrayOf()
    private var mDataOffset = 0

    /**
     * Works out the case only from the total length and the length bytes, then sets nc, ne and
     * mDataOffset. Any length that fits no case throws.
     */
    private fun parse() {
        if (apdu.size < 4)
            throw DESFireError.InvalidCommand("apdu must be at least 4 bytes long")

        if (apdu.size == 4)
            return  // case 1

        // When the APDU is longer than 5 bytes, a zero here marks extended length fields.
        val b1 = apdu[4].and(0xFF)
        if (apdu.size == 5) {
            // case 2 short
            ne = if (b1 == 0) 256 else b1
            return
        }

        if (b1 != 0) {
            // short length
            when (apdu.size) {
                // Example: 8 bytes with b1=3 is header, Lc and 3 data bytes.
                b1 + 5 -> {
                    // case 3 short
                    nc = b1
                    mDataOffset = 5
                }

                b1 + 6 -> {
                    // case 4 short
                    nc = b1
                    mDataOffset = 5
                    val len = apdu[apdu.size - 1].and(0xFF)
                    // A trailing Le of 00 means 256.
                    ne = if (len == 0) 256 else len
                }

                else -> {
                    throw DESFireError.InvalidCommand("$MESSAGE_INVALID_APDU_LENGTH=${apdu.size}, b1=$b1")
                }
            }
        } else {
            // extended length
            if (apdu.size < 7) {
                throw DESFireError.InvalidCommand("$MESSAGE_INVALID_APDU_LENGTH=${apdu.size}, b1=$b1")
            }
            val b2 = apdu[5].and(0xFF)
            val b3 = apdu[6].and(0xFF)
            // Example: b2=0x01, b3=0x2C gives 300.
            val b2_b3: Int = b2 shl 8 or b3
            when {
                apdu.size == 7 -> {
                    // case 2 extended
                    ne = if (b2_b3 == 0) 65536 else b2_b3
                }
                // A zero extended Lc is only valid in the 7-byte case 2 form.
                b2_b3 == 0 -> {
                    throw DESFireError.InvalidCommand("$MESSAGE_INVALID_APDU_LENGTH=${apdu.size}, b1=$b1, b2||b3=$b2_b3")
                }
                apdu.size == b2_b3 + 7 -> {
                    // case 3 extended
                    nc = b2_b3
                    mDataOffset = 7
                }

                apdu.size == b2_b3 + 9 -> {
                    // case 4 extended
                    nc = b2_b3
                    mDataOffset = 7
                    val len = apdu[apdu.size - 2].and(0xFF) shl 8 or
                            apdu[apdu.size - 1].and(0xFF)
                    // An extended Le of 00 00 means 65536.
                    ne = if (len == 0) 65536 else len
                }

                else -> {
                    throw DESFireError.InvalidCommand("$MESSAGE_INVALID_APDU_LENGTH=${apdu.size}, b1=$b1, b2||b3=$b2_b3")
                }
            }
        }
    }

    private fun setHeader(cla: Byte, ins: Byte, p1: Byte, p2: Byte) {
        apdu[0] = cla
        apdu[1] = ins
        apdu[2] = p1
        apdu[3] = p2
    }

    /**
     * A copy, so callers cannot change the stored bytes.
     */
    override fun getBytes(): ByteArray {
        return apdu.copyOf()
    }

    private val cla: Int get() = apdu[0].and(0xFF)

    val ins: Instruction get() = Instruction.get(apdu[1])


    private val p1: Int get() = apdu[2].and(0xFF)

    private val p2: Int get() = apdu[3].and(0xFF)

    /**
     * Equality and hashCode both use the raw encoded bytes.
     */
    override fun equals(other: Any?): Boolean {
        return when {
            this === other -> true
            other !is CommandApdu -> false
            else -> apdu.contentEquals(other.apdu)
        }
    }

    override fun hashCode() = apdu.contentHashCode()

    override fun toString(): String {
        var message = "APDU: ${apdu.joinToString("") { it.hexString }}=>"
        message += "  CLA: 0x${cla.toString(16)}"
        message += " | INS: $ins"
        message += ", P1: 0x${p1.toString(16)}"
        message += ", P2: 0x${p2.toString(16)}"
        message += ", Lc: 0x${nc.toString(16)}"
        message += ", Le: 0x${ne.toString(16)}"
        message += ", Data: ${data.joinToString("") { it.hexString }}"

        return message
    }

    /**
     * Logs through DesfireLogger.d, which is silent unless a debug logger is set. tag defaults to
     * this object.
     */
    fun print(tag: String? = null) {
        DesfireLogger.d(tag ?: this, "APDU: ${apdu.joinToString("") { it.hexString }}")
        DesfireLogger.d(
            tag ?: this,
            "CLA: ${cla.toString(16)} | INS: $ins | P1: ${p1.toString(16)} | P2: ${p2.toString(16)} | Lc: ${nc.toString(16)} | Le: ${ne.toString(16)}}"
        )
    }

    companion object {
        private const val MESSAGE_INVALID_APDU_LENGTH = "Invalid APDU: length"
    }
}
