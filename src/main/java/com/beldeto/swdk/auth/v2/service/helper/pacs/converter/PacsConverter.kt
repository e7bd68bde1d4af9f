package com.beldeto.swdk.auth.v2.service.helper.pacs.converter

import com.beldeto.swdk.auth.v2.entities.utils.HexUtil
import com.beldeto.swdk.auth.v2.service.helper.pacs.format.AlignData
import com.beldeto.swdk.auth.v2.service.helper.pacs.format.PacsFormatType
import com.beldeto.swdk.auth.v2.service.helper.pacs.parameter.PacsParameter
import com.beldeto.swdk.auth.v2.service.helper.pacs.utils.Convert
import com.beldeto.swdk.auth.v2.service.helper.pacs.utils.WiegandData
import com.beldeto.swdk.auth.v2.service.helper.pacs.utils.WiegandField
import com.beldeto.swdk.utils.extensions.IntExt.Companion.toBinaryString

import java.io.IOException

/**
 * Base for PACS format converters and also their factory. Each public conversion delegates to a
 * protected do* hook that throws UnsupportedOperationException unless a subclass overrides it.
 */
open class PacsConverter {

    companion object {

        private const val TO_DO_NOT_IMPLEMENTED_YET = "Not Implemented Yet"

        /**
         * Indexed by a nibble value, so it holds exactly 16 entries, one for each of 0x0 to 0xF;
         * read only through transposeHIDByte.
         */
        private val TRANSPOSE_HID =
            arrayOf(0x55, 0x56, 0x59, 0x5A, 0x65, 0x66, 0x69, 0x6A, 0x95, 0x96, 0x99, 0x9A, 0xA5, 0xA6, 0xA9, 0xAA)

    }

    @Throws(IOException::class)
    private fun cardBlocksHex(facility: Long, cardSerialNumber: Long, extend: Long): String? {
        // A null result from doCardBlocks stays null. Otherwise the bytes become uppercase hex
        // with all whitespace removed.
        return doCardBlocks(facility, cardSerialNumber, extend)
            ?.let { bytes -> HexUtil.encode(bytes).uppercase().filter { it.isWhitespace().not() } }
    }

    /**
     * Converts the given data to Wiegand Data.
     * @return The new Wiegand Data based on the supplied data.
     */
    @Throws(IOException::class)
    private fun cardWiegand(facility: Long, cardSerialNumber: Long, extend: Long): WiegandData {
        // This path always uses RIGHT. The same value goes to doCardWiegand and into the result so
        // the two cannot disagree.
        var alignData: AlignData = AlignData.RIGHT
        var hex: String? = null

        val data = doCardWiegand(facility, cardSerialNumber, extend, alignData)

        // When doCardWiegand returns null, hex stays null and the WiegandData is still built, just
        // with null data.
        if (data != null) {
            hex = HexUtil.encode(data).uppercase().filter { it.isWhitespace().not() }
        }

        return WiegandData.Builder().setData(hex).setAlignData(alignData).build()

    }

    /**
     * Get the Validated Wiegand Data.
     * @return An array of bytes representing the wiegand data, null if it couldn't be created.
     */
    protected open fun doCardWiegand(
        card_facility: Long,
        card_serial: Long,
        extend: Long,
        alignData: AlignData
    ): ByteArray? {
        // Subclasses that support Wiegand output must override this; the base always throws.
        throw UnsupportedOperationException(TO_DO_NOT_IMPLEMENTED_YET)
    }

    protected open fun doDecodeWiegand(wiegandBytes: ByteArray): WiegandField {
        throw UnsupportedOperationException("Not implemented, yet")
    }

