/*
 * Reads the card number as a decimal of up to 12 digits and splits it into a six-digit facility
 * and a six-digit serial, on both the card block and Wiegand paths. The facility argument passed
 * in is ignored.
 */
package com.beldeto.swdk.auth.v2.service.helper.pacs.converter

import com.beldeto.swdk.auth.v2.service.helper.pacs.format.AlignData

class CASI40NoFacilityConverter : CASI40Converter() {

    override fun doCardBlocks(facility: Long, cardSerial: Long, extension: Long): ByteArray {
        val newFacility = getFacility(cardSerial)
        val newCardSerial = getCardSerial(cardSerial)
        return super.doCardBlocks(newFacility, newCardSerial, extension)
    }

    override fun doCardWiegand(facility: Long, cardSerial: Long, extension: Long, alignData: AlignData): ByteArray {
        val newFacility = getFacility(cardSerial)
        val newCardSerial = getCardSerial(cardSerial)
        return super.doCardWiegand(newFacility, newCardSerial, extension, alignData)
    }

    /**
     * Left-padding to 12 digits turns 123456789 into "000123456789", which gives facility 123 and
     * serial 456789. A part that fails to parse becomes 0.
     */
    private fun getFacility(cardSerial: Long): Long {
        val cardNumber = "$cardSerial"
        if (cardNumber.length > 12) {
            throw Exception("card number must be lesser 13 digits")
        }
        return cardNumber.padStart(12, '0').substring(0, 6).toLongOrNull() ?: 0

    }

    private fun getCardSerial(cardSerial: Long): Long {
        val cardNumber = "$cardSerial"
        if (cardNumber.length > 12) {
            throw Exception("card number must be lesser 13 digits")
        }
        return cardNumber.padStart(12, '0').substring(6).toLongOrNull() ?: 0

    }
}
