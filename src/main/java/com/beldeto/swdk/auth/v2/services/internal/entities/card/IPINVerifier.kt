/*
 * Contract for checking a PIN read from a buffer at an offset and for reporting the tries left.
 */
package com.beldeto.swdk.auth.v2.services.internal.entities.card

interface IPINVerifier {
    fun verify(pin: ByteArray?, offset: Short): Short

    fun getTriesRemaining(): Byte
}
