/*
 * Extension functions that turn a CredentialSystem's card format and Mifare settings into a card
 * technology, a card type and Wiegand, HF and Mifare UID-only flags. getCardType feeds
 * isMifareUidOnly, which in turn gates isHf. isFormatUseWiegand combines a fixed list of format
 * names with sensor checks from SensorExt.
 */
package com.beldeto.swdk.domain.services.helpers.credential

import com.beldeto.swdk.auth.v2.entities.enums.CardType
import com.beldeto.swdk.auth.v2.entities.enums.Technology
import com.beldeto.swdk.domain.entities.credential.system.CredentialSystem
import com.beldeto.swdk.domain.entities.sensor.Sensor
import com.beldeto.swdk.domain.entities.sensor.SensorExt

object CredentialSystemExt {
    /**
     * Matched exactly against cardFormat.type, so case or spacing differences don't match, and a
     * null type is never in the list.
     */
    private val cardFormatUseWeigands = listOf(
        "HID Corporate 1000-48",
        "Indala 26-bit compatible",
        "XceedID 40-bit RS2",
        "AMAG 37-bit S10401 With Facility",
        "HID U-1000"
    )

    fun CredentialSystem.getCardTechnology(): Technology {
        // A missing format or a null type falls back to Mifare.
        return this.cardFormat?.type?.let { Technology.get(it) } ?: Technology.Mifare
    }

    fun CredentialSystem.getCardType(): CardType {
        // Lf is the fallback when CardType.get yields null.
        return CardType.get(this.cardFormat?.type) ?: CardType.Lf
    }

    fun CredentialSystem.isFormatUseWiegand(sensor: Sensor): Boolean {
        if (this.cardFormat?.type !in cardFormatUseWeigands) return false
        // Decal and USB keyboard sensors never use Wiegand output
        with(SensorExt) {
            if (sensor.isDecal()) return false
            if (sensor.isUsbKeyboard()) return false
        }
        return true
    }

    fun CredentialSystem.isHf(): Boolean {
        val cardType = this.getCardType()
        // Because isMifareUidOnly must also hold, only Classic 4k, 256 bytes or 16k with isUidOnly
        // set pass. For example, Classic 1k with UID-only gives false here.
        return cardType != CardType.Lf
                && cardType != CardType.MifareClassic1k
                && this.isMifareUidOnly()
    }

    fun CredentialSystem.isMifareUidOnly(): Boolean {
        val cardType = this.getCardType()
        val isMifareUid = cardType == CardType.MifareClassic1k
                || cardType == CardType.MifareClassic4k
                || cardType == CardType.MifareClassic256bytes
                || cardType == CardType.MifareClassic16k
        // A missing mifareCustom counts as not UID-only.
        return isMifareUid && (this.mifareCustom?.isUidOnly ?: false)
    }
}
