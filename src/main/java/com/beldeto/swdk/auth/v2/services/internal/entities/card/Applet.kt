/*
 * Base for emulated applets: process maps a command byte array to a response, and both may be
 * null.
 */
package com.beldeto.swdk.auth.v2.services.internal.entities.card

abstract class Applet {
    abstract fun process(apdu: ByteArray?): ByteArray?
}
