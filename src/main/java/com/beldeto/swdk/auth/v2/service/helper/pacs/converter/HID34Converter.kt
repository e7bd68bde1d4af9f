package com.beldeto.swdk.auth.v2.service.helper.pacs.converter

/**
 * Comparative 34 Bit format converter for HID format
 * This module is designed for general purpose
 * maybe you need to add or modify by hand depend on your requirements
 */
class HID34Converter(code: String) : CustomFormatConverter() {

	/**
	 * Fills one table per output form, keyed by card format code, then picks one entry of each by
	 * code. Every E or O line must stay aligned character by character with the M line it is used
	 * with.
	 */
	init {
		var format: String
		var rawLFFormat: String
		var wiegandFormat: String

		//For COMPATIBLE
		format = mutableListOf(
			"M=  01E FFFF FFFF FFFF FFFF CCCC CCCC CCCC CCCC O",
			E_M_XXXX,
			"O=M(... .... .... .... .... xxxx xxxx xxxx xxxx O)",
			RETURN_55_MANCHESTER
		).joinToString(";")
		iFormatMap[COMPATIBLE] = format
		iFormatMap[H10306] = format
		// The Manchester-decoded table reuses the exact string of the plain table, including the
		// manchester(M) return.
		iRawLFFormatWithManchesterDecodedMap[COMPATIBLE] = format
		iRawLFFormatWithManchesterDecodedMap[H10306] = format

		// Differs from the format above only in its return step, which appends M without the
		// manchester step.
		rawLFFormat =
			mutableListOf(
				"M=  01E FFFF FFFF FFFF FFFF CCCC CCCC CCCC CCCC O",
				E_M_XXXX,
				"O=M(... .... .... .... .... xxxx xxxx xxxx xxxx O)",
				RETURN_55_M
			)
				.joinToString(";")
		iRawLFFormatMap[COMPATIBLE] = rawLFFormat
		iRawLFFormatMap[H10306] = rawLFFormat

		// Wiegand masks drop the leading 01, leaving 1 + 16 F + 16 C + 1 = 34 positions. The LF
		// masks keep all 36.
		wiegandFormat = mutableListOf(
			"M=  E FFFF FFFF FFFF FFFF CCCC CCCC CCCC CCCC O",
			"E=M(E xxxx xxxx xxxx xxxx .... .... .... .... .)",
			"O=M(. .... .... .... .... xxxx xxxx xxxx xxxx O)",
			RETURN_M
		).joinToString(";")
		iWiegandFormatMap[COMPATIBLE] = wiegandFormat
		iWiegandFormatMap[H10306] = wiegandFormat

		//For C10001
		format = mutableListOf(
			"M=  010 CCCC CCCC CCCC CCCC 000F FFFF FFFF FFFF 1",
			RETURN_55_MANCHESTER
		).joinToString(";")
		iFormatMap[C10001] = format
		iRawLFFormatWithManchesterDecodedMap[C10001] = format
		rawLFFormat =
			mutableListOf(
				"M=  010 CCCC CCCC CCCC CCCC 000F FFFF FFFF FFFF 1",
				RETURN_55_M
			).joinToString(";")
		iRawLFFormatMap[C10001] = rawLFFormat
		// C10001 fixes its edge bits as literal 0 and 1 and has no E or O lines.
		wiegandFormat = mutableListOf(
			"M=  0 CCCC CCCC CCCC CCCC 000F FFFF FFFF FFFF 1",
			RETURN_M
		).joinToString(";")
		iWiegandFormatMap[C10001] = wiegandFormat


		//For N10002
		format = mutableListOf(
			"M=  01E FFFF FFFF FFFF FFFF CCCC CCCC CCCC CCCC E",
			E_M_XXXX,
			"E=M(... .... .... .... .... xxxx xxxx xxxx xxxx E)",
			RETURN_55_MANCHESTER
		).joinToString(";")
		iFormatMap[N10002] = format
		iRawLFFormatWithManchesterDecodedMap[N10002] = format

		rawLFFormat =
			mutableListOf(
				"M=  01E FFFF FFFF FFFF FFFF CCCC CCCC CCCC CCCC E",
				E_M_XXXX,
				"E=M(... .... .... .... .... xxxx xxxx xxxx xxxx E)",
				RETURN_55_M
			).joinToString(";")
		iRawLFFormatMap[N10002] = rawLFFormat

		wiegandFormat = mutableListOf(
			"M=  E FFFF FFFF FFFF FFFF CCCC CCCC CCCC CCCC E",
			"E=M(E xxxx xxxx xxxx xxxx .... .... .... .... .)",
			"E=M(. .... .... .... .... xxxx xxxx xxxx xxxx E)",
			RETURN_M
		).joinToString(";")
		iWiegandFormatMap[N10002] = wiegandFormat

		// Runs only after every map is filled. This class adds entries only for the four companion
		// keys.
		initData(getFormat(code), getWiegandFormat(code), getRawLFFormat(code), getRawLFFormatWithManchesterDecoded(code))

	}

	companion object {
		const val COMPATIBLE = "HID34_COMPATIBLE"
		const val H10306 = "H10306"
		const val C10001 = "C10001"
		const val N10002 = "N10002"

		/**
		 * Shared by COMPATIBLE, H10306 and N10002. It is aligned with the 36-position LF masks,
		 * not the Wiegand ones.
		 */
		private const val E_M_XXXX = "E=M(..E xxxx xxxx xxxx xxxx .... .... .... .... .)"
		private const val RETURN_55_MANCHESTER = "return=\$55 \$55 \$55 \$55 \$1D \$55 \$59 + manchester(M)"
		private const val RETURN_M = "return=M"
		private const val RETURN_55_M = "return=\$55 \$55 \$55 \$55 \$1D \$55 \$59 + M"
	}

}
