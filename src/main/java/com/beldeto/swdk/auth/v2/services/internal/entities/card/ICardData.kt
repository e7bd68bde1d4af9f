package com.beldeto.swdk.auth.v2.services.internal.entities.card

interface ICardData {
    /**
     * return true if card support secure ota else false
     */
    val secureOta:Boolean
    /**
     * Builds the Applet that answers APDUs for this card data.
     */
    fun toApplet(): Applet
}
