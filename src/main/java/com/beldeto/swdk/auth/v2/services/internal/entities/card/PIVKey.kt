/*
 * Declares a companion decryptData entry point that takes a buffer, offset, length, padding flag
 * and optional secure channel. Calling it throws NotImplementedError.
 */
package com.beldeto.swdk.auth.v2.services.internal.entities.card

class PIVKey{
    companion object{
        internal fun decryptData(buf: ByteArray, offset: Byte, lc1: Short, padding: Boolean, secure: SecureChannel?){
            throw NotImplementedError("Not support")
        }


    }
}
