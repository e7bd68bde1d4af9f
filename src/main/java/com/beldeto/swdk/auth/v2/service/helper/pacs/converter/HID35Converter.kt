package com.beldeto.swdk.auth.v2.service.helper.pacs.converter

/**
 * Comparative 35 Bit format converter for HID format
 * This module is designed for general purpose
 * maybe you need to add or modify by hand depend on your requirements
 */
class HID35Converter(triple: Boolean) : CustomFormatConverter() {

	private lateinit var iFormat: String
	private lateinit var iRawLFFormat: String
	private lateinit var iRawLFWithManchesterDecodedFormat: String
	/**
	 * Nullable, unlike its siblings, yet always assigned in init before use.
	 */
	private var iRawLFWithManchesterDecodedFormatTriple: String? = null
	private lateinit var iWiegandFormat: String
	private lateinit var iFormatTriple: String
	private lateinit var iRawLFFormatTriple: String
	private lateinit var iWiegandFormatTriple: String

	init {
		//For HID35 standard
		iFormat = mutableListOf(
			"M=  1EF FFFF FFFF FFFF CCCC CCCC CCCC CCCC CCCC O",
			"E=M(.Ex xxxx xxxx xxxx xxxx .... .... .... .... .)",
			"O=M(... .... .... .... .... xxxx xxxx xxxx xxxx O)",
			"return=\$55 \$55 \$55 \$55 \$1D \$55 \$59 + manchester(M)"
		).joinToString(";")
		// The decoded variant shares the standard string, manchester(M) return included.
		iRawLFWithManchesterDecodedFormat = iFormat

		iRawLFFormat = mutableListOf(
			"M=  1EF FFFF FFFF FFFF CCCC CCCC CCCC CCCC CCCC O",
			"E=M(.Ex xxxx xxxx xxxx xxxx .... .... .... .... .)",
			"O=M(... .... .... .... .... xxxx xxxx xxxx xxxx O)",
			"return=\$55 \$55 \$55 \$55 \$1D \$55 \$59 + M"
		).joinToString(";")

		// Wiegand drops the leading 1, giving E + 13 F + 20 C + O = 35 positions against 36 in the
		// LF masks.
		iWiegandFormat = mutableListOf(
			"M=  EF FFFF FFFF FFFF CCCC CCCC CCCC CCCC CCCC O",
			"E=M(Ex xxxx xxxx xxxx xxxx .... .... .... .... .)",
			"O=M(.. .... .... .... .... xxxx xxxx xxxx xxxx O)",
			"return=M"
		).joinToString(";")

		//For HID35 TRIPLE
		iFormatTriple = mutableListOf(
			"M=  1OE FFFF FFFF FFFF CCCC CCCC CCCC CCCC CCCC O",
			"E=M(..E xx.x x.xx .xx. xx.x x.xx .xx. xx.x x.xx .)",
			"O=M(..x x.xx .xx. xx.x x.xx .xx. xx.x x.xx .xx. O)",
			"O=M(.Ox xxxx xxxx xxxx xxxx xxxx xxxx xxxx xxxx x)",
			"return=\$55 \$55 \$55 \$55 \$1D \$55 \$59 + manchester(M)"
		).joinToString(";")
		iRawLFWithManchesterDecodedFormatTriple = iFormatTriple

		iRawLFFormatTriple = mutableListOf(
			"M=  1OE FFFF FFFF FFFF CCCC CCCC CCCC CCCC CCCC O",
			"E=M(..E xx.x x.xx .xx. xx.x x.xx .xx. xx.x x.xx .)",
			"O=M(..x x.xx .xx. xx.x x.xx .xx. xx.x x.xx .xx. O)",
			"O=M(.Ox xxxx xxxx xxxx xxxx xxxx xxxx xxxx xxxx x)",
			"return=\$55 \$55 \$55 \$55 \$1D \$55 \$59 + M"
		).joinToString(";")

		// Triple masks define O twice over different x sets, and mark other x positions for E than
		// the standard masks do. Keep each line aligned with its M line.
		iWiegandFormatTriple = mutableListOf(
			"M=  OE FFFF FFFF FFFF CCCC CCCC CCCC CCCC CCCC O",
			"E=M(.E xx.x x.xx .xx. xx.x x.xx .xx. xx.x x.xx .)",
			"O=M(.x x.xx .xx. xx.x x.xx .xx. xx.x x.xx .xx. O)",
			"O=M(Ox xxxx xxxx xxxx xxxx xxxx xxxx xxxx xxxx x)",
			"return=M"
		).joinToString(";")

		// Standard formats go in first, and the triple ones overwrite them when requested, so this
		// call must stay before the setters.
		initData(iFormat, iWiegandFormat, iRawLFFormat, iRawLFWithManchesterDecodedFormat)

		if (triple) {
			setFormat(iFormatTriple)
			setWiegandFormat(iWiegandFormatTriple)
			setRawLFFormat(iRawLFFormatTriple)
			setRawLFFormatWithManchesterDecoded(iRawLFWithManchesterDecodedFormatTriple)
		}
	}

}
