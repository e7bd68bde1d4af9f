/*
 * Combines optional PIV and Window Hello card data into a single PivWindowHelloApplet. A null is
 * passed for any part that is not set.
 */
package com.beldeto.swdk.auth.v2.services.internal.entities.card

class PivAndWindowHelloCardData: ICardData {
    var pivCardData: PIVData? = null
    var windowHelloCardData: WindowHelloCardData? = null
    override val secureOta: Boolean = true
    override fun toApplet(): Applet {
        return PivWindowHelloApplet(pivCardData?.toApplet(), windowHelloCardData?.toApplet())
    }
}
