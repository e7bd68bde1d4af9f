/*
 * Builds the text patterns for several 37-bit card formats and hands the one chosen by the
 * constructor's code to the inherited initData. Each format code gets four pattern strings, one
 * per inherited map: a full format and a raw LF format built on a 44-position M line, a copy of
 * the full format in the Manchester-decoded map, and a Wiegand format built on the same 37
 * positions without the seven leading 0 positions. Every pattern is a semicolon-joined list of an
 * M layout line, E and O lines that each mark a set of M positions with x, and a return line. All
 * maps must be filled before the lookups at the end of init run.
 */
package com.beldeto.swdk.auth.v2.service.helper.pacs.converter

import java.util.ArrayList

/**
 * The constructor argument code is used only once all eight keys are stored, as the key for the
 * four getter lookups passed to initData.
 */
class HID37Converter(code: String) : CustomFormatConverter() {

    init {
        // format1 also stores the same string under COMPATIBLE itself, so these assignments write
        // again a value that is already in place.
        iFormatMap[H10302] = format1(H10302)
        iFormatMap[COMPATIBLE] = format1(COMPATIBLE)

        // iFormatMap lookups are nullable, so toString() turns the stored String into a non-null
        // value; it equals the pattern format1 has already placed in this map.
        iRawLFFormatWithManchesterDecodedMap[H10302] = iFormatMap[H10302].toString()
        iRawLFFormatWithManchesterDecodedMap[COMPATIBLE] = iFormatMap[COMPATIBLE].toString()

        iRawLFFormatMap[H10302] = iRaw1(H10302)
        iRawLFFormatMap[COMPATIBLE] = iRaw1(COMPATIBLE)

        iWiegandFormatMap[H10302] = iWiegand1(H10302)
        iWiegandFormatMap[COMPATIBLE] = iWiegand1(COMPATIBLE)

        // The remaining codes repeat the same four steps with their own builders: full format, the
        // decoded-map copy of it, raw LF, then Wiegand.
        iFormatMap[H1030X] = iFormat2(H1030X)
        iRawLFFormatWithManchesterDecodedMap[H1030X] = iFormatMap[H1030X].toString()
        iRawLFFormatMap[H1030X] = iRawLF2(H1030X)
        iWiegandFormatMap[H1030X] = iWiegand2(H1030X)

        iFormatMap[H10304] = format3(H10304)
        iRawLFFormatWithManchesterDecodedMap[H10304] = iFormatMap[H10304].toString()
        iRawLFFormatMap[H10304] = iRaw3(H10304)
        iWiegandFormatMap[H10304] = iWiegand3(H10304)

        iFormatMap[P10004] = format4(P10004)
        iRawLFFormatWithManchesterDecodedMap[P10004] = iFormatMap[P10004].toString()
        iRawLFFormatMap[P10004] = iRaw4(P10004)
        iWiegandFormatMap[P10004] = iWiegand4(P10004)

        iFormatMap[S10701] = iFormat5(S10701)
        iRawLFFormatWithManchesterDecodedMap[S10701] = iFormatMap[S10701].toString()
        iRawLFFormatMap[S10701] = raw5(S10701)
        iWiegandFormatMap[S10701] = iWiegand5(S10701)

        iFormatMap[S10401] = format6(S10401)
        iRawLFFormatWithManchesterDecodedMap[S10401] = iFormatMap[S10401].toString()
        iRawLFFormatMap[S10401] = raw6(S10401)
        iWiegandFormatMap[S10401] = iWiegand6(S10401)

        iFormatMap[S10401_WITH_FACILITY] = format7(S10401_WITH_FACILITY)
        iRawLFFormatWithManchesterDecodedMap[S10401_WITH_FACILITY] = iFormatMap[S10401_WITH_FACILITY].toString()
        iRawLFFormatMap[S10401_WITH_FACILITY] = raw7(S10401_WITH_FACILITY)
        iWiegandFormatMap[S10401_WITH_FACILITY] = iWiegand7(S10401_WITH_FACILITY)

        // This must stay the last statement, because the getters read the maps that the lines
        // above fill.
        initData(getFormat(code), getWiegandFormat(code), getRawLFFormat(code), getRawLFFormatWithManchesterDecoded(code))
    }