    /**
     * Returns a new instance on every call. Any type not listed, such as N_FARPOINTE26 or UNKNOWN,
     * yields null, which create turns into an exception.
     */
    private fun getConverter(pacsFormatType: PacsFormatType): PacsConverter? {

        when (pacsFormatType) {
            /* HID Formats */
            PacsFormatType.N_HID26 -> return HID26Converter()
            // Shares the plain N_HID26 converter, so both types produce identical output.
            PacsFormatType.N_HID26_H10301 -> return HID26Converter()
            // The string argument selects the HID32Converter variant; types in this family differ
            // only by that string.
            PacsFormatType.N_HID32 -> return HID32Converter("HID32_COMPATIBLE")
            PacsFormatType.N_HID32_H10348 -> return HID32Converter("H10348")
            PacsFormatType.N_HID32_K11101 -> return HID32Converter("K11101")
            PacsFormatType.N_HID33 -> return HID33Converter("HID33_COMPATIBLE")
            PacsFormatType.N_HID33_D10202 -> return HID33Converter("D10202")
            PacsFormatType.N_HID34 -> return HID34Converter("HID34_COMPATIBLE")
            PacsFormatType.N_HID34_C10001 -> return HID34Converter("C10001")
            PacsFormatType.N_HID34_H10306 -> return HID34Converter("H10306")
            PacsFormatType.N_HID34_N10002 -> return HID34Converter("N10002")
            // N_HID35 and N_HID35_C1000 both use the non-expanded converter; only the Expanded
            // type passes true.
            PacsFormatType.N_HID35 -> return HID35Converter(false)
            PacsFormatType.N_HID35_C1000 -> return HID35Converter(false)
            PacsFormatType.N_HID35_C1000_Expanded -> return HID35Converter(true)
            PacsFormatType.N_HID36_A17601 -> return HID36Converter("A17601")
            PacsFormatType.N_HID36_C10202 -> return HID36Converter("C10202")
            PacsFormatType.N_HID36_H11601 -> return HID36Converter("H11601")
            PacsFormatType.N_HID36_H11601_Expanded -> return HID36Converter("H11601_Expanded")
            PacsFormatType.N_HID37 -> return HID37Converter("HID37_COMPATIBLE")
            PacsFormatType.N_HID37_H10302 -> return HID37Converter("H10302")
            PacsFormatType.N_HID37_H10304 -> return HID37Converter("H10304")
            PacsFormatType.N_HID37_H1030X -> return HID37Converter("H1030X")
            PacsFormatType.N_HID37_P10004 -> return HID37Converter("P10004")
            PacsFormatType.N_HID37_S10701 -> return HID37Converter("S10701")
            PacsFormatType.N_HID48_1000 -> return HID48Converter()

            /* HID-like Formats */
            PacsFormatType.N_CASI_C10106 -> return CASI40Converter()
            // Separate from CASI40Converter because this variant has no facility field.
            PacsFormatType.N_CASI40_NO_FACILITY -> return CASI40NoFacilityConverter()
            else -> return null
        }
    }

    /**
     * Get the formatted raw low-frequency data.
     * @return A hex string representing the raw low-frequency data.
     */
    @Throws(IOException::class)
    private fun rawLFData(facility: Long, cardSerialNumber: Long, extend: Long): String? {
        // Uses Convert.toHexStr rather than HexUtil, with the same uppercase and whitespace
        // stripping; null passes through.
        return doRawLFData(facility, cardSerialNumber, extend)
            ?.let { bytes -> Convert.toHexStr(bytes).uppercase().filter { it.isWhitespace().not() } }
    }

    /**
     * Get the formatted raw low-frequency data.
     * @return A hex string representing the raw low-frequency data using
     * Manchester decoding.
     */
    @Throws(IOException::class)
    private fun rawLFDataWithManchesterDecoded(facility: Long, cardSerialNumber: Long, extend: Long): String? {
        return doRawLFDataWithManchesterDecoded(
            facility,
            cardSerialNumber,
            extend
        )?.let { bytes -> Convert.toHexStr(bytes).uppercase().filter { it.isWhitespace().not() } }
    }

