/*
 * Builds a fixed lookup from descriptive card-format names to PacsFormatType constants and answers
 * name queries against it. Each instance fills its own private map once in init, and getType only
 * reads it afterwards, so no state is shared between instances. Matching is exact and
 * case-sensitive, so a name that differs in case, spacing or wording resolves to UNKNOWN, as does
 * null.
 */
package com.beldeto.swdk.auth.v2.service.helper.pacs.utils

import com.beldeto.swdk.auth.v2.service.helper.pacs.format.PacsFormatType

class PacsFormatTypeMapping {
    /**
     * Only init writes to this map; being private, its contents stay fixed once construction
     * finishes.
     */
    private val mTypeMapping = mutableMapOf<String, PacsFormatType>()

    /**
     * Runs before any getType call can happen, so lookups always see the full table; if a key were
     * assigned twice, the later assignment would win.
     */
    init {
        mTypeMapping["Farpointe 26-bit compatible"] = PacsFormatType.N_FARPOINTE26

        // HID Formats
        mTypeMapping["HID Prox 26-bit compatible"] = PacsFormatType.N_HID26
        // Generic "compatible" names and model-coded names of the same bit length map to different
        // constants, e.g. the 26-bit compatible key gives N_HID26 while the H10301 key gives
        // N_HID26_H10301.
        mTypeMapping["HID Prox 26-bit H10301"] = PacsFormatType.N_HID26_H10301
        mTypeMapping["HID Prox 32-bit compatible"] = PacsFormatType.N_HID32
        mTypeMapping["HID Prox 32-bit H10348"] = PacsFormatType.N_HID32_H10348
        mTypeMapping["HID Prox 32-bit K11101"] = PacsFormatType.N_HID32_K11101
        mTypeMapping["HID Prox 33-bit compatible"] = PacsFormatType.N_HID33
        mTypeMapping["HID Prox 33-bit D10202"] = PacsFormatType.N_HID33_D10202
        mTypeMapping["HID Prox 34-bit compatible"] = PacsFormatType.N_HID34
        mTypeMapping["HID Prox 34-bit H10306"] = PacsFormatType.N_HID34_H10306
        mTypeMapping["HID Prox 34-bit N10002"] = PacsFormatType.N_HID34_N10002
        mTypeMapping["HID Prox 34-bit C10001"] = PacsFormatType.N_HID34_C10001
        mTypeMapping["HID Prox 35-bit compatible"] = PacsFormatType.N_HID35
        mTypeMapping["HID Prox 35-bit C1000"] = PacsFormatType.N_HID35_C1000
        // The "Expanded" variant is a separate key and constant, not a modifier on the C1000 entry
        // above it.
        mTypeMapping["HID Prox 35-bit C1000 Expanded"] = PacsFormatType.N_HID35_C1000_Expanded
        mTypeMapping["HID Prox 36-bit A17601"] = PacsFormatType.N_HID36_A17601
        mTypeMapping["HID Prox 36-bit C10202"] = PacsFormatType.N_HID36_C10202
        mTypeMapping["HID Prox 36-bit H11601"] = PacsFormatType.N_HID36_H11601
        mTypeMapping["HID Prox 36-bit H11601 Expanded"] = PacsFormatType.N_HID36_H11601_Expanded
        mTypeMapping["HID Prox 37-bit compatible"] = PacsFormatType.N_HID37
        mTypeMapping["HID Prox 37-bit H10302"] = PacsFormatType.N_HID37_H10302
        mTypeMapping["HID Prox 37-bit H10304"] = PacsFormatType.N_HID37_H10304
        mTypeMapping["HID Prox 37-bit H1030X"] = PacsFormatType.N_HID37_H1030X
        mTypeMapping["HID Prox 37-bit P10004"] = PacsFormatType.N_HID37_P10004
        mTypeMapping["HID Prox 37-bit S10701"] = PacsFormatType.N_HID37_S10701
        mTypeMapping["HID Prox 40-bit compatible"] = PacsFormatType.N_HID40
        mTypeMapping["HID Corporate 1000-48"] = PacsFormatType.N_HID48_1000

        // Honeywell Formats
        mTypeMapping["Honeywell 32-bit Quadrakey"] = PacsFormatType.N_HONEYWELL_Quadrakey
        mTypeMapping["Honeywell 32-bit compatible"] = PacsFormatType.N_HONEYWELL

        // Indala
        mTypeMapping["Indala 26-bit 40134"] = PacsFormatType.N_INDALA26_40134
        mTypeMapping["Indala 26-bit compatible"] = PacsFormatType.N_INDALA26

        // Stands apart from the grouped sections but behaves like any other entry.
        mTypeMapping["AMAG 37-bit S10401"] = PacsFormatType.N_AMAG_S10401

        // AWID
        mTypeMapping["AWID 26-bit"] = PacsFormatType.N_AWID26
        mTypeMapping["AWID 37-bit P10004"] = PacsFormatType.N_AWID37_P10004

        // CASI Rusco
        mTypeMapping["CASI ProxLite C10106"] = PacsFormatType.N_CASI_C10106
        mTypeMapping["CASI 40-bit No Facility"] = PacsFormatType.N_CASI40_NO_FACILITY

        // LF
        mTypeMapping["LF Custom"] = PacsFormatType.N_LF_Custom
    }

    /**
     * Example: "AWID 26-bit" gives N_AWID26, "AWID 26 bit" gives UNKNOWN, and null gives UNKNOWN.
     */
    fun getType(typeStr: String?): PacsFormatType {
        // let skips the lookup for null, and the elvis covers both a null input and a name absent
        // from the map.
        return typeStr?.let { mTypeMapping[it] } ?: PacsFormatType.UNKNOWN
    }
}
