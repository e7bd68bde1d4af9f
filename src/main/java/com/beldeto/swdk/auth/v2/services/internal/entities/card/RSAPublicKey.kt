/*
 * Public key wrapper around a certificate. getSize always reports 2048 without reading cert, while
 * getExponent and getModulus always throw NotImplementedError.
 */
package com.beldeto.swdk.auth.v2.services.internal.entities.card

class RSAPublicKey(val cert: X509CertificateDelegate) {

    fun getExponent(abBuff: ByteArray, sBufOffset: Short): Short {
        throw NotImplementedError("Do not support this function: RSAPublicKey::getExponent()")
    }

    fun getModulus(abBuff: ByteArray, sBufOffset: Short): Short {
        throw NotImplementedError("Do not support this function: RSAPublicKey::getModulus()")
    }

    fun getSize(): Short {
        return 2048
    }

}
