/*
 * Builds CASI40 card data by handing four template strings to CustomFormatConverter through
 * initData, and remaps the card serial before card blocks are built. Property initializers run in
 * declaration order before the init block, so every template is already set when initData receives
 * it. Only doCardBlocks is overridden, so the serial remapping applies to card blocks and not to
 * the Wiegand path.
 */
package com.beldeto.swdk.auth.v2.service.helper.pacs.converter

open class CASI40Converter : CustomFormatConverter() {

    /**
     * M starts with nine ones, then ten four-bit groups each followed by an E, then EEEE and a
     * final 0. The first ten E lines make each group's trailing E cover that group's four bits,
     * and the last four make each EEEE bit cover one column across all ten groups. M has 19 C
     * positions, the same width as the 0x7FFFF mask in getTrustCardSerial.
     */
    private var iFormat = listOf(
        "M=  111111111 FFFF E FFFF E FFFF E FFFF E FFFF E FCCC E CCCC E CCCC E CCCC E CCCC E EEEE 0",
        "E=M(......... xxxx E .... . .... . .... . .... . .... . .... . .... . .... . .... . .... .)",
        "E=M(......... .... . xxxx E .... . .... . .... . .... . .... . .... . .... . .... . .... .)",
        "E=M(......... .... . .... . xxxx E .... . .... . .... . .... . .... . .... . .... . .... .)",
        "E=M(......... .... . .... . .... . xxxx E .... . .... . .... . .... . .... . .... . .... .)",
        "E=M(......... .... . .... . .... . .... . xxxx E .... . .... . .... . .... . .... . .... .)",
        "E=M(......... .... . .... . .... . .... . .... . xxxx E .... . .... . .... . .... . .... .)",
        "E=M(......... .... . .... . .... . .... . .... . .... . xxxx E .... . .... . .... . .... .)",
        "E=M(......... .... . .... . .... . .... . .... . .... . .... . xxxx E .... . .... . .... .)",
        "E=M(......... .... . .... . .... . .... . .... . .... . .... . .... . xxxx E .... . .... .)",
        "E=M(......... .... . .... . .... . .... . .... . .... . .... . .... . .... . xxxx E .... .)",
        "E=M(......... x... . x... . x... . x... . x... . x... . x... . x... . x... . x... . E... .)",
        "E=M(......... .x.. . .x.. . .x.. . .x.. . .x.. . .x.. . .x.. . .x.. . .x.. . .x.. . .E.. .)",
        "E=M(......... ..x. . ..x. . ..x. . ..x. . ..x. . ..x. . ..x. . ..x. . ..x. . ..x. . ..E. .)",
        "E=M(......... ...x . ...x . ...x . ...x . ...x . ...x . ...x . ...x . ...x . ...x . ...E .)",
        "return=manchester(M)"
    ).joinToString(";")

    /**
     * Same layout as iFormat, but M is returned without manchester(), so the bits come out
     * unencoded.
     */
    private var iRawLFFormat = listOf(
        "M=  111111111 FFFF E FFFF E FFFF E FFFF E FFFF E FCCC E CCCC E CCCC E CCCC E CCCC E EEEE 0",
        "E=M(......... xxxx E .... . .... . .... . .... . .... . .... . .... . .... . .... . .... .)",
        "E=M(......... .... . xxxx E .... . .... . .... . .... . .... . .... . .... . .... . .... .)",
        "E=M(......... .... . .... . xxxx E .... . .... . .... . .... . .... . .... . .... . .... .)",
        "E=M(......... .... . .... . .... . xxxx E .... . .... . .... . .... . .... . .... . .... .)",
        "E=M(......... .... . .... . .... . .... . xxxx E .... . .... . .... . .... . .... . .... .)",
        "E=M(......... .... . .... . .... . .... . .... . xxxx E .... . .... . .... . .... . .... .)",
        "E=M(......... .... . .... . .... . .... . .... . .... . xxxx E .... . .... . .... . .... .)",
        "E=M(......... .... . .... . .... . .... . .... . .... . .... . xxxx E .... . .... . .... .)",
        "E=M(......... .... . .... . .... . .... . .... . .... . .... . .... . xxxx E .... . .... .)",
        "E=M(......... .... . .... . .... . .... . .... . .... . .... . .... . .... . xxxx E .... .)",
        "E=M(......... x... . x... . x... . x... . x... . x... . x... . x... . x... . x... . E... .)",
        "E=M(......... .x.. . .x.. . .x.. . .x.. . .x.. . .x.. . .x.. . .x.. . .x.. . .x.. . .E.. .)",
        "E=M(......... ..x. . ..x. . ..x. . ..x. . ..x. . ..x. . ..x. . ..x. . ..x. . ..x. . ..E. .)",
        "E=M(......... ...x . ...x . ...x . ...x . ...x . ...x . ...x . ...x . ...x . ...x . ...E .)",
        "return=M"
    ).joinToString(";")

    /**
     * Aliases iFormat, so the Manchester-decoded raw LF variant uses the same template as the main
     * format; this line must follow iFormat to read an already set value.
     */
    private var iRawLFWithManchesterDecodedFormat = iFormat

    /**
     * Forty positions: the leading E covers the first twenty, and the trailing O covers the other
     * thirty-nine.
     */
    private var iWiegandFormat = listOf(
        "M=  ENNN NNNN NNNN NNNN NNNN NNNN NNNN NNNN NNNN NNNO",
        "E=M(Exxx xxxx xxxx xxxx xxxx .... .... .... .... ....)",
        "O=M(xxxx xxxx xxxx xxxx xxxx xxxx xxxx xxxx xxxx xxxO)",
        "return=M"
    ).joinToString(";")

    init {
        super.initData(iFormat, iWiegandFormat, iRawLFFormat, iRawLFWithManchesterDecodedFormat)
    }

    /**
     * Converts the given card number to a trust card serial.
     *
     * @param cardNumber Card number to be converted.
     * @return Trust card serial number.
     */
    private fun getTrustCardSerial(cardNumber: Long): Long {
        val trustCardSerial = 66606L + cardNumber

        // A serial wider than 19 bits keeps only its low 19 bits, so 600000 becomes 75712.
        // Otherwise the serial stays as it is if adding 66606 keeps the sum within 0x3FFFF, so
        // 1000 stays 1000. If not, the sum is used, so 200000 becomes 266606.
        return when {
            cardNumber > 0x7FFFF -> cardNumber and 0x7FFFF
            trustCardSerial <= 0x3FFFF -> cardNumber
            else -> trustCardSerial
        }
    }

    /**
     * Generates card blocks based on the provided facility, card serial, and extension.
     *
     * @param facility Facility identifier.
     * @param cardSerial Card serial number.
     * @param extension Extension value.
     * @return Byte array representing the card blocks.
     */
    override fun doCardBlocks(facility: Long, cardSerial: Long, extension: Long): ByteArray {
        // Only the serial is remapped; facility and extension go to the parent unchanged.
        val trustCardSerial = getTrustCardSerial(cardSerial)
        return super.doCardBlocks(facility, trustCardSerial, extension)
    }

}