    /**
     * M has 44 positions: seven fixed 0 positions, E at position 8, 35 C positions at 9–43, and O
     * at 44.
     */
    private fun format1(pCode: String): String {
        val parsePatterns = ArrayList<String>(8)
        parsePatterns.add("M=  0000 000E CCCC CCCC CCCC CCCC CCCC CCCC CCCC CCCC CCCO")
        // E is tied to the 18 x positions 9–26 of M.
        parsePatterns.add("E=M(.... ...E xxxx xxxx xxxx xxxx xx.. .... .... .... ....)")
        // O is tied to the 18 x positions 26–43, so position 26 is marked in both the E and the O
        // line.
        parsePatterns.add("O=M(.... .... .... .... .... .... .xxx xxxx xxxx xxxx xxxO)")
        // The backslash keeps Kotlin from reading $55 as a string template, so the dollar sign
        // stays in the pattern; this full format ends by wrapping M in manchester(), while iRaw1
        // appends M as it is.
        parsePatterns.add("return=\$55 \$55 \$55 \$55 \$1D + manchester(M)")
        val ret = parsePatterns.joinToString(";")
        iFormatMap[pCode] = ret
        // The COMPATIBLE key shares this exact string, so H10302 and HID37_COMPATIBLE resolve to
        // the same pattern.
        iFormatMap[COMPATIBLE] = ret
        iRawLFFormatWithManchesterDecodedMap[pCode] = ret
        iRawLFFormatWithManchesterDecodedMap[COMPATIBLE] = ret

        return ret
    }

    /**
     * Uses the same layout, E and O lines as format1, but its return line appends M without
     * manchester(); it is written to the raw LF map only.
     */
    private fun iRaw1(pCode: String): String {
        val parsePatterns = ArrayList<String>(8)
        parsePatterns.add("M=  0000 000E CCCC CCCC CCCC CCCC CCCC CCCC CCCC CCCC CCCO")
        parsePatterns.add("E=M(.... ...E xxxx xxxx xxxx xxxx xx.. .... .... .... ....)")
        parsePatterns.add("O=M(.... .... .... .... .... .... .xxx xxxx xxxx xxxx xxxO)")
        parsePatterns.add("return=\$55 \$55 \$55 \$55 \$1D + M")
        val ret = parsePatterns.joinToString(";")
        iRawLFFormatMap[pCode] = ret
        iRawLFFormatMap[COMPATIBLE] = ret

        return ret
    }

    /**
     * Drops the seven leading 0 positions, so M has 37 positions with E at 1 and O at 37, and
     * every E and O mask is shifted left by seven; the result is M alone.
     */
    private fun iWiegand1(pCode: String): String {
        val parsePatterns = ArrayList<String>(8)
        parsePatterns.add("M=  E CCCC CCCC CCCC CCCC CCCC CCCC CCCC CCCC CCCO")
        parsePatterns.add("E=M(E xxxx xxxx xxxx xxxx xx.. .... .... .... ....)")
        parsePatterns.add("O=M(. .... .... .... .... .xxx xxxx xxxx xxxx xxxO)")
        parsePatterns.add(RETURN_M)
        val ret = parsePatterns.joinToString(";")
        iWiegandFormatMap[pCode] = ret
        iWiegandFormatMap[COMPATIBLE] = ret

        return ret
    }

    // Format: M=  0000 000E FFFF FFFF FFFF FCCC CCCC CCCC CCCC CCCC CCCO
    // E = M(.... ...E xxxx xxxx xxxx xxxx xx.. .... .... .... ....)
    // O = M(.... .... .... .... .... .... .xxx xxxx xxxx xxxx xxxO)
    // Raw LF format: $55 $55 $55 $55 $1D + m
    // Raw wiegand format: none
    private fun iFormat2(pCode: String): String {
        // Here 13 F positions (9–21) come before 22 C positions (22–43); the E and O masks match
        // those of format1.
        val parsePatterns = ArrayList<String>(8)
        parsePatterns.add("M=  0000 000E FFFF FFFF FFFF FCCC CCCC CCCC CCCC CCCC CCCO")
        parsePatterns.add("E=M(.... ...E xxxx xxxx xxxx xxxx xx.. .... .... .... ....)")
        parsePatterns.add("O=M(.... .... .... .... .... .... .xxx xxxx xxxx xxxx xxxO)")
        parsePatterns.add(RETURN_55_MANCHESTER)
        val ret = parsePatterns.joinToString(";")
        iFormatMap[pCode] = ret
        iRawLFFormatWithManchesterDecodedMap[pCode] = ret

        return ret
    }

