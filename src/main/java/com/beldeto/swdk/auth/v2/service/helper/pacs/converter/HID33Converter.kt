package com.beldeto.swdk.auth.v2.service.helper.pacs.converter

/**
 * Converter for HID33 formats. It uses defined formatting strings to convert card data,
 * depending on the requested format.
 *
 * In these formatting strings 'E' and 'O' are parity bits, and an 'x' in an E or O line
 * marks a bit covered by that parity bit.
 *
 * In the class constructor, formatting strings are configured for the D10202 format.
 *
 * The class extends the CustomFormatConverter class which provides the necessary methods
 * to perform data conversion according to the provided format.
 *
 * @param code The identifier for the desired format, e.g. [D10202].
 */
class HID33Converter(code: String) : CustomFormatConverter() {

    companion object {

        const val COMPATIBLE = "HID33_COMPATIBLE"
        const val D10202 = "D10202"

    }

    /**
     * All D10202 entries must be stored before initData below reads them back for code.
     */
    init {
        // Configure the format for D10202 type
        listOf(
            "M=  001 EFFF FFFF CCCC CCCC CCCC CCCC CCCC CCCC O",
            "E=M(... Exxx xxxx xxxx xxx. .... .... .... .... .)",
            "O=M(... .... .... .... ...x xxxx xxxx xxxx xxxx O)",
            "return=\$55 \$55 \$55 \$55 \$1D \$55 \$59 + manchester(M)"
        )
            .joinToString(";").also {
                // The same string feeds the Manchester-decoded raw LF map, manchester(M) included.
                iFormatMap[D10202] = it
                iRawLFFormatWithManchesterDecodedMap[D10202] = it
                iFormatMap[COMPATIBLE] = it
                iRawLFFormatWithManchesterDecodedMap[COMPATIBLE] = it
            }

        // Configure the raw format for D10202 type
        listOf(
            "M=  001 EFFF FFFF CCCC CCCC CCCC CCCC CCCC CCCC O",
            "E=M(... Exxx xxxx xxxx xxx. .... .... .... .... .)",
            "O=M(... .... .... .... ...x xxxx xxxx xxxx xxxx O)",
            "return=\$55 \$55 \$55 \$55 \$1D \$55 \$59 + M"
        )
            .joinToString(";").also {
                // The raw LF format differs only in appending M without Manchester encoding.
                iRawLFFormatMap[D10202] = it
                iRawLFFormatMap[COMPATIBLE] = it
            }

        // Configure the Wiegand format for D10202 type
        listOf(
            "M=  EFFF FFFF CCCC CCCC CCCC CCCC CCCC CCCC O",
            "E=M(Exxx xxxx xxxx xxx. .... .... .... .... .)",
            "O=M(.... .... .... ...x xxxx xxxx xxxx xxxx O)",
            "return=M"
        )
            .joinToString(";").also {
                // A 33-bit frame without the 001 header, with 7 F and 24 C bits. E covers itself
                // and the next 14 bits, and O covers the last 17 bits and itself.
                iWiegandFormatMap[D10202] = it
                iWiegandFormatMap[COMPATIBLE] = it
            }

        // Initialize the data with the corresponding formats
        initData(
            format = getFormat(code),
            wiegandFormat = getWiegandFormat(code),
            rawLFFormat = getRawLFFormat(code),
            rawLFDataWithManchesterDecoded = getRawLFFormatWithManchesterDecoded(code)
        )
    }
}
