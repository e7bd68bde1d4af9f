package com.beldeto.swdk.infrastructure.crypto

import com.beldeto.swdk.auth.v2.services.utils.thirdparty.soywiz.krypto.encoding.toBase64

import java.security.GeneralSecurityException
import java.security.cert.CertificateException
import java.security.cert.X509Certificate

import javax.net.ssl.X509TrustManager

import kotlinx.coroutines.channels.Channel

public class AllCertsValidator : X509TrustManager {

    var receivingChannel: Channel<String?>? = null
    var rootCerts: List<X509Certificate>? = null

    override fun checkClientTrusted(chain: Array<out X509Certificate>, authType: String) {
    }

    // Reports the Base64-encoded root certificate that signed the chain, and refuses a chain that
    // none of the root certificates signed.
    @Throws(CertificateException::class)
    override fun checkServerTrusted(chain: Array<out X509Certificate>, authType: String) {
        // Each certificate must be signed by the one after it, so that the root found below
        // signed the server's own certificate too.
        chain.toList().zipWithNext { cert, issuer ->
            try {
                cert.verify(issuer.publicKey)
            } catch (e: GeneralSecurityException) {
                throw CertificateException(e)
            }
        }
        val rootCert = findRootCert(chain)
        if (rootCert != null) {
            val encodedRootCert = rootCert.encoded.toBase64()
            receivingChannel?.trySend(encodedRootCert)
        } else throw CertificateException("No trusted root certificate signed the server's chain")
    }

    private fun findRootCert(chain: Array<out X509Certificate>): X509Certificate? {
        chain.forEach { cert ->
            val cacert = getRootCert(cert)
            if (cacert != null) return cacert
        }
        return null
    }

    private fun getRootCert(cert: X509Certificate): X509Certificate? {
        return rootCerts?.firstNotNullOfOrNull { rootCert ->
            try {
                cert.verify(rootCert.publicKey)
                rootCert.checkValidity()
                return rootCert
            } catch (e: Exception) {
                null
            }
        }
    }

    override fun getAcceptedIssuers(): Array<X509Certificate> {
        return emptyArray()
    }
}
