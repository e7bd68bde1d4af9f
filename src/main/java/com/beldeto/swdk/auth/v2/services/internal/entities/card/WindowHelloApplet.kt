/*
 * Applet whose process always throws NotImplementedError. The card data is accepted but not kept.
 */
package com.beldeto.swdk.auth.v2.services.internal.entities.card

class WindowHelloApplet(data: WindowHelloCardData): Applet() {

    override fun process(apdu: ByteArray?): ByteArray? {
        TODO("Not yet implemented" + " WindowHelloCardData process")
    }
}
