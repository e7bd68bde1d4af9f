/*
 * Collects Tlv items in insertion order and joins their hex strings into one string, with an
 * optional total length in hex in front.
 */
package com.beldeto.swdk.auth.v2.internal.ble.helper.apdu.exchanger

import com.beldeto.swdk.auth.v2.entities.adapter.Tlv
import com.beldeto.swdk.utils.extensions.IntExt

internal class TlvFactory {

    private val tlvList: MutableList<Tlv>

    init {
        tlvList = mutableListOf()
    }

    @Suppress("unused")
    fun addItem(tlv: Tlv) {
        tlvList.add(tlv)
    }

    /**
     * With setTotalLength, each item's length is summed and 2 is added per item, so lengths 3 and
     * 5 give 12. That total is converted with IntExt.toHex and prepended.
     */
    fun getTlvHexString(setTotalLength: Boolean = false): String {
        var tlvHex = ""
        var dataLength = 0
        for (index in 0 until tlvList.size) {
            tlvList[index].let {
                tlvHex += it.tlvHexString
                if (setTotalLength) {
                    dataLength += it.length
                }
            }
        }
        if (setTotalLength) {
            dataLength += 2 * tlvList.size
            val totalLengthHex = with(IntExt) { dataLength.toHex() }
            tlvHex = totalLengthHex + tlvHex
        }
        return tlvHex
    }
}
