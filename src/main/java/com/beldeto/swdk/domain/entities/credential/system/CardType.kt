/*
 * Serializable card-type record holding nullable image and suggested-image URLs, a name, a status
 * flag, a version, linked card formats and a technology enum.
 */
package com.beldeto.swdk.domain.entities.credential.system

import com.beldeto.swdk.domain.entities.base.BaseEntity
import kotlinx.serialization.Serializable

@Serializable
class CardType : BaseEntity() {
    var cardBacksideURL: String? = null
    var cardURL: String? = null
    var name: String? = null
    var status: Boolean? = null
    var suggestionCardBacksideURL: Array<String>? = null
    var suggestionCardURL: Array<String>? = null
    var type: Types? = null
    var version: Long? = null
    var cardFormats: List<CardFormat>? = null

    /**
     * Each technology maps to a fixed integer value; Unknown takes 100, apart from the consecutive
     * 0 to 9 codes of the others.
     */
    enum class Types(val value: Int) {
        HIDGlobalProx(0),
        HIDGlobalMotorolaIndala(1),
        CasiRusco(2),
        AWID(3),
        Farpointe(4),
        MifareClassic(5),
        NXPDESFireEV1EV2EV3(6),
        PKI(7),
        LFCustom(8),
        XceedID40bitRS2(9),
        Unknown(100);
    }
}
