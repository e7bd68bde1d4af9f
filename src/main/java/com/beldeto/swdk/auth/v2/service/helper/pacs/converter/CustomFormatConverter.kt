/*
 * Builds and reads PACS card bit strings from text format definitions, each a list of "key=value"
 * lines evaluated in order, where the value is a bit template whose markers are filled with
 * facility, extension, card serial, checksum or HID data bits. On encode, genBits walks the lines,
 * fills the markers, applies parity, concatenation, single-bit assignment, manchester, repeat and
 * xor operations, and stores each result under its key so later lines can refer to it. It returns
 * the value of the "return" line, which toBytes or cardWiegandFromBits then packs into bytes. On
 * decode, doDecodeWiegand strips the two-byte header from a Wiegand array and checks the bit
 * length against the format. It then reads the fields back out line by line while verifying parity
 * and checksum. The four format lists are filled through initData or the setters before any encode
 * or decode call.
 */
package com.beldeto.swdk.auth.v2.service.helper.pacs.converter

import com.beldeto.swdk.auth.v2.entities.utils.HexUtil
import com.beldeto.swdk.auth.v2.service.helper.pacs.format.AlignData
import com.beldeto.swdk.auth.v2.service.helper.pacs.utils.CardFormatUtils
import com.beldeto.swdk.auth.v2.service.helper.pacs.utils.Convert
import com.beldeto.swdk.auth.v2.service.helper.pacs.utils.StringUtils
import com.beldeto.swdk.auth.v2.service.helper.pacs.utils.WiegandField
import com.beldeto.swdk.utils.extensions.IntExt.Companion.toBinaryString
import com.beldeto.swdk.utils.extensions.StringExt.Companion.replaceAt
import com.beldeto.swdk.utils.extensions.StringExt.Companion.startsWith
import com.beldeto.swdk.utils.extensions.StringExt.Companion.subToken
import com.beldeto.swdk.utils.extensions.StringExt.Companion.substitute
import kotlin.math.pow

/**
 * Custom PACS format converter.
 */
open class CustomFormatConverter() : PacsConverter() {

    /**
     * Format texts keyed by a code, returned by getFormat and its three siblings; nothing in this
     * class adds entries, and LinkedHashMap keeps them in insertion order.
     */
    protected val iFormatMap: MutableMap<String, String> = LinkedHashMap()
    protected val iWiegandFormatMap: MutableMap<String, String> = LinkedHashMap()
    protected val iRawLFFormatMap: MutableMap<String, String> = LinkedHashMap()
    protected val iRawLFFormatWithManchesterDecodedMap: MutableMap<String, String> = LinkedHashMap()
    /**
     * Trimmed lines of the card-block format, read by doCardBlocks and the formats getter; order
     * matters because genBits evaluates lines top to bottom and a line can only refer to keys set
     * by earlier lines. Null once setFormat(null) has run.
     */
    private var iFormats: MutableList<String>? = ArrayList(8)
    /**
     * Lines of the Wiegand format, used to encode in doCardWiegand and to decode and length-check
     * in doDecodeWiegand and checkIfBitsIsValid, so both directions share one definition.
     */
    private var iWiegandFormats: MutableList<String>? = ArrayList(8)
    /**
     * Lines of the raw LF format, packed by doRawLFData.
     */
    private var iRawLFFormats: MutableList<String>? = ArrayList(8)
    /**
     * Lines of the manchester-decoded raw LF format; when null or empty,
     * doRawLFDataWithManchesterDecoded returns null instead of encoding.
     */
    private var iRawLFWithManchesterDecodedFormats: MutableList<String>? = ArrayList(8)

    /**
     * Runs the no-argument constructor, which creates the empty lists, then fills all four lists
     * in one initData call.
     */
    constructor(
        format: String?,
        wiegand_format: String?,
        rawLFFormat: String?,
        rawLFDataWithManchesterDecoded: String?
    ) : this() {
        initData(format, wiegand_format, rawLFFormat, rawLFDataWithManchesterDecoded)
    }

    /**
     * Result of one decode step. isChanged tells the caller whether the marker was found, value
     * carries the line with the matched marker replaced by the bits read, and idx is the marker
     * position or -1. Only the field that step decodes is filled; the others stay 0.
     */
    private class WiegrandFieldTemp {
        var cardSerial: Long = 0L
        var extend: Long = 0L
        var facility: Long = 0L
        var idx: Int = 0
        var isChanged: Boolean = false
        var value: String = ""
    }

    /**
     * Calls the four setters in turn; each is independent, so a null argument only drops its own
     * list.
     */
    fun initData(
        format: String?,
        wiegandFormat: String?,
        rawLFFormat: String?,
        rawLFDataWithManchesterDecoded: String?
    ) {
        setFormat(format)
        setWiegandFormat(wiegandFormat)
        setRawLFFormat(rawLFFormat)
        setRawLFFormatWithManchesterDecoded(rawLFDataWithManchesterDecoded)
    }

    /**
     * A null format drops the list itself instead of emptying it; otherwise the list is cleared
     * and refilled, so repeated calls replace earlier lines rather than appending to them.
     */
    fun setFormat(format: String?) {
        if (format == null) {
            iFormats = null
            return
        }

        iFormats!!.clear()
        // Each piece is trimmed of leading and trailing characters at or below a space, which
        // covers blanks, tabs and line breaks.
        format.split(*charArrayOf()).forEach { fmt ->
            iFormats!!.add(fmt.trim { it <= ' ' })
        }
    }

    fun setRawLFFormat(format: String?) {
        if (format == null) {
            iRawLFFormats = null
            return
        }

        iRawLFFormats!!.clear()
        format.split(*charArrayOf()).forEach { fmt ->
            iRawLFFormats!!.add(fmt.trim { it <= ' ' })
        }
    }

    /**
     * Unlike the other setters, an empty string is not split, so the list stays empty and
     * doRawLFDataWithManchesterDecoded returns null.
     */
    fun setRawLFFormatWithManchesterDecoded(format: String?) {
        if (format == null) {
            iRawLFWithManchesterDecodedFormats = null
            return
        }

        iRawLFWithManchesterDecodedFormats!!.clear()
        if (!format.isEmpty()) {
            format.split(*charArrayOf()).forEach { fmt ->
                iRawLFWithManchesterDecodedFormats!!.add(fmt.trim { it <= ' ' })
            }
        }
    }