    /**
     * This is the raw LF counterpart of iFormat2: the same three lines with the unwrapped M
     * return.
     */
    private fun iRawLF2(pCode: String): String {
        val parsePatterns = ArrayList<String>(8)
        parsePatterns.add("M=  0000 000E FFFF FFFF FFFF FCCC CCCC CCCC CCCC CCCC CCCO")
        parsePatterns.add("E=M(.... ...E xxxx xxxx xxxx xxxx xx.. .... .... .... ....)")
        parsePatterns.add("O=M(.... .... .... .... .... .... .xxx xxxx xxxx xxxx xxxO)")
        parsePatterns.add(RETURN_55_M)
        val ret = parsePatterns.joinToString(";")
        iRawLFFormatMap[pCode] = ret

        return ret
    }

    /**
     * This is the 37-position Wiegand form of the H1030X layout: 13 F positions, 22 C positions,
     * and O at 37.
     */
    private fun iWiegand2(pCode: String): String {
        val parsePatterns = ArrayList<String>(8)
        parsePatterns.add("M=  E FFFF FFFF FFFF FCCC CCCC CCCC CCCC CCCC CCCO")
        parsePatterns.add("E=M(E xxxx xxxx xxxx xxxx xx.. .... .... .... ....)")
        parsePatterns.add("O=M(. .... .... .... .... .xxx xxxx xxxx xxxx xxxO)")
        parsePatterns.add(RETURN_M)
        val ret = parsePatterns.joinToString(";")
        iWiegandFormatMap[pCode] = ret

        return ret
    }

    // Format: M=  0000 000E FFFF FFFF FFFF FFFF CCCC CCCC CCCC CCCC CCCO
    // E = M(.... ...E xxxx xxxx xxxx xxxx xx.. .... .... .... ....)
    // O = M(.... .... .... .... .... .... .xxx xxxx xxxx xxxx xxxO)
    // Raw LF format: $55 $55 $55 $55 $1D + m
    // Raw wiegand format: none
    private fun format3(pCode: String): String {
        // Here there are 16 F positions (9–24) and 19 C positions (25–43) under the same E and O
        // masks as format1.
        val parsePatterns = ArrayList<String>(8)
        parsePatterns.add("M=  0000 000E FFFF FFFF FFFF FFFF CCCC CCCC CCCC CCCC CCCO")
        parsePatterns.add("E=M(.... ...E xxxx xxxx xxxx xxxx xx.. .... .... .... ....)")
        parsePatterns.add("O=M(.... .... .... .... .... .... .xxx xxxx xxxx xxxx xxxO)")
        parsePatterns.add(RETURN_55_MANCHESTER)
        val ret = parsePatterns.joinToString(";")
        iFormatMap[pCode] = ret
        iRawLFFormatWithManchesterDecodedMap[pCode] = ret

        return ret
    }

    private fun iRaw3(pCode: String): String {
        val parsePatterns = ArrayList<String>(8)
        parsePatterns.add("M=  0000 000E FFFF FFFF FFFF FFFF CCCC CCCC CCCC CCCC CCCO")
        parsePatterns.add("E=M(.... ...E xxxx xxxx xxxx xxxx xx.. .... .... .... ....)")
        parsePatterns.add("O=M(.... .... .... .... .... .... .xxx xxxx xxxx xxxx xxxO)")
        parsePatterns.add(RETURN_55_M)
        val ret = parsePatterns.joinToString(";")
        iRawLFFormatMap[pCode] = ret

        return ret
    }

    private fun iWiegand3(pCode: String): String {
        val parsePatterns = ArrayList<String>(8)
        parsePatterns.add("M=  E FFFF FFFF FFFF FFFF CCCC CCCC CCCC CCCC CCCO")
        parsePatterns.add("E=M(E xxxx xxxx xxxx xxxx xx.. .... .... .... ....)")
        parsePatterns.add("O=M(. .... .... .... .... .xxx xxxx xxxx xxxx xxxO)")
        parsePatterns.add(RETURN_M)
        val ret = parsePatterns.joinToString(";")
        iWiegandFormatMap[pCode] = ret

        return ret
    }

