package com.beldeto.swdk.auth.v2.service.helper.pacs.converter

/**
 * This class handles the conversion for HID26 card formats.
 * It extends the CustomFormatConverter class.
 */
class HID26Converter : CustomFormatConverter() {

    // Format definitions used for Manchester encoding, raw LF format and Wiegand format
    private var iFormat = listOf(
        "M=  000 001E FFFF FFFF CCCC CCCC CCCC CCCC O",
        "E=M(... ...E xxxx xxxx xxxx .... .... .... .)",
        "O=M(... .... .... .... .... xxxx xxxx xxxx O)",
        "return=\$55 \$55 \$55 \$55 \$1D \$55 \$59 \$55 + manchester(M)"
    )
        .joinToString(";")

    /**
     * Identical to iFormat, except that M is appended without Manchester encoding.
     */
    private var iRawLFFormat = listOf(
        "M=  000 001E FFFF FFFF CCCC CCCC CCCC CCCC O",
        "E=M(... ...E xxxx xxxx xxxx .... .... .... .)",
        "O=M(... .... .... .... .... xxxx xxxx xxxx O)",
        "return=\$55 \$55 \$55 \$55 \$1D \$55 \$59 \$55 + M"
    )
        .joinToString(";")

    // Same as iFormat.
    private var iRawLFWithManchesterDecodedFormat = iFormat

    /**
     * A 26-bit frame without the fixed header. E covers itself and the next 12 bits, and O covers
     * the last 12 bits and itself.
     */
    private var iWiegandFormat = listOf(
        "M=  E FFFF FFFF CCCC CCCC CCCC CCCC O",
        "E=M(E xxxx xxxx xxxx .... .... .... .)",
        "O=M(. .... .... .... xxxx xxxx xxxx O)",
        "return=M"
    )
        .joinToString(";")

    // Registers the formats with the parent converter.
    init {
        super.initData(iFormat, iWiegandFormat, iRawLFFormat, iRawLFWithManchesterDecodedFormat)
    }
}