    fun setWiegandFormat(format: String?) {
        if (format == null) {
            iWiegandFormats = null
            return
        }

        iWiegandFormats!!.clear()
        format.split(*charArrayOf()).forEach { fmt ->
            iWiegandFormats!!.add(fmt.trim { it <= ' ' })
        }
    }

    /**
     * The header written by cardWiegandFromBits records the alignment chosen here, so
     * bitsDataFromWiegand can undo it on decode.
     */
    override fun doCardWiegand(facility: Long, cardSerial: Long, extend: Long, alignData: AlignData): ByteArray {
        return cardWiegandFromBits(
            genBits(iWiegandFormats, facility, cardSerial, extend),
            alignData ?: AlignData.LEFT
        )
    }

    override fun doDecodeWiegand(wiegand: ByteArray): WiegandField {
        // Reverses doCardWiegand: the bits are taken out of the header-wrapped array and checked
        // for length before any format line is matched against them.
        val bits = bitsDataFromWiegand(wiegand)
        checkIfBitsIsValid(bits)

        val fmtToFieldValueMap = HashMap<String?, String?>()
        var facility: Long = 0
        var extend: Long = 0
        var cardSerial: Long = 0

        // For every line, the decode steps run in a fixed order and each one sees the value left
        // by the previous step. A later line that decodes the same field overwrites the earlier
        // result.
        iWiegandFormats!!.forEach { wFormat ->
            var key = wFormat.subToken(0, "=")
            var value = wFormat.subToken(1, "=")?.replace(" ", "")!!

            // Facility is looked for first, with idx 0; each later step gets the idx of the last
            // step that matched.
            var retValue = getFacilityCode(value, bits, 0)
            var idx = 0
            if (retValue.isChanged) {
                facility = retValue.facility
                value = retValue.value
                idx = retValue.idx
            }

            retValue = getSiteCode(value, bits, idx)
            if (retValue.isChanged) {
                extend = retValue.extend
                value = retValue.value
                idx = retValue.idx
            }

            retValue = getCardSerialCode(value, bits, idx)
            if (retValue.isChanged) {
                cardSerial = retValue.cardSerial
                value = retValue.value
                idx = retValue.idx
            }

            retValue = getFacilityAndCardSerialCodeForCasi(value, bits, idx)
            if (retValue.isChanged) {
                facility = retValue.facility
                cardSerial = retValue.cardSerial
                value = retValue.value
                idx = retValue.idx
            }

            // The checksum step recomputes the expected bits from the card serial decoded so far,
            // so the card serial or combined step must match on this line or an earlier one;
            // otherwise the check runs against 0.
            retValue = getCheckSumForTouchCom37Bits(value, bits, idx, cardSerial)
            if (retValue.isChanged) {
                value = retValue.value
                idx = retValue.idx
            }

            // Parity lines name an earlier field and a mask; the parity bit is checked against the
            // raw bits and written into the field's stored value, so later parity lines see it.
            if (key.equals("") || key.equals("")) {
                val type = key!![0]
                key = value.subToken(0, "(")
                value = doDecodeWiegandWhenEvenOrOddParityPattern(
                    fmtToFieldValueMap, key, type, value.subToken("(", ")"), bits
                )
            }

            // Decoded lines are kept only so parity lines can look up earlier fields; the returned
            // WiegandField carries just facility, extend and card serial.
            fmtToFieldValueMap[key] = value
        }

        return WiegandField.Builder()
            .facility(facility)
            .extend(extend)
            .cardSerial(cardSerial)
            .build()
    }

    /**
     * Card blocks are right aligned: missing high bits become leading zeros, so the value keeps
     * its numeric weight.
     */
    override fun doCardBlocks(facility: Long, cardSerial: Long, extend: Long): ByteArray {
        return toBytes(genBits(iFormats, facility, cardSerial, extend), AlignData.RIGHT)
    }

    /**
     * Delegates to doCardBlocks; subclasses may override it.
     */
    protected open fun doCardBlocksOld(facility: Long, cardSerial: Long, extend: Long): ByteArray {
        return doCardBlocks(facility, cardSerial, extend)
    }

    /**
     * Same packing as doCardBlocks, but from the raw LF lines.
     */
    override fun doRawLFData(facility: Long, cardSerial: Long, extend: Long): ByteArray {
        return toBytes(genBits(iRawLFFormats, facility, cardSerial, extend), AlignData.RIGHT)
    }

    /**
     * Returns null when the list was set to null or left empty.
     */
    override fun doRawLFDataWithManchesterDecoded(facility: Long, cardSerial: Long, extend: Long): ByteArray? {
        return if (iRawLFWithManchesterDecodedFormats != null && iRawLFWithManchesterDecodedFormats!!.size > 0) {
            toBytes(genBits(iRawLFWithManchesterDecodedFormats, facility, cardSerial, extend), AlignData.RIGHT)
        } else {
            null
        }
    }

    /**
     * Entry point for the HID templates: facility, card serial and extend are all 0, which always
     * passes their range checks, and dataBits fills the HID markers, so it must be non-null when
     * such markers appear.
     */
    fun genBits(formats: List<String>?, dataBits: String?): String? {
        return genBits(formats, 0, 0, 0, dataBits)
    }

    /**
     * Entry point for numeric fields; dataBits is null, so any line with an HID marker fails at
     * its !!.
     */
    private fun genBits(formats: List<String>?, facility: Long, cardSerial: Long, extend: Long): String? {
        return genBits(formats, facility, cardSerial, extend, null)
    }