    // Format: M=  0000000 FFFF FFFF FFFF FFCC CCCC CCCC CCCC CCCC EEEE E
    // E = M(....... ...x .... ...x .... ...x .... ...x .... E... .)
    // E = M(....... .... x... .... x... .... x... .... x... .E.. .)
    // E = M(....... .... .x.. .... .x.. .... .x.. .... .x.. ..E. .)
    // E = M(....... .... ..x. .... ..x. .... ..x. .... ..x. ...E .)
    // E = M(....... .... ...x .... ...x .... ...x .... ...x .... E)
    // Raw LF Format: $55 $55 $55 $55 $1D + m
    // Raw Wiegand Format: none
    private fun format4(pCode: String): String {
        // Five E lines each pair one of the last five M positions with four positions spaced eight
        // apart; the first one, for example, marks 11, 19, 27 and 35 for E at 40, and the fifth
        // marks 15, 23, 31 and 39 for E at 44.
        val parsePatterns = ArrayList<String>(8)
        // The 44 positions are seven 0 positions, 14 F, 18 C and five trailing E; this layout has
        // no O line at all.
        parsePatterns.add("M=  0000000 FFFF FFFF FFFF FFCC CCCC CCCC CCCC CCCC EEEE E")
        parsePatterns.add("E=M(....... ...x .... ...x .... ...x .... ...x .... E... .)")
        parsePatterns.add("E=M(....... .... x... .... x... .... x... .... x... .E.. .)")
        parsePatterns.add("E=M(....... .... .x.. .... .x.. .... .x.. .... .x.. ..E. .)")
        parsePatterns.add("E=M(....... .... ..x. .... ..x. .... ..x. .... ..x. ...E .)")
        parsePatterns.add("E=M(....... .... ...x .... ...x .... ...x .... ...x .... E)")
        parsePatterns.add(RETURN_55_MANCHESTER)
        val ret = parsePatterns.joinToString(";")
        iFormatMap[pCode] = ret
        iRawLFFormatWithManchesterDecodedMap[pCode] = ret

        return ret
    }

    private fun iRaw4(pCode: String): String {
        val parsePatterns = ArrayList<String>(8)
        parsePatterns.add("M=  0000000 FFFF FFFF FFFF FFCC CCCC CCCC CCCC CCCC EEEE E")
        parsePatterns.add("E=M(....... ...x .... ...x .... ...x .... ...x .... E... .)")
        parsePatterns.add("E=M(....... .... x... .... x... .... x... .... x... .E.. .)")
        parsePatterns.add("E=M(....... .... .x.. .... .x.. .... .x.. .... .x.. ..E. .)")
        parsePatterns.add("E=M(....... .... ..x. .... ..x. .... ..x. .... ..x. ...E .)")
        parsePatterns.add("E=M(....... .... ...x .... ...x .... ...x .... ...x .... E)")
        parsePatterns.add(RETURN_55_M)
        val ret = parsePatterns.joinToString(";")
        iRawLFFormatMap[pCode] = ret

        return ret
    }

    /**
     * With the seven 0 positions removed, every x and E position moves down by seven; the first E
     * line, for example, marks 4, 12, 20 and 28 for E at 33.
     */
    private fun iWiegand4(pCode: String): String {
        val parsePatterns = ArrayList<String>(8)
        parsePatterns.add("M=  FFFF FFFF FFFF FFCC CCCC CCCC CCCC CCCC EEEE E")
        parsePatterns.add("E=M(...x .... ...x .... ...x .... ...x .... E... .)")
        parsePatterns.add("E=M(.... x... .... x... .... x... .... x... .E.. .)")
        parsePatterns.add("E=M(.... .x.. .... .x.. .... .x.. .... .x.. ..E. .)")
        parsePatterns.add("E=M(.... ..x. .... ..x. .... ..x. .... ..x. ...E .)")
        parsePatterns.add("E=M(.... ...x .... ...x .... ...x .... ...x .... E)")
        parsePatterns.add(RETURN_M)
        val ret = parsePatterns.joinToString(";")
        iWiegandFormatMap[pCode] = ret

        return ret
    }

