package com.beldeto.swdk.auth.v2.services.internal.entities.card

/**
 * Represents a java.security.X509Certificate object.
 */
interface X509CertificateDelegate {

    /**
     * Returns the encoded form of the certificate, as getEncoded of java.security.X509Certificate does.
     */
    fun getEncoded(): ByteArray

}