    private fun genBits(
        formats: List<String>?,
        facility: Long,
        cardSerial: Long,
        extend: Long,
        dataBits: String?
    ): String? {
        try {
            val fmtToFieldValueMap = mutableMapOf<String?, String?>()
            var ret: String? = ""

            // Each line splits at '=' into a key and a template with spaces removed. The
            // substitutions run in a fixed order, so the HID data bits are inserted before the
            // format code and start bit, which depend on the data length.
            formats!!.forEach { wFormat ->
                var key = wFormat.subToken(0, "=")
                var value: String? = wFormat.subToken(1, "=")?.replace(" ", "")

                value = genBitsForFacility(facility, value)
                value = genBitsForExtension(extend, value)
                value = genBitsForCardNumber(cardSerial, value)
                value = genBitsForCasiNumber(facility, cardSerial, value)
                value = genBitsForTouchcomChecksum(cardSerial, value)
                value = genBitsForHidDataBit(dataBits, value)
                value = genBitsForHidFormatCode(dataBits, value)
                value = genBitsForHidStartBit(dataBits, value)

                if (key.equals("") || key.equals("")) {
                    val type = key!![0]
                    key = value.subToken(0, "(")
                    value = handleWhenEvenOrOddParityPattern(
                        fmtToFieldValueMap, key, type, value.subToken("(", ")")
                    )
                }

                // Only templates containing '+' are joined; the pieces may be earlier keys,
                // '$'-prefixed values or nested operations.
                if (value.indexOf('+') != -1) {
                    value = handleConcatenate(fmtToFieldValueMap, value)
                }

                // A "name[i] = name[j]" line copies one bit between two stored fields in place;
                // the template text itself still flows on below.
                checkIfRiEqualMj(fmtToFieldValueMap, key, value)

                // The operations are tried in this order and each works on the previous result, so
                // a manchester result can feed repeat or xor on the same line.
                var fieldValue: String? = setValueWithManchester(fmtToFieldValueMap, value)
                if (fieldValue.startsWith(REPEAT)) {
                    fieldValue = repeat(fmtToFieldValueMap, fieldValue)
                }
                if (fieldValue.startsWith(XOR)) {
                    fieldValue = xor(fmtToFieldValueMap, fieldValue)
                }
                // If the whole result names an earlier key, that field's value is copied in.
                if (fmtToFieldValueMap[fieldValue] != null) {
                    fieldValue = copy(fmtToFieldValueMap, fieldValue)
                }

                // A line keyed "return" sets the result; with several, the last one wins, and with
                // none the result is the empty string.
                if (key == "return") {
                    fieldValue = handleWhenKeyIsReturn(fmtToFieldValueMap, fieldValue)
                    ret = fieldValue
                }
                // Every line, including "return", is stored, so later lines can refer to it by
                // key.
                fmtToFieldValueMap[key] = fieldValue
            }

            return ret
        } catch (e: Exception) {
            // Any failure is rethrown as a plain Exception carrying only the message, so callers
            // see that type whether the cause was a range check or a parse error.
            throw Exception(e.message)
        }
    }

    /**
     * The "return" value may name a stored field; a '$'-prefixed stored value goes through
     * Convert.toBinStr after dropping the '$'. A name not in the map is returned as written.
     */
    private fun handleWhenKeyIsReturn(map: Map<String?, String?>, valueArg: String?): String? {
        var value = valueArg
        val item = map[value]
        if (item != null) {
            value = if (item.startsWith("$")) {
                Convert.toBinStr(item.replace("$", ""))
            } else item
        }
        return value
    }

    /**
     * A non-null blank string skips decoding and ends as ERROR_WIEGAND_EMPTY; any exception from
     * HexUtil.decode becomes ERROR_WIEGAND_FORMAT_INVALID, and an empty decoded array is also
     * reported as empty.
     */
    protected open fun getAndCheckWiegandValid(wiegandHex: String?): ByteArray {
        val wiegand: ByteArray? = try {
            if (wiegandHex != null && wiegandHex.isBlank()) null else HexUtil.decode(wiegandHex ?: "")
        } catch (ex: Exception) {
            throw Exception("ErrorEnum.ERROR_WIEGAND_FORMAT_INVALID")
        }
        if (wiegand == null || wiegand.isEmpty()) {
            throw Exception("ErrorEnum.ERROR_WIEGAND_EMPTY")
        }
        return wiegand
    }

    /**
     * Prepends a two-byte header, the bit count and the alignment value, to the packed bits;
     * bitsDataFromWiegand reads the same layout back. For 26 bits the result is 2 + 4 = 6 bytes.
     */
    private fun cardWiegandFromBits(bits: String?, alignData: AlignData): ByteArray {
        val bits1 = bits?.length ?: 0

        return concat(byteArrayOf(bits1.toByte(), alignData.getValue()), toBytes(bits, alignData))
    }

    /**
     * Rejects empty bits. Then, for each format line the startsWith check selects, the second
     * token with spaces removed must have exactly as many characters as there are bits, since the
     * decode steps index bits by template position.
     */
    private fun checkIfBitsIsValid(bits: String) {
        if (bits.isEmpty()) {
            throw Exception("ErrorEnum.ERROR_WIEGAND_BITS_DATA_EMPTY")
        }
        val bitsLen = bits.length
        for (wFormat in iWiegandFormats!!) {
            if (wFormat.startsWith("")) {
                val fmtBits = wFormat.subToken(1, "")
                if (bitsLen != fmtBits!!.replace(" ", "").length) {
                    throw Exception("bits data length is not match")
                }
            }
        }
    }

    /**
     * Expects byte 0 to hold the bit count and the data to start at byte 2, so at least three
     * bytes are needed. Example: count 26 with four data bytes gives 32 bits; left alignment keeps
     * bits 0..25, otherwise bits 6..31 are kept.
     */
    protected open fun bitsDataFromWiegand(wiegand: ByteArray?): String {
        if (wiegand == null) {
            throw Exception("ErrorEnum.ERROR_WIEGAND_EMPTY")
        } else if (wiegand.size <= 2) {
            throw Exception("ErrorEnum.ERROR_WEIGAND_LENGTH_INVALID")
        }
        // The count byte is signed, so values above 127 read as negative and are rejected along
        // with 0.
        val bLen = wiegand[0].toInt()
        if (bLen <= 0) {
            throw Exception("ErrorEnum.ERROR_BITS_NUMBER_CANNOT_BE_ZERO")
        }
        val alignData = CardFormatUtils.alignDataFromWiegand(wiegand)
        if (alignData == null) {
            throw Exception("ErrorEnum.ERROR_WIEGAND_BITS_DATA_ALIGN_INVALID")
        }
        val binStr = toBits(wiegand.copyOfRange(2, wiegand.size))
        if (binStr.length < bLen) {
            throw Exception("ErrorEnum.ERROR_WIEGAND_BITS_DATA_INVALID")
        }
        val beg = if (alignData === AlignData.LEFT) 0 else binStr.length - bLen
        return binStr.substring(beg, beg + bLen)
    }