    // Format: M=  0000000 E000 FFFF FFFF FFAA AAAA CCCC CCCC CCCC CCCC O
    // E = M(....... Exxx xxxx xxxx xxxx x... .... .... .... .... .)
    // O = M(....... .... .... .... .... .... xxxx xxxx xxxx xxxx O)
    // Raw LF format: $55 $55 $55 $55 $1D + m
    // Raw Wiegand format: none
    private fun iFormat5(pCode: String): String {
        // After the seven 0 positions come E at 8, three fixed 0 positions, 10 F, 6 A, 16 C and O
        // at 44; E covers x positions 9–24 and O covers 28–43, so the two sets do not overlap.
        val parsePatterns = ArrayList<String>(8)
        parsePatterns.add("M=  0000000 E000 FFFF FFFF FFAA AAAA CCCC CCCC CCCC CCCC O")
        parsePatterns.add("E=M(....... Exxx xxxx xxxx xxxx x... .... .... .... .... .)")
        parsePatterns.add("O=M(....... .... .... .... .... .... xxxx xxxx xxxx xxxx O)")
        parsePatterns.add(RETURN_55_MANCHESTER)
        val ret = parsePatterns.joinToString(";")
        iFormatMap[pCode] = ret
        iRawLFFormatWithManchesterDecodedMap[pCode] = ret

        return ret
    }

    private fun raw5(pCode: String): String {
        val parsePatterns = ArrayList<String>(8)
        parsePatterns.add("M=  0000000 E000 FFFF FFFF FFAA AAAA CCCC CCCC CCCC CCCC O")
        parsePatterns.add("E=M(....... Exxx xxxx xxxx xxxx x... .... .... .... .... .)")
        parsePatterns.add("O=M(....... .... .... .... .... .... xxxx xxxx xxxx xxxx O)")
        parsePatterns.add(RETURN_55_M)
        val ret = parsePatterns.joinToString(";")
        iRawLFFormatMap[pCode] = ret

        return ret
    }

    private fun iWiegand5(pCode: String): String {
        val parsePatterns = ArrayList<String>(8)
        parsePatterns.add("M=  E000 FFFF FFFF FFAA AAAA CCCC CCCC CCCC CCCC O")
        parsePatterns.add("E=M(Exxx xxxx xxxx xxxx x... .... .... .... .... .)")
        parsePatterns.add("O=M(.... .... .... .... .... xxxx xxxx xxxx xxxx O)")
        parsePatterns.add(RETURN_M)
        val ret = parsePatterns.joinToString(";")
        iWiegandFormatMap[pCode] = ret

        return ret
    }

    // Format: M=  0000000 E001 001C CCCC CCCC CCCC CCCC CCCC CCCC CCCC O
    // E = M(....... Exxx xxxx xxxx xxxx xx.. .... .... .... .... .)
    // O = M(....... .... .... .... .... ..xx xxxx xxxx xxxx xxxx O)
    // Raw LF format: $55 $55 $55 $55 $1D + m
    // Raw Wiegand format: none
    private fun format6(pCode: String): String {
        val parsePatterns = ArrayList<String>(8)
        // This layout matches format7 except that the six F positions (9–14) are fixed to 001 001,
        // which leaves 29 C positions, 15–43.
        parsePatterns.add("M=  0000000 E001 001C CCCC CCCC CCCC CCCC CCCC CCCC CCCC O")
        // The E and O lines are shared constants with format7, raw6 and raw7, because their masks
        // are identical; they keep the seven leading dots, so they fit only the 44-position M.
        parsePatterns.add(E_M_EXXX)
        parsePatterns.add(ZERO_M_XXXX_0)
        parsePatterns.add(RETURN_55_MANCHESTER)
        val ret = parsePatterns.joinToString(";")
        iFormatMap[pCode] = ret
        iRawLFFormatWithManchesterDecodedMap[pCode] = ret

        return ret
    }

    private fun raw6(pCode: String): String {
        val parsePatterns = ArrayList<String>(8)
        parsePatterns.add("M=  0000000 E001 001C CCCC CCCC CCCC CCCC CCCC CCCC CCCC O")
        parsePatterns.add(E_M_EXXX)
        parsePatterns.add(ZERO_M_XXXX_0)
        parsePatterns.add(RETURN_55_M)
        val ret = parsePatterns.joinToString(";")
        iRawLFFormatMap[pCode] = ret

        return ret
    }

    private fun iWiegand6(pCode: String): String {
        val parsePatterns = ArrayList<String>(8)
        // This is the Wiegand form of format6: the 001 001 fixed positions and the 29 C positions
        // follow E at 1, with O at 37.
        parsePatterns.add("M=  E001 001C CCCC CCCC CCCC CCCC CCCC CCCC CCCC O")
        parsePatterns.add("E=M(Exxx xxxx xxxx xxxx xx.. .... .... .... .... .)")
        parsePatterns.add("O=M(.... .... .... .... ..xx xxxx xxxx xxxx xxxx O)")
        parsePatterns.add(RETURN_M)
        val ret = parsePatterns.joinToString(";")
        iWiegandFormatMap[pCode] = ret

        return ret
    }

