package com.beldeto.swdk.auth.v2.services.helper.apdu

import com.beldeto.swdk.auth.v2.entities.adapter.IKeyCreator
import com.beldeto.swdk.auth.v2.entities.enums.CardDataType
import com.beldeto.swdk.auth.v2.entities.enums.CardType
import com.beldeto.swdk.auth.v2.entities.enums.Technology
import com.beldeto.swdk.auth.v2.entities.utils.HexUtil
import com.beldeto.swdk.auth.v2.services.internal.entities.card.ICardData
import com.beldeto.swdk.auth.v2.services.internal.entities.card.IClCardData
import com.beldeto.swdk.auth.v2.services.internal.entities.card.MifareData

internal class ApduContext(
    private val technology: Technology,
    val cardType: CardType,
) {
    var transportKeyCreator: IKeyCreator? = null
    private var cardData: ICardData? = null

    fun setCardData(data: String, type: CardDataType?) {
        if (data.isEmpty()) return
        when (type) {
            CardDataType.MifareData -> {
                val cardData = MifareData()
                cardData.cardUid = HexUtil.decode(data)
                this.cardData = cardData
            }
            else -> {}
        }
    }

    fun getInitPackage(
        autoConnect: Boolean = false,
        usbHandleTapOutInCentralMode: Boolean = false,
        antiPassback: Byte? = null,
        isUniversal: Boolean = false,
        enableDESFire: Boolean = false,
    ): ByteArray {
        var data = byteArrayOf()
        val contentSize = 4 + ((cardData as? IClCardData)?.let { it.cardUid!!.size + 1 } ?: 0)

        //<editor-fold defaultstate="collapsed" desc="tag -- 1 byte">
        //init
        data += (64).toByte()
        //endregion

        //<editor-fold defaultstate="collapsed" desc="content size -- 1 byte">
        //init
        data += (0).toByte(); data += contentSize.toByte()
        //endregion

        //<editor-fold defaultstate="collapsed" desc="commandId -- 1 byte">
        //init
        data += (0x00).toByte()
        //endregion

        //<editor-fold defaultstate="collapsed" desc="operationMode -- 1 byte">
        // 0 when card data is set without secure OTA
        if (cardData?.secureOta == false) {
            data += (0).toByte()
        } else if ((
                cardType == CardType.Lf || cardType == CardType.SabreManagement) &&
            enableDESFire
        ) {
            data += (3).toByte()
        } else {
            data += (1).toByte()
        }
        //endregion

        //<editor-fold defaultstate="collapsed" desc="card type -- 1 byte">
        //init
        data += cardType.value.toByte()
        //endregion

        //<editor-fold defaultstate="collapsed" desc="technology -- 1 byte">
        //init
        data += technology.value.toByte()
        //endregion

        (cardData as? IClCardData)?.let {
            //<editor-fold defaultstate="collapsed" desc="uid size -- 1 byte">
            //init
            data += it.cardUid!!.size.toByte()
            //endregion

            //<editor-fold defaultstate="collapsed" desc="uid -- variable">
            //init
            data += (cardData as IClCardData).cardUid!!
            //endregion
        }
        //support auto connect
        if (autoConnect) {
            data += byteArrayOf()
        }

        //support usb handle tap out in central mode
        if (usbHandleTapOutInCentralMode) {
            data += byteArrayOf()
        }

        //support anti passback
        antiPassback?.let {
            //<editor-fold defaultstate="collapsed" desc="tag - 1 byte">
            //init
            data += (5).toByte(); data += 1.toByte()
            //endregion

            //<editor-fold defaultstate="collapsed" desc="anti passback time -- 1 byte">
            //init
            data += it
            //endregion
        }

        // support universal mode
        if (isUniversal) {
            data += byteArrayOf()
        }

        return data
    }
}
