/*
 * Card data that builds a WindowHelloApplet around itself and always reports secureOta as true.
 */
package com.beldeto.swdk.auth.v2.services.internal.entities.card

class WindowHelloCardData : ICardData {

    override fun toApplet(): Applet {
        return WindowHelloApplet(this)
    }

    override val secureOta: Boolean
        get() = true

}