    // Format: M=  0000000 EFFF FFFC CCCC CCCC CCCC CCCC CCCC CCCC CCCC O
    // E = M(....... Exxx xxxx xxxx xxxx xx.. .... .... .... .... .)
    // O = M(....... .... .... .... .... ..xx xxxx xxxx xxxx xxxx O)
    // Raw LF format: $55 $55 $55 $55 $1D + m
    // Raw Wiegand format: none
    private fun format7(pCode: String): String {
        val parsePatterns = ArrayList<String>(8)
        // Six F positions (9–14) sit between E at 8 and 29 C positions (15–43).
        parsePatterns.add("M=  0000000 EFFF FFFC CCCC CCCC CCCC CCCC CCCC CCCC CCCC O")
        parsePatterns.add(E_M_EXXX)
        parsePatterns.add(ZERO_M_XXXX_0)
        parsePatterns.add(RETURN_55_MANCHESTER)
        val ret = parsePatterns.joinToString(";")
        iFormatMap[pCode] = ret
        iRawLFFormatWithManchesterDecodedMap[pCode] = ret

        return ret
    }

    private fun raw7(pCode: String): String {
        val parsePatterns = ArrayList<String>(8)
        parsePatterns.add("M=  0000000 EFFF FFFC CCCC CCCC CCCC CCCC CCCC CCCC CCCC O")
        parsePatterns.add(E_M_EXXX)
        parsePatterns.add(ZERO_M_XXXX_0)
        parsePatterns.add(RETURN_55_M)
        val ret = parsePatterns.joinToString(";")
        iRawLFFormatMap[pCode] = ret

        return ret
    }

    private fun iWiegand7(pCode: String): String {
        val parsePatterns = ArrayList<String>(8)
        // These Wiegand lines are written out in full because the shared E_M_EXXX and
        // ZERO_M_XXXX_0 constants carry the seven-position prefix.
        parsePatterns.add("M=  EFFF FFFC CCCC CCCC CCCC CCCC CCCC CCCC CCCC O")
        parsePatterns.add("E=M(Exxx xxxx xxxx xxxx xx.. .... .... .... .... .)")
        parsePatterns.add("O=M(.... .... .... .... ..xx xxxx xxxx xxxx xxxx O)")
        parsePatterns.add(RETURN_M)
        val ret = parsePatterns.joinToString(";")
        iWiegandFormatMap[pCode] = ret

        return ret
    }

    /**
     * The public codes are the keys under which init stores each format set and the values a
     * caller passes as the constructor's code.
     */
    companion object {

        const val H10302 = "H10302"
        const val COMPATIBLE = "HID37_COMPATIBLE" // Same as H10302
        const val H10304 = "H10304"
        const val H1030X = "H1030X"
        const val S10401 = "S10401"
        const val S10401_WITH_FACILITY = "S10401_WITH_FACILITY"
        const val S10701 = "S10701"
        const val P10004 = "P10004"

        /**
         * This return line appends M as it is after the fixed prefix; it is used by every raw LF
         * builder except iRaw1, which spells out the same text inline.
         */
        private const val RETURN_55_M = "return=\$55 \$55 \$55 \$55 \$1D + M"
        private const val RETURN_55_MANCHESTER = "return=\$55 \$55 \$55 \$55 \$1D + manchester(M)"
        /**
         * The Wiegand builders return M alone, with no prefix.
         */
        private const val RETURN_M = "return=M"
        private const val ZERO_M_XXXX_0 = "O=M(....... .... .... .... .... ..xx xxxx xxxx xxxx xxxx O)"
        private const val E_M_EXXX = "E=M(....... Exxx xxxx xxxx xxxx xx.. .... .... .... .... .)"
        private const val ZERO_M_XXXX = "O=M(.... .... .... .... .... .... .xxx xxxx xxxx xxxx xxxO)"
        private const val ZERO_M_XXX0 = "O=M(. .... .... .... .... .xxx xxxx xxxx xxxx xxxO)"
        private const val E_M_E_XXXX = "E=M(E xxxx xxxx xxxx xxxx xx.. .... .... .... ....)"
        private const val E_M_XXXX = "E=M(.... ...E xxxx xxxx xxxx xxxx xx.. .... .... .... ....)"
    }
}
