/*
 * Builds one fixed set of patterns for a 48-position card layout and passes it to the inherited
 * initData as the instance is created. The full format and the raw LF format share a 48-position
 * M, two F/C ranges, one E line and two O lines, and differ only in whether the return wraps M in
 * manchester(). The Wiegand format uses the same M and masks but returns M alone. The four
 * nullable fields hold the strings between the create calls and initData.
 */
package com.beldeto.swdk.auth.v2.service.helper.pacs.converter

import java.util.ArrayList

class HID48Converter : CustomFormatConverter() {

    private var iFormat: String? = null
    private var iWiegandFormat: String? = null
    private var iRawLFFormat: String? = null
    private var iRawLFWithManchesterDecodedFormat: String? = null

    /**
     * The three create calls must run before initData, because until they do the four fields are
     * still null; createFormat also fills the decoded-format field.
     */
    init {
        createFormat()
        createRawLFFormat()
        createWiegandFormat()
        initData(iFormat, iWiegandFormat, iRawLFFormat, iRawLFWithManchesterDecodedFormat)
    }

    private fun createFormat() {
        val parsePatterns = ArrayList<String>(8)
        // Positions are O at 1 and 48, E at 2, 22 F positions (3–24) and 23 C positions (25–47).
        parsePatterns.add("M=  OEFF FFFF FFFF FFFF FFFF FFFF CCCC CCCC CCCC CCCC CCCC CCCO")
        parsePatterns.add(E_EX)
        parsePatterns.add(ZERO_M_XX)
        parsePatterns.add(ZERO_M_0XXX)
        parsePatterns.add("return=\$55 \$55 \$55 \$55 \$1D \$96 \$A9 \$55 \$55 \$55 \$55 \$55 \$55 \$55 \$55 \$56 + manchester(M)")
        iFormat = parsePatterns.joinToString(";")
        iRawLFWithManchesterDecodedFormat = iFormat
    }

    private fun createRawLFFormat() {
        val parsePatterns = ArrayList<String>(8)
        parsePatterns.add("M=  OEFF FFFF FFFF FFFF FFFF FFFF CCCC CCCC CCCC CCCC CCCC CCCO")
        parsePatterns.add(E_EX)
        parsePatterns.add(ZERO_M_XX)
        parsePatterns.add(ZERO_M_0XXX)
        parsePatterns.add("return=\$55 \$55 \$55 \$55 \$1D \$96 \$A9 \$55 \$55 \$55 \$55 \$55 \$55 \$55 \$55 \$56 + M")
        iRawLFFormat = parsePatterns.joinToString(";")
    }

    private fun createWiegandFormat() {
        val parsePatterns = ArrayList<String>(8)
        parsePatterns.add(M_OEFF_CCC0)
        parsePatterns.add(E_EX)
        parsePatterns.add(ZERO_M_XX)
        parsePatterns.add(ZERO_M_0XXX)
        parsePatterns.add("return=M")
        iWiegandFormat = parsePatterns.joinToString(";")
    }

    companion object {
        /**
         * E takes two of every three positions, starting 4, 5, 7, 8 and ending 46, 47, while the
         * first O line marks 3, 4, 6, 7 and so on up to 45, 46.
         */
        private const val E_EX = "E=M(.E.x x.xx .xx. xx.x x.xx .xx. xx.x x.xx .xx. xx.x x.xx .xx.)"
        /**
         * This second O line marks every position from 2 to 48 as x, so it is paired with O at
         * position 1.
         */
        private const val ZERO_M_0XXX = "O=M(Oxxx xxxx xxxx xxxx xxxx xxxx xxxx xxxx xxxx xxxx xxxx xxxx)"
        private const val M_OEFF_CCC0 = "M=  OEFF FFFF FFFF FFFF FFFF FFFF CCCC CCCC CCCC CCCC CCCC CCCO"
        private const val ZERO_M_XX = "O=M(..xx .xx. xx.x x.xx .xx. xx.x x.xx .xx. xx.x x.xx .xx. xx.O)"
    }
}