    /**
     * Pads the bit string to a whole number of bytes and converts each 8-character group with
     * Convert.toBin. Example: "10110" fills one byte; left alignment pads it to "10110000", right
     * alignment to "00010110". A null bits string fails at the !!.
     */
    protected open fun toBytes(bits: String?, alignData: AlignData): ByteArray {
        val len = (bits!!.length + 7) / 8
        var bs: String = bits
        bs =
            if (alignData === AlignData.LEFT) bs.padEnd(len * 8, '0') else bs.padStart(len * 8, '0')
        val bytes = ByteArray(len)
        var n = 0
        // After padding the length is a multiple of 8, so every chunk is a full 8 characters.
        while (bs.isNotEmpty()) {
            var l = bs.length
            if (l > 8) {
                l = 8
            }
            val b = bs.substring(0, l)
            bytes[n++] = Convert.toBin(b).toByte()
            bs = bs.substring(l)
        }
        return bytes
    }

    /**
     * Concatenates toBinaryString(8) of each byte in array order, so the first byte's bits come
     * first, matching the order toBytes packs them.
     */
    protected open fun toBits(bytes: ByteArray): String {
        var ret = ""
        for (b in bytes) {
            ret += b.toInt().toBinaryString(8)
        }
        return ret
    }

    /**
     * Overridable view of the card-block lines; returns the list itself, not a copy.
     */
    protected open val formats: List<String>?
        get() = iFormats

    /**
     * Collects, in order, the bits at every position where the template has the given character.
     * Example: template "xxCCCx" over bits "101100" picks positions 2..4 and gives "110". The
     * template must be at least as long as bits.
     */
    private fun extractBits(bits: String, patterString: String?, pattern: Char): String {
        val builder = StringBuilder()
        for (i in bits.indices) {
            if (patterString!![i] == pattern) {
                builder.append(bits[i])
            }
        }
        return builder.toString()
    }

    /**
     * Finds the first marker; if a '$' stands one or two characters before it, the template
     * returns unchanged with isChanged false. Otherwise the count of marker characters in the
     * whole template sets the width, and bits are read from the first marker on. Example: first
     * marker at 1 with 4 marker characters takes bits 1..4.
     */
    private fun getFacilityCode(value: String, bits: String, idx: Int): WiegrandFieldTemp {
        val ret = WiegrandFieldTemp()
        ret.value = value
        ret.idx = idx
        val tmpIdx = value.indexOf("")
        ret.idx = tmpIdx
        if (tmpIdx != -1) {
            if (tmpIdx != 0) {
                if (value[tmpIdx - 1] == '$') {
                    return ret
                }
                if (tmpIdx - 2 >= 0 && value[tmpIdx - 2] == '$') {
                    return ret
                }
            }
            var len = 0
            for (i in value.indices) {
                if ("".contains(value[i])) {
                    len++
                }
            }
            val s = bits.substring(tmpIdx, tmpIdx + len)
            ret.facility = Convert.toBin(s)
            ret.value = value.substitute("", s)
            ret.isChanged = true
        }
        return ret
    }

    /**
     * Same steps as getFacilityCode, but the bits read become the extend value.
     */
    private fun getSiteCode(value: String, bits: String, idx: Int): WiegrandFieldTemp {
        val ret = WiegrandFieldTemp()
        ret.value = value
        ret.idx = idx
        val tmpIdx = value.indexOf("")
        ret.idx = tmpIdx
        if (tmpIdx != -1) {
            if (tmpIdx != 0) {
                if (value[tmpIdx - 1] == '$') {
                    return ret
                }
                if (tmpIdx - 2 >= 0 && value[tmpIdx - 2] == '$') {
                    return ret
                }
            }
            var len = 0
            for (i in value.indices) {
                if ("".contains(value[i])) {
                    len++
                }
            }
            val s = bits.substring(tmpIdx, tmpIdx + len)
            ret.extend = Convert.toBin(s)
            ret.value = value.substitute("", s)
            ret.isChanged = true
        }
        return ret
    }

    /**
     * Unlike the facility and site steps, the card serial bits are gathered from every 'C'
     * position through extractBits, so they need not be contiguous.
     */
    private fun getCardSerialCode(value: String, bits: String, idx: Int): WiegrandFieldTemp {
        val ret = WiegrandFieldTemp()
        ret.value = value
        ret.idx = idx
        val tmpIdx = value.indexOf("")
        ret.idx = tmpIdx
        if (tmpIdx != -1) {
            if (tmpIdx != 0) {
                if (value[tmpIdx - 1] == '$') {
                    return ret
                }
                if (tmpIdx - 2 >= 0 && value[tmpIdx - 2] == '$') {
                    return ret
                }
            }
            val serialPattern = extractBits(bits, value, 'C')
            ret.cardSerial = Convert.toBin(serialPattern)
            ret.value = value.substitute("", serialPattern)
            ret.isChanged = true
        }
        return ret
    }

    /**
     * Only a '$' directly before the marker escapes it here. The bits read become a number through
     * Convert.toBin, which is written in decimal and padded to 12 digits.
     */
    private fun getFacilityAndCardSerialCodeForCasi(value: String, bits: String, idx: Int): WiegrandFieldTemp {
        val ret = WiegrandFieldTemp()
        ret.value = value
        ret.idx = idx
        val tmpIdx = value.indexOf("")
        ret.idx = tmpIdx
        if (tmpIdx != -1 && (tmpIdx == 0 || value[tmpIdx - 1] != '$')) {
            var len = 0
            for (i in value.indices) {
                if ("".contains(value[i])) {
                    len++
                }
            }
            val s = bits.substring(tmpIdx, tmpIdx + len)
            var bins = "${Convert.toBin(s)}"
            bins = padStartNumber(bins)
            // the first 6 digits hold the facility, the rest the card serial
            val factilyStr = bins.substring(0, 6)
            // Example: 123000456 pads to "000123000456", giving facility 123 and card serial 456.
            // A number longer than 12 digits leaves all extra digits in the card serial.
            ret.facility = factilyStr.toLongOrNull() ?: 0
            val cardSerialStr = bins.substring(6)
            ret.cardSerial = cardSerialStr.toLongOrNull() ?: 0
            ret.value = value.substitute("", s)
            ret.isChanged = true
        }

        return ret
    }

