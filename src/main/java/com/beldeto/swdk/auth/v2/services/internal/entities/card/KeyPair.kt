/*
 * Holds an RSA public and private key, both nullable and set only by the constructor.
 */
package com.beldeto.swdk.auth.v2.services.internal.entities.card

class KeyPair(publicKey: RSAPublicKey?, privateKey: RSAPrivateKey?) {
    var publicKey: RSAPublicKey? = null
        private set
    var privateKey: RSAPrivateKey? = null
        private set

    init {
        this.publicKey = publicKey
        this.privateKey = privateKey
    }

    /**
     * Takes the certificate from the public key, or gives null when there is no public key.
     */
    val cert: X509CertificateDelegate?
        get() = if (publicKey == null) {
            null
        } else publicKey!!.cert
}
