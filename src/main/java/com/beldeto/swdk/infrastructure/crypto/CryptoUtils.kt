package com.beldeto.swdk.infrastructure.crypto

import com.beldeto.swdk.infrastructure.managers.CertificateHelper
import java.util.Base64

internal object CryptoUtils {
    /** Roots the server's TLS chain is checked against (base64 DER): the SWDK root. */
    val TRUSTED_CERTS: List<String> = listOf(CertificateHelper.ROOT_CERT)

    private const val PEM_BEGIN = "-----BEGIN CERTIFICATE-----"
    private const val PEM_END = "-----END CERTIFICATE-----"

    /** One RSA block of the root's 2048-bit key. */
    private const val RSA_BLOCK = 256

    /**
     * Data that the root's private key encrypted block by block, opened with the certificate's
     * public key.
     */
    fun decryptData(data: ByteArray, certificate: CmsAdapterImpl): ByteArray {
        return data.toList().chunked(RSA_BLOCK)
            .map { certificate.getDecryptKey(it.toByteArray()) }
            .fold(byteArrayOf()) { acc, bytes -> acc + bytes }
    }

    /** A PEM certificate becomes its DER bytes; anything else is returned as it is. */
    fun tryRemovePemTags(data: ByteArray): ByteArray {
        val text = data.decodeToString()
        if (!text.contains(PEM_BEGIN)) return data
        val body = text.substringAfter(PEM_BEGIN).substringBefore(PEM_END)
            .filterNot { it.isWhitespace() }
        return Base64.getDecoder().decode(body)
    }
}