    /**
     * Only pads; strings of 12 or more digits are kept as they are.
     */
    private fun padStartNumber(number: String): String {
        return if (number.length < 12) number.padStart(12, '0') else number
    }

    /**
     * Recomputes the checksum from the card serial: its bits 16..23, 8..15 and 0..7 are added
     * together with 7. Example: card serial 0x010203 gives 1 + 2 + 3 + 7 = 13. The sum is written
     * at the marker width, cut to its rightmost characters when longer, and must equal the bits
     * read, or decoding throws.
     */
    private fun getCheckSumForTouchCom37Bits(value: String, bits: String, idx: Int, cardSerial: Long): WiegrandFieldTemp {
        val ret = WiegrandFieldTemp()
        ret.value = value
        ret.idx = idx
        ret.idx = value.indexOf("")
        if (ret.idx != -1 && (ret.idx == 0 || value[ret.idx - 1] != '$')) {
            var len = 0
            for (i in value.indices) {
                if ("".contains(value[i])) {
                    len++
                }
            }
            val oldChecksumBits = bits.substring(ret.idx, ret.idx + len)

            val cn1 = (cardSerial shr 16 and 0xff).toInt()
            val cn2 = (cardSerial shr 8 and 0xff).toInt()
            val cn3 = (cardSerial and 0xff).toInt()

            val checkSum = cn1 + cn2 + cn3 + 0x7
            if (checkSum < 0) {
                throw IllegalArgumentException("The checksum value invalid")
            }
            val checkSumBits = Convert.toBinStr(checkSum.toLong(), len)
            val bitsNow = subStringSer(checkSumBits, checkSumBits?.length ?: 0, len)
            checkCheckSum(oldChecksumBits, bitsNow)

            ret.value = value.substitute("", bitsNow!!)
            ret.isChanged = true
        }
        return ret
    }

    /**
     * Keeps the last num characters when the string is longer than num; otherwise returns it
     * unchanged.
     */
    private fun subStringSer(ser: String?, len: Int, num: Int): String? {
        return if (len > num)
            StringUtils.substring(ser, len - num)
        else
            ser
    }

    /**
     * Plain string comparison, so both sides must match in width as well as in bits.
     */
    private fun checkCheckSum(checksumBits: String?, ser: String?) {
        if (checksumBits != ser)
            throw Exception("The checksum is not match")
    }

    /**
     * The total length counts each dataBits character twice plus the format code and sync code
     * bits. Example: 37 characters give 74 + 14 + 8 = 96, the short length, so the code is 0; 30
     * characters give 82, so the code is 1.
     */
    private fun getFormatCodeValue(dataBits: String?): Int {
        val dataBitLen = dataBits!!.length * 2 + HID_FORMAT_CODE_BIT + HID_SYNC_CODE_BIT
        return if (dataBitLen == HID_SHORT_FORMAT_BIT || dataBitLen == HID_LONG_FORMAT_BIT) 0 else 1
    }

    /**
     * Fills the facility marker with the facility in binary, using as many bits as the template
     * has marker characters. Example: 8 marker characters allow 0..255, so 300 throws.
     */
    private fun genBitsForFacility(facility: Long, valueArg: String?): String {
        var value = valueArg!!
        val idx = value.indexOf("")
        if (idx != -1) {
            // skip the pattern when it is escaped with '$'
            if (idx != 0) {
                if (value[idx - 1] == '$') {
                    return value
                }
                if (idx - 2 >= 0 && value[idx - 2] == '$') {
                    return value
                }
            }
            var len = 0
            for (i in value.indices) {
                if ("".contains(value[i])) {
                    len++
                }
            }
            // 2^len - 1 is the largest value that fits the marker width.
            val max = 2.0.pow(len.toDouble()).toLong() - 1
            if (facility < 0 || facility > max) {
                throw IllegalArgumentException("The facility value must be in range [0.. $max]")
            }
            val binStr: String = Convert.toBinStr(facility, len)
            value = value.substitute("", binStr)
        }
        return value
    }

    /**
     * Same rules as genBitsForFacility, applied to the extend value.
     */
    private fun genBitsForExtension(extend: Long, valueArg: String?): String {
        var value = valueArg!!
        val idx = value.indexOf("")
        if (idx != -1) {
            if (idx != 0) {
                if (value[idx - 1] == '$') {
                    return value
                }
                if (idx - 2 >= 0 && value[idx - 2] == '$') {
                    return value
                }
            }
            var len = 0
            for (i in value.indices) {
                if ("".contains(value[i])) {
                    len++
                }
            }
            val max = 2.0.pow(len.toDouble()).toLong() - 1
            if (extend < 0 || extend > max) {
                throw IllegalArgumentException("The extend value must be in range [0..$max]")
            }

            val binString = Convert.toBinStr(extend, len)
            value = value.substitute("", binString)
        }

        return value
    }

    /**
     * Same rules as genBitsForFacility, applied to the card serial.
     */
    private fun genBitsForCardNumber(cardSerial: Long, valueArg: String?): String {
        var value = valueArg!!
        val idx = value.indexOf("")
        if (idx != -1) {
            if (idx != 0) {
                if (value[idx - 1] == '$') {
                    return value
                }
                if (idx - 2 >= 0 && value[idx - 2] == '$') {
                    return value
                }
            }
            var len = 0
            for (i in value.indices) {
                if ("".contains(value[i])) {
                    len++
                }
            }
            val max = 2.0.pow(len.toDouble()).toLong() - 1
            if (cardSerial < 0 || cardSerial > max) {
                throw IllegalArgumentException("The card serial value must be in range [0..$max]")
            }
            val binStr: String = Convert.toBinStr(cardSerial, len)
            value = value.substitute("", binStr)
        }
        return value
    }