    /**
     * Does the validation for the Card Blocks format.
     * @return An array of bytes representing the card block data, null if it couldn't be created.
     */
    protected open fun doCardBlocks(
        card_facility: Long,
        card_serial: Long,
        extend: Long
    ): ByteArray? {
        throw UnsupportedOperationException(TO_DO_NOT_IMPLEMENTED_YET)
    }


    /**
     * Does the validation for the raw low-frequency data format.
     *
     * @return An array of bytes representing the raw low-frequency data,
     * null if it couldn't be created.
     */
    protected open fun doRawLFData(
        card_facility: Long,
        card_serial: Long,
        extend: Long
    ): ByteArray? {
        throw UnsupportedOperationException(TO_DO_NOT_IMPLEMENTED_YET)
    }

    /**
     * Does the validation for the raw low-frequency data using manchester decoding
     * format. This method throws UnsupportedOperationException and should be
     * overridden by derived classes returning an array of bytes representing the
     * raw low-frequency data using manchester decoding.
     *
     * @return An array of bytes representing the raw low-frequency data,
     * using manchester-decoding, null if it couldn't be created.
     */
    protected open fun doRawLFDataWithManchesterDecoded(
        card_facility: Long,
        card_serial: Long,
        extend: Long
    ): ByteArray? {
        throw UnsupportedOperationException(TO_DO_NOT_IMPLEMENTED_YET)
    }

    /**
     * Returns a string representation of the bit data reversed by bytes.
     *
     * @param data
     * the data to reverse-stringify.
     */
    protected fun bitsStringReverse(data: IntArray): String {
        // Walks from the last element to the first, so byte order is reversed while each element
        // keeps its own bit order at width 8.
        var sBits = ""
        for (i in data.indices.reversed()) {
            sBits += data[i].toBinaryString(8)
        }
        return sBits
    }

    /**
     * Get the Card Blocks.
     * @return A hex string representing the card block data.
     */
    @Throws(IOException::class)
    open fun cardBlocksHex(input: PacsParameter): String? {
        return cardBlocksHex(input.facility, input.cardSerial, input.extend)
    }

    @Throws(IOException::class)
    open fun cardWiegand(input: PacsParameter): WiegandData {
        return cardWiegand(input.facility, input.cardSerial, input.extend)
    }

    /**
     * Creates the converter that corresponds to the supplied format type.
     *
     * @param format
     * the format type to create a corresponding format.
     * @return A new format that corresponds to the format type supplied.
     * @throws IllegalArgumentException if the format type is not supported.
     */
    open fun create(format: PacsFormatType): PacsConverter {
        // Unmapped format types fail here rather than returning null.
        return getConverter(format) ?: throw IllegalArgumentException("Unsupported PACS Format: $format")
    }

    open fun create(
        format: String?,
        wiegandFormat: String?,
        rawLfFormat: String?,
        rawLfDataWithManchesterDecoded: String?,
    ): PacsConverter {
        // Any of the four formats may be null; nothing is checked at construction.
        return CustomFormatConverter(
            format,
            wiegandFormat,
            rawLfFormat,
            rawLfDataWithManchesterDecoded,
        )
    }

    /**
     * Creates a custom format converter for the supplied card blob format.
     *
     * @param cardBlobFormat
     * the format to create a corresponding converter for.
     * @return A new converter that corresponds to the format supplied.
     */
    open fun createCardBlobConverter(cardBlobFormat: String?): PacsConverter {
        // Only the card blob slot is filled; the other three formats are null.
        return CustomFormatConverter(cardBlobFormat, null, null, null)
    }

    /**
     * Creates a custom format converter for the supplied Wiegand format.
     *
     * @param wiegandFormat
     * the format to create a corresponding converter for.
     * @return A new converter that corresponds to the format supplied.
     */
    open fun createWiegandConverter(wiegandFormat: String?): PacsConverter {
        return CustomFormatConverter(null, wiegandFormat, null, null)
    }

