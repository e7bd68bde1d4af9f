package com.beldeto.swdk.desfire.models

import com.beldeto.swdk.desfire.internal.apdu.Apdu
import com.beldeto.swdk.desfire.internal.apdu.Sw1
import com.beldeto.swdk.desfire.internal.apdu.Sw2
import com.beldeto.swdk.desfire.internal.extensions.hexString
import com.beldeto.swdk.desfire.internal.extensions.take
import com.beldeto.swdk.desfire.internal.model.DESFireError
import com.beldeto.swdk.desfire.internal.model.desfireCheck

/**
 * A response is optional data followed by the SW1 SW2 trailer.
 */
class ResponseApdu : Apdu {
    /**
     * Generate a response APDU.
     *
     * @param sw1 status word SW1
     * @param sw2 status word SW2
     * @param data response data
     */
    constructor(sw1: Sw1, sw2: Sw2, data: ByteArray? = null) {
        this.sw1 = sw1
        this.sw2 = sw2
        this.data = data
    }

    /**
     * Convert a byte array into a response APDU object.
     *
     * @param apdu APDU byte array
     */
    constructor(apdu: ByteArray) {
        // At least the two status bytes must be present.
        desfireCheck(
            apdu.size > 1,
            DESFireError.InvalidResponse("Response Apdu size must be >= 2")
        )

        sw1 = Sw1.get(apdu[apdu.size - 2])
        sw2 = Sw2.get(apdu[apdu.size - 1])
        // A status-only response gives null data, not an empty array.
        this.data = if (apdu.size == 2) null else apdu.take(apdu.size - 2)
    }

    val data: ByteArray?
    val sw1: Sw1
    val sw2: Sw2
    /**
     * Not part of equals, hashCode or getBytes.
     */
    var extra: Any? = null

    /**
     * Convert the response APDU object to a byte array.
     *
     * @return byte array
     */
    override fun getBytes(): ByteArray {
        // Data goes first and the status words last, matching the byte-array constructor's layout.
        val result = mutableListOf<Byte>().also {
            this.data?.let { d ->
                it.addAll(d.toList())
            }
            it.add(sw1.byte)
            it.add(sw2.byte)
        }
        return result.toByteArray()
    }

    /**
     * Compare this object to another.
     *
     * The result is `true` if and only if the argument is a `ResponseApdu`
     * object that represents the same response APDU as this object.
     *
     * @param other the object to compare this object against.
     * @return `true` if the objects are the same, `false` otherwise.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true

        // Two responses are equal only when both status words and the data match.
        if (other !is ResponseApdu) return false

        if (sw1 != other.sw1) return false
        if (sw2 != other.sw2) return false
        // Null data and empty data are unequal here, even though getBytes gives the same bytes for
        // both.
        if (data != null) {
            if (other.data == null) return false
            if (!data.contentEquals(other.data)) return false
        } else if (other.data != null) return false

        return true
    }

    /**
     * Return a hash code value for the object.
     *
     * @return a hash code value for the object.
     */
    override fun hashCode(): Int {
        var result = sw1.hashCode()
        result = 31 * result + sw2.hashCode()
        // Null data contributes 0, so hashCode stays consistent with equals.
        result = 31 * result + (data?.contentHashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "ADPU: ${getBytes().joinToString("") { it.hexString }} => SW: ${sw1.value.toString(16)}${sw2.value.toString(16)}${", Data: "}${data?.joinToString("") { it.hexString }}"
    }
}