    /**
     * Joins facility and card serial as two six-digit decimal numbers and writes the combined
     * number in binary. Example: facility 123 and card 456 give 000123000456, the number
     * 123000456, which must fit the marker width. getFacilityAndCardSerialCodeForCasi splits it
     * back.
     */
    private fun genBitsForCasiNumber(facility: Long, cardSerial: Long, valueArg: String?): String {
        var value = valueArg!!
        val idx = value.indexOf("")
        if (idx != -1) {
            if (idx == 0 || value[idx - 1] != '$') {
                var len = 0
                for (i in value.indices) {
                    if ("".contains(value[i])) {
                        len++
                    }
                }
                val max = 2.0.pow(len.toDouble()).toLong() - 1

                // facility and card serial are joined as two 6-digit decimal numbers
                val sfacility = "$facility"
                if (sfacility.length > 6)
                    throw Exception("facility must be lesser 7 digits")
                val pad1 = sfacility.padStart(6, '0')
                val scard = "$cardSerial"
                if (scard.length > 6)
                    throw Exception("card number must be lesser 7 digits")
                val sfacilityScard = pad1 + scard.padStart(6, '0')
                val nfacilityScard = sfacilityScard.toLongOrNull() ?: 0
                if (nfacilityScard < 0 || nfacilityScard > max) {
                    throw IllegalArgumentException("The facility or card serial value invalid")
                }

                val binStr: String = Convert.toBinStr(nfacilityScard, len)
                value = value.substitute("", binStr)
            }
        }
        return value
    }

    /**
     * Writes the sum getCheckSumForTouchCom37Bits checks: the three low bytes of the card serial
     * plus 7. When Convert.toBinStr returns more characters than the marker width, only the
     * rightmost ones are kept, so high sum bits are dropped.
     */
    private fun genBitsForTouchcomChecksum(cardSerial: Long, valueArg: String?): String {
        var value = valueArg!!
        val idx = value.indexOf("")
        if (idx != -1) {
            if (idx == 0 || value[idx - 1] != '$') {
                var len = 0
                for (i in value.indices) {
                    if ("".contains(value[i])) {
                        len++
                    }
                }
                val cn1 = (cardSerial shr 16 and 0xff).toInt()
                val cn2 = (cardSerial shr 8 and 0xff).toInt()
                val cn3 = (cardSerial and 0xff).toInt()
                val checkSum = cn1 + cn2 + cn3 + 0x7
                if (checkSum < 0) {
                    throw IllegalArgumentException("The checksum value invalid")
                }

                var bits: String? = Convert.toBinStr(checkSum.toLong(), len)
                val bitsLen = bits?.length ?: 0
                if (bitsLen > len) {
                    bits = StringUtils.substring(bits, bitsLen - len)
                }
                value = value.substitute("", bits!!)
            }
        }
        return value
    }

    /**
     * Writes the 0-or-1 code from getFormatCodeValue in binary at the marker width; the range
     * check only fails when that width cannot hold the code.
     */
    private fun genBitsForHidFormatCode(dataBits: String?, valueArg: String?): String {
        var value = valueArg!!
        val idx = value.indexOf("")
        if (idx != -1 && (idx == 0 || value[idx - 1] != '$')) {
            val formatCodeValue = getFormatCodeValue(dataBits)

            var len = 0
            for (i in value.indices) {
                if ("".contains(value[i])) {
                    len++
                }
            }
            val max = 2.0.pow(len.toDouble()).toLong() - 1
            if (formatCodeValue < 0 || formatCodeValue > max) {
                throw IllegalArgumentException("The format code value must be in range [0..$max]")
            }
            val binString = Convert.toBinStr(formatCodeValue.toLong(), len)
            value = value.substitute("", binString)
        }
        return value
    }

    /**
     * Fills the start-bit marker so the HID data reaches a fixed total length. When the total is
     * already 96 or 192, no padding is added. Otherwise the gap up to 96, or up to 192 for totals
     * from 97, is halved and Convert.toBinStr(1, gap / 2) fills the marker. Example: 30 data
     * characters give 82, a gap of 14 and a 7-bit padding.
     */
    private fun genBitsForHidStartBit(dataBits: String?, valueArg: String?): String {
        var value = valueArg!!
        val idx = value.indexOf("")
        if (idx != -1 && (idx == 0 || value[idx - 1] != '$')) {
            val dataBitLen = dataBits!!.length * 2 + HID_FORMAT_CODE_BIT + HID_SYNC_CODE_BIT

            val formatCodeValue = getFormatCodeValue(dataBits)
            if (formatCodeValue == 0) {
                value = value.replace("", "")
            } else {
                var start = 0
                if (dataBitLen < HID_SHORT_FORMAT_BIT) {
                    start = HID_SHORT_FORMAT_BIT - dataBitLen
                } else if ((97 <= dataBitLen) && (dataBitLen < HID_LONG_FORMAT_BIT)) {
                    start = HID_LONG_FORMAT_BIT - dataBitLen
                } else if (dataBitLen > HID_LONG_FORMAT_BIT) {
                    throw Exception("ErrorEnum.ERROR_DATA_BIT_LENGTH_IS_INVALID")
                }
                val len = start / 2
                val padding = Convert.toBinStr(1, len)
                value = value.replace("", padding)
            }
        }
        return value
    }

    /**
     * Inserts dataBits verbatim; this runs before the format code and start bit steps, which only
     * use the length of dataBits.
     */
    private fun genBitsForHidDataBit(dataBits: String?, valueArg: String?): String {
        var value = valueArg!!
        val idx = value.indexOf("")
        if (idx != -1 && (idx == 0 || value[idx - 1] != '$')) {
            value = value.replace("", dataBits!!)
        }
        return value
    }