    /**
     * Creates a custom format converter for the supplied raw low-frequency format.
     *
     * @param rawLFFormat
     * the format to create a corresponding converter for.
     * @return A new converter that corresponds to the format supplied.
     */
    open fun createRawLFConverter(rawLFFormat: String?): PacsConverter {
        return CustomFormatConverter(null, null, rawLFFormat, null)
    }

    /**
     * Creates a custom format converter for the supplied raw low-frequency format
     * using Manchester decoding.
     *
     * @param format
     * the format to create a corresponding converter for.
     * @return A new converter that corresponds to the format supplied.
     */
    open fun createRawLFWithManchesterDecodedConverter(format: String?): PacsConverter {
        return CustomFormatConverter(null, null, null, format)
    }

    /**
     * Decodes the supplied Wiegand data into its fields.
     * @param wiegand
     *         The Wiegand data as a hex string; null is treated as empty.
     */
    fun decodeWiegand(wiegand: String?): WiegandField {
        // A null string becomes an empty one before conversion, so doDecodeWiegand never receives
        // null from here.
        return doDecodeWiegand(Convert.toHexBytes(wiegand ?: ""))
    }

    /**
     * Get the formatted raw low-frequency data.
     * @return A hex string representing the raw low-frequency data.
     */
    @Throws(IOException::class)
    open fun rawLFData(input: PacsParameter): String? {
        return rawLFData(input.facility, input.cardSerial, input.extend)
    }

    /**
     * Get the formatted raw low-frequency data.
     * @return A hex string representing the raw low-frequency data using
     * Manchester decoding.
     */
    @Throws(IOException::class)
    open fun rawLFDataWithManchesterDecoded(input: PacsParameter): String? {
        return rawLFDataWithManchesterDecoded(input.facility, input.cardSerial, input.extend)
    }

    /**
     * Shifts every byte left by one bit, carrying each byte's MSB into the
     * LSB of the following byte.
     */
    protected fun shiftBitByByte(data: IntArray): IntArray {
        // Example: [0x80, 0x01] becomes [0x00, 0x03]. The MSB of 0x80 carries into the next byte's
        // LSB, the first byte's LSB is always 0, and the last byte's MSB is dropped.
        val result = IntArray(data.size)
        var carry = 0
        val len = data.size
        for (j in 0 until len) {
            var data1 = data[j]
            if (carry != 0) {
                carry = if ((data1 and 0x80) == 128) 1 else 0
                // This can exceed 0xFF; the mask on store keeps only the low 8 bits.
                data1 = data1 * 2 + 1
            } else {
                if ((data1 and 0x80) == 128) carry = 1
                // The MSB is cleared before doubling so the value stays within a byte.
                data1 = (data1 and 0x7F) * 2
            }
            result[j] = data1 and 0xff
        }
        return result
    }

    /**
     * Return a hex string of the data in reverse order (LSB).
     *
     * @param data
     * the data to reverse
     */
    @Throws(IOException::class)
    protected fun toHexReverse(data: IntArray): String {
        // Copies the array in reverse, truncating each Int to its low 8 bits. Example: [0x12,
        // 0x34] gives "3412".
        val result = ByteArray(data.size)
        var i = result.size - 1
        var j = 0
        while (i >= 0) {
            result[j] = data[i].toByte()
            i--
            j++
        }
        return Convert.toHexStr(result).uppercase().filter { it.isWhitespace().not() }
    }

    /**
     * Helper method for dealing with HID data. Maps a nibble value (0x0 - 0xF)
     * to its HID transposed byte; values above 0xF map to 0x0.
     *
     * @param data
     * the data value to convert
     * @return the converted value
     */
    protected fun transposeHIDByte(data: Int): Int {
        // Only the upper bound is checked, so callers must pass a value that is not negative.
        if (data > 0xF) return 0x0
        return TRANSPOSE_HID[data]
    }


}
