/*
 * Every method throws NotImplementedError with the NOT_SUPPORT message, so callers get no security
 * level, no processing and no unwrapping. NO_SECURITY_LEVEL is a plain constant of 0.
 */
package com.beldeto.swdk.auth.v2.services.internal.entities.card

internal class SecureChannel {

    companion object {
        const val NOT_SUPPORT = "Not support"
        const val NO_SECURITY_LEVEL: Short = 0
    }

    fun getSecurityLevel(): Short {
        throw NotImplementedError(NOT_SUPPORT)
    }

    fun processSecurity(apdu: APDU): Short {
        throw NotImplementedError(NOT_SUPPORT)
    }

    fun unwrap(abAPDUBuffer: ByteArray, offset: Short, length: Short): Int {
        throw NotImplementedError(NOT_SUPPORT)
    }

}
