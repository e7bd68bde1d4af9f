package com.beldeto.swdk.auth.v2.services.internal.entities.card

internal class MifareApplet(md: MifareData) : Applet() {

    val md: MifareData

    companion object {
        const val KEY_RESPONSE: Byte = 255.toByte()
    }


    init {
        this.md = md;
    }

    /**
     * A null result is possible for auth requests when mifareMemoryData is unset. Key responses
     * always return an empty array.
     */
    override fun process(apdu: ByteArray?): ByteArray? {
        if (apdu == null || apdu.size == 0)
            return md.mifareMemoryData //auth request
        else
            md.notifyEvent(KEY_RESPONSE, apdu)  //event fired so that application can monitor whether key response or not
        return ByteArray(0)
    }
}
