package com.beldeto.swdk.auth.v2.service.helper.pacs.converter

/**
 * code selects which keyed format set reaches initData. All three sets are stored first.
 */
class HID32Converter(code: String) : CustomFormatConverter() {

    companion object {
        const val COMPATIBLE = "HID32_COMPATIBLE"
        const val K11101 = "K11101"
        const val H10348 = "H10348"

        /**
         * Shared by the K11101 and H10348 card formats, where E covers itself and the next 15 bits
         * and O covers the last 15 bits and itself. COMPATIBLE splits 14/16 instead, so it writes
         * its own masks.
         */
        const val E_M_EXX = "E=M(... .Exx xxxx xxxx xxxx x... .... .... .... .)"
        const val ZERO_M_EXX = "O=M(... .... .... .... .... .xxx xxxx xxxx xxxx O)"
        /**
         * Seven fixed header bytes precede the frame, while HID26 uses eight.
         */
        const val RETURN_PLUS_MANCHESTER = "return=\$55 \$55 \$55 \$55 \$1D \$55 \$59 + manchester(M)"
        const val RETURN_PLUS_M = "return=\$55 \$55 \$55 \$55 \$1D \$55 \$59 + M"
        const val RESULT_EQUAL_M = "return=M"
    }

    /**
     * Every map entry must be stored before the initData call at the end of this block, which
     * reads back the entries for code.
     */
    init {
        // Initialize COMPATIBLE format
        // M=  000 1EFF FFFF FFFF FFFF CCCC CCCC CCCC CCCC O
        // E=M(... .Exx xxxx xxxx xxxx .... .... .... .... .)
        // O=M(... .... .... .... .... xxxx xxxx xxxx xxxx O)
        // return=$55 $55 $55 $55 $1D $55 $59 + manchester(M)
        listOf(
            "M=  000 1EFF FFFF FFFF FFFF CCCC CCCC CCCC CCCC O",
            "E=M(... .Exx xxxx xxxx xxxx .... .... .... .... .)",
            "O=M(... .... .... .... .... xxxx xxxx xxxx xxxx O)",
            RETURN_PLUS_MANCHESTER
        ).joinToString(";").also {
            // The Manchester-decoded raw LF map holds the same string as the encoded format,
            // manchester(M) included.
            iFormatMap[COMPATIBLE] = it
            iRawLFFormatWithManchesterDecodedMap[COMPATIBLE] = it
        }

        // Initialize raw LF format for COMPATIBLE
        // "M=  000 1EFF FFFF FFFF FFFF CCCC CCCC CCCC CCCC O"
        // "E=M(... .Exx xxxx xxxx xxxx .... .... .... .... .)"
        // "O=M(... .... .... .... .... xxxx xxxx xxxx xxxx O)"
        // "return=$55 $55 $55 $55 $1D $55 $59 + M"
        listOf(
            "M=  000 1EFF FFFF FFFF FFFF CCCC CCCC CCCC CCCC O",
            "E=M(... .Exx xxxx xxxx xxxx .... .... .... .... .)",
            "O=M(... .... .... .... .... xxxx xxxx xxxx xxxx O)",
            RETURN_PLUS_M
        ).joinToString(";").also {
            // The raw LF format differs only in appending M without Manchester encoding.
            iRawLFFormatMap[COMPATIBLE] = it
        }

        // Initialize Wiegand format for COMPATIBLE
        // "M=  EFF FFFF FFFF FFFF CCCC CCCC CCCC CCCC O"
        // "E=M(Exx xxxx xxxx xxxx .... .... .... .... .)"
        // "O=M(... .... .... .... xxxx xxxx xxxx xxxx O)"
        // "return=M"
        listOf(
            "M=  EFF FFFF FFFF FFFF CCCC CCCC CCCC CCCC O",
            "E=M(Exx xxxx xxxx xxxx .... .... .... .... .)",
            "O=M(... .... .... .... xxxx xxxx xxxx xxxx O)",
            RESULT_EQUAL_M
        ).joinToString(";").also {
            // A 32-bit frame without the 000 1 header, with 14 F and 16 C bits. E covers the first
            // 15 bits and O the last 17.
            iWiegandFormatMap[COMPATIBLE] = it
        }

        // Initialize K11101 format
        // M=  000 1EFF FFFA AAAA AAAA CCCC CCCC CCCC CCCC O
        // E=M(... .Exx xxxx xxxx xxxx x... .... .... .... .)
        // O=M(... .... .... .... .... .xxx xxxx xxxx xxxx O)
        // return=$55 $55 $55 $55 $1D $55 $59 + manchester(M)
        listOf(
            "M=  000 1EFF FFFA AAAA AAAA CCCC CCCC CCCC CCCC O",
            E_M_EXX,
            ZERO_M_EXX,
            RETURN_PLUS_MANCHESTER
        ).joinToString(";").also {
            // K11101 splits the 30 data bits into 5 F, 9 A and 16 C bits.
            iFormatMap[K11101] = it
            iRawLFFormatWithManchesterDecodedMap[K11101] = it
        }

        // Initialize raw LF format for K11101
        // "M=  000 1EFF FFFA AAAA AAAA CCCC CCCC CCCC CCCC O"
        // "E=M(... .Exx xxxx xxxx xxxx x... .... .... .... .)"
        // "O=M(... .... .... .... .... .xxx xxxx xxxx xxxx O)"
        // "return=$55 $55 $55 $55 $1D $55 $59 + M"
        listOf(
            "M=  000 1EFF FFFA AAAA AAAA CCCC CCCC CCCC CCCC O",
            E_M_EXX,
            ZERO_M_EXX,
            RETURN_PLUS_M
        ).joinToString(";").also {
            iRawLFFormatMap[K11101] = it
        }

        // Initialize Wiegand format for K11101
        // "M=  EFF FFFA AAAA AAAA CCCC CCCC CCCC CCCC O"
        // "E=M(Exx xxxx xxxx xxxx x... .... .... .... .)"
        // "O=M(... .... .... .... .xxx xxxx xxxx xxxx O)"
        // "return=M"
        listOf(
            "M=  EFF FFFA AAAA AAAA CCCC CCCC CCCC CCCC O",
            "E=M(Exx xxxx xxxx xxxx x... .... .... .... .)",
            "O=M(... .... .... .... .xxx xxxx xxxx xxxx O)",
            RESULT_EQUAL_M
        ).joinToString(";").also {
            // The Wiegand masks are written inline because the shared constants include the
            // four-position header.
            iWiegandFormatMap[K11101] = it
        }

        // Initialize H10348 format
        // M=  000 1EFF FFFC CCCC CCCC CCCC CCCC CCCC CCCC O
        // E=M(... .Exx xxxx xxxx xxxx x... .... .... .... .)
        // O=M(... .... .... .... .... .xxx xxxx xxxx xxxx O)
        // return=$55 $55 $55 $55 $1D $55 $59 + manchester(M)
        listOf(
            "M=  000 1EFF FFFC CCCC CCCC CCCC CCCC CCCC CCCC O",
            E_M_EXX,
            ZERO_M_EXX,
            RETURN_PLUS_MANCHESTER
        ).joinToString(";").also {
            // H10348 has 5 F and 25 C bits and uses the same parity masks as K11101.
            iFormatMap[H10348] = it
            iRawLFFormatWithManchesterDecodedMap[H10348] = it
        }

        // Initialize raw LF format for H10348
        // "M=  000 1EFF FFFC CCCC CCCC CCCC CCCC CCCC CCCC O"
        // "E=M(... .Exx xxxx xxxx xxxx x... .... .... .... .)"
        // "O=M(... .... .... .... .... .xxx xxxx xxxx xxxx O)"
        // "return=$55 $55 $55 $55 $1D $55 $59 + M"
        listOf(
            "M=  000 1EFF FFFC CCCC CCCC CCCC CCCC CCCC CCCC O",
            E_M_EXX,
            ZERO_M_EXX,
            RETURN_PLUS_M
        ).joinToString(";").also {
            iRawLFFormatMap[H10348] = it
        }

        // Initialize Wiegand format for H10348
        // "M=  EFF FFFC CCCC CCCC CCCC CCCC CCCC CCCC O"
        // "E=M(Exx xxxx xxxx xxxx x... .... .... .... .)"
        // "O=M(... .... .... .... .xxx xxxx xxxx xxxx O)"
        // "return=M"
        listOf(
            "M=  EFF FFFC CCCC CCCC CCCC CCCC CCCC CCCC O",
            "E=M(Exx xxxx xxxx xxxx x... .... .... .... .)",
            "O=M(... .... .... .... .xxx xxxx xxxx xxxx O)",
            RESULT_EQUAL_M
        ).joinToString(";").also {
            iWiegandFormatMap[H10348] = it
        }

        // Initialize the class with the corresponding formats
        super.initData(getFormat(code), getWiegandFormat(code), getRawLFFormat(code), getRawLFFormatWithManchesterDecoded(code))
    }
}
