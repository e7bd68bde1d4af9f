/*
 * Verifies and unpacks signed or encrypted payloads against a two-level certificate chain held in
 * companion state. A root certificate, decoded from the embedded Base64 constant, is built lazily
 * and kept only while it self-verifies; verifyAndSaveSWDKCert checks a second certificate against
 * that root and stores it. getAndVerifyIssuerData and verifyCredentialCerts depend on the stored
 * certificate and give empty results until it has been saved. Credential requests are opened with
 * each key pair's own certificate and private key. Failed checks come back as empty strings, false
 * or empty lists.
 */
package com.beldeto.swdk.infrastructure.managers

import com.beldeto.swdk.auth.v2.services.utils.thirdparty.soywiz.krypto.encoding.fromBase64IgnoreSpaces
import com.beldeto.swdk.domain.entities.CredentialKeyPair
import com.beldeto.swdk.domain.entities.extension.StringExt.Companion.decodeBase64
import com.beldeto.swdk.infrastructure.crypto.CmsAdapterImpl
import com.beldeto.swdk.infrastructure.crypto.CryptoUtils

class CertificateHelper {

    companion object {
        internal const val ROOT_CERT: String =
            "MIIDczCCAlugAwIBAgIEOiT0AjANBgkqhkiG9w0BAQsFADBqMQswCQYDVQQGEwJVUzELMAkGA1UECBMCQ0ExEDAOBgNVBAcTB0ZyZW1vbnQxEjAQBgNVBAoTCVNhZmV0cnVzdDEUMBIGA1UECxMLRW5naW5lZXJpbmcxEjAQBgNVBAMTCVNXREsgUm9vdDAeFw0xOTA1MjAwNzUyMDVaFw0zOTA1MTUwNzUyMDVaMGoxCzAJBgNVBAYTAlVTMQswCQYDVQQIEwJDQTEQMA4GA1UEBxMHRnJlbW9udDESMBAGA1UEChMJU2FmZXRydXN0MRQwEgYDVQQLEwtFbmdpbmVlcmluZzESMBAGA1UEAxMJU1dESyBSb290MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAkMIH7UfK1AlxNFXPefRmonV9viZoA5O17fMULGEZT6Avj39bFOiioOypbCO7EVYDe9JWl+kzMAVigzWAaBycKCUZHqio6aZ9OPBkpl4xsTbgvcso/T6aik1Kr/s61HNmVcSKNXkFc82mV3yCUth4G5fT0BOuUkW8yxQ7CTckPibeBR8Ph0mSbsaLcTuzeHX/58KdKGv//C8YJlAWXwyCS1BcJZ1fZpoDT4VmGbjxaopGQ3TwoR+GjWTt47HWGAadJD21mYywbNEEZgpuM8x6oJ6EVbkacz0yXxp5oxkxofWEXTMiriaPKuXzJCu1RggA4UTHMYw+2wl0aEjpVgaDAwIDAQABoyEwHzAdBgNVHQ4EFgQUQJ2O3XvPbZffxwqnmFjjVyqAJwQwDQYJKoZIhvcNAQELBQADggEBAEXuYNVs+tL3Ylo50jcm1QIGhQC0Qv8M/lwuQNfP9yYkJuyQ40fU2IHpwrTf2rw5rJoBLiTdYlCubbVGXq+LNpH6f33YSNOipFEI5GGoTpM70SyhW6vH7CIwQP+XTM2tXkgvn1Gn27ulhP+sL/sUx3H7ZlRcRD8LnmBA5yVtldexmUSnnRZHfu+4wLwrq3SYTxq8l93xDzdlrv+Czgb/ClhWa8qx5IXKV4JvLbPhj53KahihEtqChmUoRsNz886OxJJXDgIHsvThigZoaygt2WY2Qq0+1LX+Fko2a+XslL9WN0BkYqRMxkMmxTkMb+ZqGFSkXGCQkWgXM9tLGcOhKSk="

        /**
         * Cached root certificate. It is null before first use or after a failed
         * self-verification, so getRootCert rebuilds it on the next call.
         */
        private var rootX509Certificate: CmsAdapterImpl? = null

        /**
         * Set only by verifyAndSaveSWDKCert when the root accepts the certificate, and cleared
         * there when the root rejects one.
         */
        private var sWdkX509Certificate: CmsAdapterImpl? = null

        /**
         * Each call builds a new CmsAdapterImpl loaded with the given bytes; nothing is cached
         * here.
         */
        private fun createCert(certData: ByteArray): CmsAdapterImpl =
            CmsAdapterImpl().apply {

                initData(certData)
            }

        private fun getRootCert(): CmsAdapterImpl? {
            if (rootX509Certificate == null) {
                rootX509Certificate =
                    createCert(ROOT_CERT.decodeBase64())
            }

            // Drop the root certificate if it fails self-verification
            if (rootX509Certificate?.verifySelfCert() != true) {
                rootX509Certificate = null
            }
            return rootX509Certificate
        }

        /**
         * True only when a SWDK certificate is stored and it verifies the given bytes, so every
         * credential fails before verifyAndSaveSWDKCert has succeeded.
         */
        private fun validateCredentialCert(certBytes: ByteArray): Boolean {

            if (sWdkX509Certificate == null || (sWdkX509Certificate?.verifyOtherCert(
                    certBytes
                ) != true)
            ) {
                return false
            }
            return true
        }

        fun getAndDecryptRootData(encryptedData: String): String {
            val data = encryptedData.fromBase64IgnoreSpaces()
            val rootCertRef = getRootCert()

            // If no root certificate passes self-verification, no decryption is tried and the
            // caller gets an empty string.
            if (rootCertRef == null) {
                return ("")
            }
            return CryptoUtils.decryptData(data, rootCertRef).decodeToString()
        }

        fun getAndVerifyCredentialRequest(
            signedAndEncryptedContent: String,
            keyPairList: List<CredentialKeyPair>?,
        ): String {
            val signedAndEncryptedRequest = signedAndEncryptedContent.fromBase64IgnoreSpaces()

            // A null or empty key list gives an empty string.
            if (keyPairList.isNullOrEmpty()) return ""

            var alreadyDecryptedRequestData = ""
            // Tries the key pairs in order and returns the first non-empty decrypted result. For
            // example, with three pairs where the second one's signed payload decrypts, the third
            // pair is never tried.
            keyPairList.forEach {
                val cert = createCert(it.certificate)

                // The signed content is itself Base64 text, so it is decoded to a string and then
                // from Base64 a second time before decryption.
                val signedPayload =
                    cert.getSignedData(signedAndEncryptedRequest).decodeToString()
                        .fromBase64IgnoreSpaces()

                if (signedPayload.isNotEmpty())
                    alreadyDecryptedRequestData =
                        cert.decryptPkcs7(
                            signedPayload,
                            it.privateKey
                        ).decodeToString()

                if (alreadyDecryptedRequestData.isNotEmpty()) return alreadyDecryptedRequestData
            }
            // Reached only when no pair produced output, so the value here is an empty string.
            return alreadyDecryptedRequestData
        }

        fun getAndVerifyIssuerData(signedContent: String): String {
            val signedIssuerData = signedContent.fromBase64IgnoreSpaces()
            // Stays empty until verifyAndSaveSWDKCert has stored a certificate.
            if (sWdkX509Certificate == null) return ""

            return sWdkX509Certificate!!.getSignedData(signedIssuerData).decodeToString()
        }

        fun verifyAndSaveSWDKCert(certBytes: ByteArray): Boolean {
            val swdkCert = createCert(certBytes)

            // The candidate is kept only if the root from getRootCert verifies its bytes. A
            // rejection also clears any certificate saved earlier, so later issuer and credential
            // checks fail.
            if (getRootCert()?.verifyOtherCert(certBytes) == true) {
                sWdkX509Certificate = swdkCert
            } else {
                sWdkX509Certificate = null
                return false
            }
            return true
        }

        /**
         * Returns a new list of the pairs whose certificates the stored SWDK certificate verifies,
         * in input order. Empty input, or no stored certificate, gives an empty list.
         */
        fun verifyCredentialCerts(keyPairList: List<CredentialKeyPair>): MutableList<CredentialKeyPair> {
            val verifiedList = mutableListOf<CredentialKeyPair>()
            if (keyPairList.isNotEmpty()) {
                verifiedList.clear()
                keyPairList.forEach {
                    if (validateCredentialCert(it.certificate)) verifiedList.add(it)
                }
            }
            return verifiedList
        }
    }
}
