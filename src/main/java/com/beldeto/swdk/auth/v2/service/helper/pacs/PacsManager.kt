package com.beldeto.swdk.auth.v2.service.helper.pacs

import com.beldeto.swdk.auth.v2.service.helper.pacs.converter.PacsConverter
import com.beldeto.swdk.auth.v2.service.helper.pacs.parameter.PacsParameter
import com.beldeto.swdk.auth.v2.service.helper.pacs.utils.PacsFormatTypeMapping
import java.io.IOException

class PacsManager {
    companion object {

        // Resolves the converter for the given card format type.
        private fun getConverter(cardFormatType: String): PacsConverter? {
            // A null converter makes both public methods return null rather than throw, because
            // every later use goes through ?.
            val iPacsFormatType = PacsFormatTypeMapping().getType(cardFormatType)
            return PacsConverter().create(iPacsFormatType)
        }

        /**
         * Converts a given card serial number and facility code to a card blob string.
         *
         * @param cardFormatType The type of the card format.
         * @param facilityStr The facility code of the card in string format. Can be null.
         * @param cardNumberStr The card number in string format. Can be null.
         * @param extension An optional additional value to be used in the conversion. Default is 0.
         * @return A string representing the card blob in hexadecimal format, prefixed with its byte length, or null if the conversion could not be completed.
         */
        @Throws(IOException::class)
        fun getCardBlob(cardFormatType: String?, facilityStr: String?, cardNumberStr: String?, extension: Long = 0): String? {
            var result: String? = null
            // Any null argument skips conversion, and the method returns null.
            if (cardFormatType != null && facilityStr != null && cardNumberStr != null) {
                val iPacsConverter = getConverter(cardFormatType)
                // toLong throws NumberFormatException for blank, non-numeric or out-of-range text.
                // It runs even when no converter was found, and nothing here catches it.
                val iFacility = facilityStr.toLong()
                val iCardSerial = cardNumberStr.toLong()
                val iPacsParameter = PacsParameter(iFacility, iCardSerial, extension)

                val iCardBlocks = iPacsConverter?.cardBlocksHex(iPacsParameter)
                result = iCardBlocks?.replace(" ", "")?.let {
                    // The prefix is the byte count in unpadded uppercase hex. "1D 55 59" becomes
                    // "1D5559", which is 3 bytes, so the result is "31D5559". A 16-byte blob would
                    // get the prefix "10".
                    val hexLength = (it.length / 2).toString(16)
                    hexLength.uppercase() + it
                }
            }
            return result
        }

        /**
         * Converts a given card serial number and facility code to a Wiegand format.
         * The Wiegand format is a standard interface format for access control systems.
         *
         * @param cardFormatType The type of the card format.
         * @param facilityStr The facility code of the card in string format. Can be null.
         * @param cardNumberStr The card number in string format. Can be null.
         * @param extension An optional additional value to be used in the conversion. Default is 0.
         * @return A string representing the Wiegand format of the card, or null if the conversion could not be completed.
         */
        @Throws(IOException::class)
        fun getCardWiegand(cardFormatType: String?, facilityStr: String?, cardNumberStr: String?, extension: Long = 0): String? {
            var result: String? = null
            if (cardFormatType != null && facilityStr != null && cardNumberStr != null) {
                val iPacsConverter = getConverter(cardFormatType)
                val iFacility = facilityStr.toLong()
                val iCardSerial = cardNumberStr.toLong()
                val iPacsParameter = PacsParameter(iFacility, iCardSerial, extension)

                // Unlike getCardBlob, the Wiegand data gets no length prefix. Only its spaces are
                // removed.
                result = iPacsConverter?.cardWiegand(iPacsParameter)?.data?.replace(" ","")
            }
            return result
        }
    }
}
