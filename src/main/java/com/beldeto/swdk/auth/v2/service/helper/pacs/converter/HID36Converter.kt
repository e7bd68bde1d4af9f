package com.beldeto.swdk.auth.v2.service.helper.pacs.converter

/**
 * Comparative 36 Bit format converter for HID format
 * This module is designed for general purpose
 * maybe you need to add or modify by hand depend on your requirements
 */
class HID36Converter(code: String) : CustomFormatConverter() {

	/**
	 * No HID36 mask has lead-in bits, so the three output forms of each code share the same M, E
	 * and O lines and differ only in their return step.
	 */
	init {
		var format: String
		var rawLFFormat: String
		var wiegandFormat: String

		//For A17601
		format = mutableListOf(
			M_EQUAL_EF,
			E_EQUAL_M_EX,
			ZERO_M_X,
			RETURN_MANCHESTER
		).joinToString(";")
		// A17601 uses the M_EQUAL_EF layout for every output form.
		iFormatMap[A17601] = format
		iRawLFFormatWithManchesterDecodedMap[A17601] = format
		rawLFFormat = mutableListOf(
			M_EQUAL_EF,
			E_EQUAL_M_EX,
			ZERO_M_X,
			RETURN_55_M
		).joinToString(";")
		iRawLFFormatMap[A17601] = rawLFFormat
		wiegandFormat = mutableListOf(
			M_EQUAL_EF,
			E_EQUAL_M_EX,
			ZERO_M_X,
			RETURN_M
		).joinToString(";")
		iWiegandFormatMap[A17601] = wiegandFormat


		//For C10202
		format = mutableListOf(
			M_EQUAL_OFF_E,
			ZERO_M,
			"E=M(... .... .... .... ..xx xxxx xxxx xxxx xxxx E)",
			RETURN_MANCHESTER,
		).joinToString(";")
		// C10202 puts O first and E last, the reverse of the other codes here.
		iFormatMap[C10202] = format
		iRawLFFormatWithManchesterDecodedMap[C10202] = format
		rawLFFormat = mutableListOf(
			M_EQUAL_OFF_E,
			ZERO_M,
			"E=M(... .... .... .... ..xx xxxx xxxx xxxx xxxx E)",
			RETURN_55_M
		).joinToString(";")
		iRawLFFormatMap[C10202] = rawLFFormat
		wiegandFormat = mutableListOf(
			M_EQUAL_OFF_E,
			ZERO_M,
			"E=M(... .... .... .... ..xx xxxx xxxx xxxx xxxx E)",
			RETURN_M
		).joinToString(";")
		iWiegandFormatMap[C10202] = wiegandFormat


		//For H11601
		format = mutableListOf(
			M_EQUAL_EAA_0,
			E_EQUAL_M,
			"O=M(... .... .... .... ...x xxxx xxxx xxxx xxxx O)",
			RETURN_MANCHESTER,
		).joinToString(";")
		// H11601 splits its positions into 5 A, 11 F and 18 C. Keep the E and O lines in step with
		// M_EQUAL_EAA_0 if that split changes.
		iFormatMap[H11601] = format
		iRawLFFormatWithManchesterDecodedMap[H11601] = format
		rawLFFormat = mutableListOf(
			M_EQUAL_EAA_0,
			E_EQUAL_M,
			"O=M(... .... .... .... ...x xxxx xxxx xxxx xxxx O)",
			RETURN_55_M
		).joinToString(";")
		iRawLFFormatMap[H11601] = rawLFFormat
		wiegandFormat = mutableListOf(
			M_EQUAL_EAA_0,
			E_EQUAL_M,
			"O=M(... .... .... .... ...x xxxx xxxx xxxx xxxx O)",
			RETURN_M
		).joinToString(";")
		iWiegandFormatMap[H11601] = wiegandFormat

		//For H11601(Expanded)
		format = mutableListOf(
			M_EQUAL_EFF_0,
			E_EQUAL_M_EXX,
			"O=M(... .... .... .... ..xx xxxx xxxx xxxx xxxx O)",
			RETURN_MANCHESTER
		).joinToString(";")
		// The expanded mask counts 1 E + 14 F + 20 C + 1 O = 36 positions.
		iFormatMap[H11601_Expanded] = format
		iRawLFFormatWithManchesterDecodedMap[H11601_Expanded] = format
		rawLFFormat = mutableListOf(
			M_EQUAL_EFF_0,
			E_EQUAL_M_EXX,
			"O=M(... .... .... .... ..xx xxxx xxxx xxxx xxxx O)",
			RETURN_55_M
		).joinToString(";")
		iRawLFFormatMap[H11601_Expanded] = rawLFFormat
		wiegandFormat = mutableListOf(
			M_EQUAL_EFF_0,
			E_EQUAL_M_EXX,
			"O=M(... .... .... .... ..xx xxxx xxxx xxxx xxxx O)",
			RETURN_M
		).joinToString(";")
		iWiegandFormatMap[H11601_Expanded] = wiegandFormat

		// This class fills entries only for the four companion keys. The code picks one entry from
		// each table.
		initData(getFormat(code), getWiegandFormat(code), getRawLFFormat(code), getRawLFFormatWithManchesterDecoded(code))
	}

	companion object {
		const val H11601 = "H11601"
		const val H11601_Expanded = "H11601_Expanded"
		const val A17601 = "A17601"
		const val C10202 = "C10202"

		//Generic common Mask
		private const val M_EQUAL_EF = "M=  EF FFFF FFFC CCCC CCCC CCCC CCCO 0000 0000 00"
		private const val E_EQUAL_M_EX = "E=M(Ex xxxx xxxx xxx. .... .... .... .... .... ..)"
		private const val ZERO_M_X = "O=M(.. .... .... ...x xxxx xxxx xxxO .... .... ..)"
		/**
		 * The raw LF prefix here ends in a different byte than in HID34 and HID35, so these return
		 * constants are not interchangeable with theirs.
		 */
		private const val RETURN_MANCHESTER =
			"return=\$55 \$55 \$55 \$55 \$1D \$55 \$5A + manchester(M)"
		private const val RETURN_M = "return=M"
		private const val M_EQUAL_EFF_0 = "M=  EFF FFFF FFFF FFFF CCCC CCCC CCCC CCCC CCCC O"
		private const val E_EQUAL_M_EXX = "E=M(Exx xxxx xxxx xxx. xx.. .... .... .... .... .)"
		private const val RETURN_55_M = "return=\$55 \$55 \$55 \$55 \$1D \$55 \$5A + M"
		private const val M_EQUAL_EAA_0 = "M=  EAA AAAF FFFF FFFF FFCC CCCC CCCC CCCC CCCC O"
		private const val M_EQUAL_OFF_E = "M=  OFF FFFF FFFF FFFF FFCC CCCC CCCC CCCC CCAA E"
		private const val ZERO_M = "O=M(Oxx xxxx xxxx xxxx xxxx .... .... .... .... .)"
		private const val ZERO_M_0 = "O=M(... .... .... .... ...x xxxx xxxx xxxx xxxx O)"
		private const val E_EQUAL_M = "E=M(Exx xxxx xxxx xxx. xxx. .... .... .... .... .)"
		private const val ZERO_M_DOT_0 = "O=M(... .... .... .... ..xx xxxx xxxx xxxx xxxx O)"
		private const val E_EQUAL_M_E = "E=M(... .... .... .... ..xx xxxx xxxx xxxx xxxx E)"
	}

}