    /**
     * Builds the value piece by piece. A piece naming a stored key takes that key's value, a
     * complete manchester, repeat or xor call is evaluated, and a '$'-prefixed piece goes through
     * Convert.toBinStr without the '$'. Pieces are joined in the order written.
     */
    private fun handleConcatenate(map: Map<String?, String?>, valueArg: String?): String {
        val concatStrings = valueArg!!.split(*charArrayOf())
        var value = ""
        for (k in concatStrings.indices) {
            var v: String? = map[concatStrings[k]] ?: concatStrings[k]

            if (v.startsWith(MANCHESTER, REPEAT, XOR) &&
                v != null && v.endsWith(")")
            ) {
                v = setValueWithManchester(map, v)
                if (v.startsWith(REPEAT)) {
                    v = repeat(map, v)
                }
                if (v.startsWith(XOR)) {
                    v = xor(map, v)
                }
            }
            if (v.startsWith("$")) {
                v = Convert.toBinStr(v?.replace("$", "") ?: "")
            }
            value += v
        }
        return value
    }

    /**
     * Only manchester calls are handled here; anything else comes back unchanged.
     */
    private fun setValueWithManchester(map: Map<String?, String?>, valueArg: String): String {
        var value = valueArg
        if (value.startsWith(MANCHESTER)) {
            value = manchester(map, value)
        }
        return value
    }

    /**
     * Takes the argument inside manchester(...) and resolves it as a stored key when one exists.
     * It doubles every bit with repeat(.., 1), then xors the result with the fixed mask token
     * written here. Example: "101" doubles to "110011" before the xor.
     */
    private fun manchester(map: Map<String?, String?>, value: String?): String {
        val pn1 = value.subToken(MANCHESTER, ")")
        val pn2 = map[pn1] ?: pn1
        val v1 = repeat(map, "repeat($pn2, 1)")
        return xor(map, "xor($v1, $55)")
    }

    /**
     * Parses "repeat(arg, n)", where arg may be a key, a literal or a nested call. Every group of
     * n bits is written twice, so "1011" with n = 2 becomes "10101111". The length must be a
     * multiple of n, or substring throws. A missing or non-positive n returns arg's value
     * unchanged, and non-numeric n throws NumberFormatException.
     */
    private fun repeat(map: Map<String?, String?>, value: String?): String? {
        val values = value.subToken(REPEAT, ")")
        var pn1: String? = values.subToken(0, ",")
        // A nested call as first argument is rebuilt as prefix plus the text subToken finds
        // between '(' and ')', so get can evaluate it.
        if (pn1.startsWith(MANCHESTER, REPEAT, XOR)) {
            pn1 = pn1!!.substring(0, pn1.indexOf("(") + 1)
            pn1 += values.subToken("(", ")") + ")"
        }
        val pn2 = get(map, pn1, values)
        // The count is whatever follows the first argument and its comma.
        val pn3: String? = values.subToken(1, "$pn1,")
        val pNum = pn3?.trim()?.toInt()
        var ret = pn2
        if (pNum != null && pNum > 0) {
            // every group of pNum bits is written twice
            var b = ""
            while (ret != null && ret.isNotEmpty()) {
                val temp = ret.substring(0, pNum)
                b += temp
                b += temp
                ret = ret.substring(pNum)
            }
            ret = b
        }
        return ret
    }

    /**
     * Parses "xor(arg, mask)", where the mask is hex text with an optional '$' turned into
     * pValue.length / 2 * 8 binary digits; integer division makes "$AB" and "AB" both 8 bits. The
     * mask is repeated to cover arg and compared bit by bit. Example: "11001100" with mask "1010"
     * uses "10101010" and gives "01100110".
     */
    private fun xor(map: Map<String?, String?>, value: String?): String {
        val values = value.subToken(XOR, ")")
        var pn1: String? = values.subToken(0, ",")
        if (pn1.startsWith(MANCHESTER, REPEAT, XOR)) {
            pn1 = pn1!!.substring(0, pn1.indexOf("(") + 1)
            pn1 += values.subToken("(", ")") + ")"
        }
        val pn2 = get(map, pn1, values)
        val pn3 = values.subToken(1, "$pn1,")
        val pValue = pn3!!.trim()
        val vVppValue: String = if (pValue.startsWith("$")) pValue.substring(1) else pValue
        val pValue1 = Convert.toBinStr(Convert.toHex(vVppValue), pValue.length / 2 * 8)
        // the mask is repeated until it covers the whole value
        var maskStr = pValue1
        // Doubling may overshoot the arg length; only the first arg.length mask bits are used. An
        // empty arg gives an empty result.
        while (maskStr.length < pn2!!.length) {
            maskStr += maskStr
        }
        var ret = ""
        for (i in pn2.indices) {
            ret += if (pn2[i] == maskStr[i]) "0" else "1"
        }
        return ret
    }

    /**
     * Fires only when both sides have the "name[index]" shape; the bit copy is done in place on
     * the stored field.
     */
    private fun checkIfRiEqualMj(map: MutableMap<String?, String?>, key: String?, value: String) {
        // ri = mj
        if (key?.indexOf('[') != -1 && key?.endsWith("]") == true &&
            value.indexOf('[') != -1 && value.endsWith("]")
        ) {
            assign(map, key, value)
        }
    }

    private fun doDecodeWiegandWhenEvenOrOddParityPattern(
        map: Map<String?, String?>,
        keyArg: String?,
        type: Char,
        valueArg: String?,
        bits: String
    ): String {
        // Same parity count as handleWhenEvenOrOddParityPattern, but the bit at the type position
        // in the raw bits must equal the computed bit, or decoding throws.
        var parity = if (type == 'E') 0 else 1
        val v: String? = map[keyArg]
        var idx = -1
        for (i in valueArg!!.indices) {
            if (valueArg[i] == type) {
                idx = i
            } else if (valueArg[i] == 'x') {
                if (v!![i] == '1') {
                    parity++
                }
            }
        }
        val parityBit = parity and 1
        // idx is the last position of the type character in the mask; with none it stays -1 and
        // substring throws.
        val bitI = bits.substring(idx, idx + 1)
        if (bitI != parityBit.toString()) {
            throw Exception("The parity bits '$type' is not match.")
        }
        return v.replaceAt("$type", "$parityBit", idx)
    }

