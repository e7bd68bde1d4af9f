/*
 * Holds the Mifare card UID, its memory image and an event callback. toApplet wraps this instance,
 * so the applet reads mifareMemoryData and forwards key responses through notifyEvent.
 */
package com.beldeto.swdk.auth.v2.services.internal.entities.card

class MifareData() : ICardData {
    var cardUid: ByteArray? = null
    var mifareEvent: ((key: Byte, data: ByteArray) -> Unit)? = null

    var mifareMemoryData: ByteArray? = null

    fun notifyEvent(key: Byte, data: ByteArray) {
        // Nothing happens when no callback is set.
        mifareEvent?.invoke(key, data)
    }

    override fun toApplet(): Applet {
        return MifareApplet(this)
    }

    override val secureOta: Boolean get() = true
}