    private fun handleWhenEvenOrOddParityPattern(
        map: Map<String?, String?>,
        keyArg: String?,
        type: Char,
        valueArg: String?
    ): String {
        // Type 'E' starts the count at 0 and any other type at 1. Each 'x' position whose stored
        // field bit is '1' adds one, and the low bit of the count is written at the type position.
        // Example: mask "xxxE" over "110E" counts two ones, giving 0 for 'E' and 1 for any other
        // type.
        var parity = if (type == 'E') 0 else 1
        val v: String? = map[keyArg]
        var idx = -1
        for (i in valueArg!!.indices) {
            if (valueArg[i] == type) {
                idx = i
            } else if (valueArg[i] == 'x') {
                if (v!![i] == '1') {
                    parity++
                }
            }
        }
        return v.replaceAt("$type", "${parity and 1}", idx)
    }

    /**
     * Resolves an argument of repeat or xor: a stored key gives its value, a nested call is
     * evaluated recursively, and anything else is returned as written.
     */
    private fun get(map: Map<String?, String?>, keyArg: String?, value: String?): String? {
        val key = keyArg
        var v = map[key] ?: key

        if (key.startsWith(MANCHESTER)) {
            var pn = value.subToken(MANCHESTER, ")")
            pn = "manchester(${pn})"
            v = manchester(map, pn)
        }
        if (key.startsWith(REPEAT)) {
            var pn = value.subToken(REPEAT, ")")
            pn = "repeat(${pn})"
            v = repeat(map, pn)
        }
        if (key.startsWith(XOR)) {
            var pn = value.subToken(XOR, ")")
            pn = "xor(${pn})"
            v = xor(map, pn)
        }
        return v
    }

    /**
     * Called only when the whole value is a stored key; '$'-prefixed stored values become bits
     * through Convert.toBinStr.
     */
    private fun copy(map: Map<String?, String?>, valueArg: String?): String? {
        var value = map[valueArg]
        if (value.startsWith("$")) {
            val v = value?.replace("$", "") ?: ""
            value = Convert.toBinStr(v)
        }
        return value
    }

    /**
     * Replaces one bit of field ki with one bit of field mj. Example: "a[0] = b[3]" with two 8-bit
     * fields puts b's character 4 into a's character 7. Both fields must already be stored, or the
     * !! throws.
     */
    private fun assign(map: MutableMap<String?, String?>, key: String?, value: String) {
        val ki = key.subToken(0, "[")
        val mj = value.subToken(0, "[")

        val vRi = map[ki]
        val vMj = map[mj]

        // bit indexes are counted from the right end
        val riBeg = vRi!!.length - key.subToken("[", "]")?.toInt()!! - 1
        val mjBeg = vMj!!.length - value.subToken("[", "]")?.toInt()!! - 1
        val vDi = vRi.substring(0, riBeg) + vMj.substring(mjBeg, mjBeg + 1) + vRi.substring(riBeg + 1)
        map[ki] = vDi
    }

    protected fun getFormat(code: String): String? {
        // require turns an empty or unknown code into IllegalArgumentException, so only stored
        // texts are returned.
        require(code.length > 0) { REQUIRED_PARAM_CODE }
        require(iFormatMap.containsKey(code)) { "Not supported the format code: $code" }
        return iFormatMap[code]
    }

    protected fun getWiegandFormat(code: String): String? {
        // Same checks as getFormat, against the Wiegand map.
        require(code.length > 0) { REQUIRED_PARAM_CODE }
        require(iWiegandFormatMap.containsKey(code)) { "Not supported the format code: $code" }
        return iWiegandFormatMap[code]
    }

    protected fun getRawLFFormat(code: String): String? {
        // Same checks as getFormat, against the raw LF map.
        require(code.length > 0) { REQUIRED_PARAM_CODE }
        require(iRawLFFormatMap.containsKey(code)) { "Not supported the format code: $code" }
        return iRawLFFormatMap[code]
    }

    protected fun getRawLFFormatWithManchesterDecoded(code: String): String? {
        // Same checks as getFormat, against the manchester-decoded raw LF map.
        require(code.length > 0) { REQUIRED_PARAM_CODE }
        require(
            iRawLFFormatWithManchesterDecodedMap.containsKey(
                code
            )
        ) { "Not supported the format code: $code" }
        return iRawLFFormatWithManchesterDecodedMap[code]
    }

    /**
     * Returns the live list, or null after setRawLFFormat(null).
     */
    open fun getRawLFFormats(): List<String>? {
        return iRawLFFormats
    }

    private fun concat(a: ByteArray, b: ByteArray): ByteArray {
        // Copies a into a new array sized for both, then writes b after it. Example: a 2-byte
        // header plus 4 data bytes gives 6 bytes.
        return b.copyInto(a.copyOf(a.size + b.size), a.size, 0, b.size)
    }

    companion object {
        /**
         * The prefixes include '(' so startsWith only matches call syntax and subToken can cut out
         * the argument list.
         */
        private const val MANCHESTER = "manchester("
        private const val REPEAT = "repeat("
        private const val XOR = "xor("

        private const val EVEN_PARITY_PATTERN = ""
        private const val ODD_PARITY_PATTERN = ""
        private const val CARD_NUMBER_PATTERN = ""
        private const val CASI_NUMBER_PATTERN = ""
        private const val TOUCHCOM_CHECKSUM_PATTERN = ""
        private const val FACILITY_PATTERN = ""
        private const val EXTENSION_PATTERN = ""
        private const val HID_START_BIT_PATTERN = ""
        private const val HID_DATA_BIT_PATTERN = ""
        private const val HID_FORMAT_CODE_PATTERN = ""
        /**
         * Total HID lengths used by getFormatCodeValue and genBitsForHidStartBit, which add the
         * sync and format code widths to twice the data length.
         */
        private const val HID_LONG_FORMAT_BIT = 192
        private const val HID_SHORT_FORMAT_BIT = 96
        private const val HID_SYNC_CODE_BIT = 8
        private const val HID_FORMAT_CODE_BIT = 14
        private const val REQUIRED_PARAM_CODE = "Required parameter 'code'"
    }
}
