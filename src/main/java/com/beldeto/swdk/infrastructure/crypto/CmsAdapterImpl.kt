/*
 * Wraps X.509, PKCS#12 and CMS operations around one certificate that initData parses and keeps in
 * x509Certificate. subjectCN, getDecryptKey, getSignedData, verifyOtherCert and verifySelfCert all
 * read that field, so initData must run before them. The two PKCS#12 readers load a keystore from
 * bytes and pick an entry through getAlias, which checks the entry's chain with validEndEntityCert
 * and validIssuerCert. getServerData makes an HTTPS request with a client built around an
 * AllCertsValidator, then returns a PEM string that the validator may have sent over a channel,
 * paired with the response.
 */
package com.beldeto.swdk.infrastructure.crypto

import com.beldeto.swdk.domain.entities.extension.StringExt
import io.ktor.client.HttpClient
import io.ktor.client.engine.okhttp.OkHttp
import io.ktor.client.request.request
import io.ktor.client.request.url
import io.ktor.client.statement.HttpResponse
import java.io.ByteArrayInputStream
import java.security.KeyStore
import java.security.SecureRandom
import java.security.cert.Certificate
import java.security.cert.CertificateFactory
import java.security.cert.X509Certificate
import java.util.Collections
import javax.crypto.Cipher
import javax.net.ssl.SSLContext
import kotlinx.coroutines.withTimeoutOrNull
import kotlinx.coroutines.channels.Channel
import org.bouncycastle.asn1.x500.X500Name
import org.bouncycastle.asn1.x500.style.BCStyle
import org.bouncycastle.asn1.x500.style.IETFUtils
import org.bouncycastle.cert.X509CertificateHolder
import org.bouncycastle.cert.jcajce.JcaX509CertificateHolder
import org.bouncycastle.cms.CMSAlgorithm
import org.bouncycastle.cms.CMSEnvelopedData
import org.bouncycastle.cms.CMSEnvelopedDataGenerator
import org.bouncycastle.cms.CMSProcessableByteArray
import org.bouncycastle.cms.CMSSignedData
import org.bouncycastle.cms.bc.BcRSAKeyTransEnvelopedRecipient
import org.bouncycastle.cms.bc.BcRSAKeyTransRecipientInfoGenerator
import org.bouncycastle.cms.jcajce.JcaSimpleSignerInfoVerifierBuilder
import org.bouncycastle.cms.jcajce.JceCMSContentEncryptorBuilder
import org.bouncycastle.crypto.util.PrivateKeyFactory
import org.bouncycastle.operator.OutputEncryptor

internal class CmsAdapterImpl : ICmsAdapter {
    /**
     * Null until initData succeeds; every method that reads it depends on that call.
     */
    private var x509Certificate: X509Certificate? = null

    var subjectCN: String?
        get() {
            // Takes the first CN value of the subject; the [0] index throws when the subject has
            // no CN attribute.
            val x500Name: X500Name = JcaX509CertificateHolder(x509Certificate).subject
            return IETFUtils.valueToString(x500Name.getRDNs(BCStyle.CN)[0].first.value)
        }
        set(value) {

        }

    /**
     * A keystore with one entry returns that alias without any chain check. Otherwise the first
     * alias with a certificate chain is chosen, and it must also pass validEndEntityCert. For
     * example, a store with a trusted entry "ca" and a key entry "me" yields "me" only if "me"
     * passes the chain check, else null.
     */
    private fun getAlias(keyStore: KeyStore): String? {
        val aliases = keyStore.aliases()
        val aliasesList = Collections.list(aliases)
        var alias: String? = null

        if (keyStore.size() == 1) {
            return aliasesList[0]
        } else {
            for (a in aliasesList) {
                val certChain = keyStore.getCertificateChain(a)
                if (certChain != null) {
                    alias = a
                    break
                }
            }
        }
        if (alias.isNullOrEmpty() || !validEndEntityCert(keyStore, alias)) {
            return null
        }
        return alias
    }

    private suspend fun getServerDataLocal(url: String): Pair<String?, HttpResponse> {
        // The base64 strings in CryptoUtils.TRUSTED_CERTS become the root certificates handed to
        // the validator.
        val certs: MutableList<X509Certificate> = mutableListOf()
        CryptoUtils.TRUSTED_CERTS.forEach {
            certs.add(getX509Certificate(StringExt.decodeBase64(it)))
        }
        // Capacity 1 lets a single send complete before anyone calls receive, which happens only
        // after the request ends.
        val receivingChannel = Channel<String?>(1)
        val client = HttpClient(OkHttp) {
            engine {
                config {
                    // this: OkHttpClient.Builder
                    val allCertsValidator = AllCertsValidator()
                    allCertsValidator.receivingChannel = receivingChannel
                    allCertsValidator.rootCerts = certs

                    // The validator is both the SSLContext trust manager and the trust manager
                    // passed to OkHttp.
                    val sslContext = SSLContext.getInstance("SSL")
                    sslContext.init(null, arrayOf(allCertsValidator), SecureRandom())
                    val sslSocketFactory = sslContext.socketFactory
                    sslSocketFactory(sslSocketFactory, allCertsValidator)
                }
            }
        }
        val httpResponse = try {
            client.request {
                url(url)
            }
        } finally {
            // The client is closed in finally, so it is released even when the request throws.
            client.close()
        }
        // Waits at most 100 ms for a value; if none arrives, the response is still returned,
        // paired with null.
        val rootCert = withTimeoutOrNull(100) { receivingChannel.receive() }
        if (rootCert != null) {
            // Wraps the received text in PEM BEGIN/END lines.
            val certData =
                "-----BEGIN CERTIFICATE-----\n" + rootCert + "\n-----END CERTIFICATE-----"
            return certData to httpResponse
        }
        return null to httpResponse
    }

    private fun getX509Certificate(certAsBytes: ByteArray): X509Certificate {
        val certificateStream = ByteArrayInputStream(certAsBytes)
        val certificateFactory = CertificateFactory.getInstance("X.509")
        return certificateFactory.generateCertificate(certificateStream) as X509Certificate
    }

    /**
     * The end-entity certificate is the chain member equal to the keystore's certificate for this
     * alias. If any chain certificate names that subject as its issuer, the result is false.
     * Otherwise the issuer names are followed upward by validIssuerCert.
     */
    private fun validEndEntityCert(keyStore: KeyStore, alias: String): Boolean {
        val certs = keyStore.getCertificateChain(alias) ?: return false
        val endEntityCert: X509Certificate =
            certs.firstOrNull { keyStore.getCertificate(alias).equals(it) } as? X509Certificate
                ?: return false
        val isIssuerInChain: Certificate =
            certs.firstOrNull { it is X509Certificate && it.issuerDN.name == endEntityCert.subjectDN.name }
                ?: return (validIssuerCert(certs, endEntityCert.issuerDN.name))
        return false
    }

    /**
     * Recursive walk by distinguished name. It is true once a self-issued certificate is reached
     * and false when no chain member has the wanted subject. For example, leaf (issuer I) → I
     * (issuer R) → R (issuer R) returns true; if R were absent it would return false.
     */
    private fun validIssuerCert(
        certChain: Array<Certificate>,
        issuerName: String
    ): Boolean {

        val issuerCert: X509Certificate =
            certChain.firstOrNull { it is X509Certificate && it.subjectDN.name == issuerName } as? X509Certificate
                ?: return false

        if (issuerCert.subjectDN.name == issuerCert.issuerDN.name) {
            return true
        }
        return (validIssuerCert(certChain, issuerCert.issuerDN.name))
    }

    /**
     * Tries each recipient with the RSA private key and keeps the first non-empty content; with no
     * recipients the result is an empty array.
     */
    override fun decryptPkcs7(encryptData: ByteArray, privateKey: ByteArray): ByteArray {
        val decryptionKey = PrivateKeyFactory.createKey(privateKey)
        val env = CMSEnvelopedData(encryptData)
        val recipients = env.recipientInfos.recipients
        var res = byteArrayOf()
        for (recipient in recipients) {
            res =
                recipient.getContent(BcRSAKeyTransEnvelopedRecipient(decryptionKey))
            if (res.isNotEmpty()) {
                break
            }
        }
        return res
    }

    override fun encryptPkcs7(
        data: ByteArray,
        publicCert: ByteArray,
    ): ByteArray {
        // The recipient comes from DER certificate bytes; the content is encrypted with
        // AES-128-CBC.
        val bcRSAKeyTransRecipientInfoGenerator =
            BcRSAKeyTransRecipientInfoGenerator(X509CertificateHolder(publicCert))
        val cmsEnvelopedDataGenerator = CMSEnvelopedDataGenerator()
        cmsEnvelopedDataGenerator.addRecipientInfoGenerator(bcRSAKeyTransRecipientInfoGenerator)
        val msg = CMSProcessableByteArray(data)
        val encryptor: OutputEncryptor = JceCMSContentEncryptorBuilder(
            CMSAlgorithm.AES128_CBC
        ).build()
        cmsEnvelopedDataGenerator.generate(
            msg,
            encryptor
        )
        // Returns the DER encoding of the enveloped data.
        val encryptedData =
            cmsEnvelopedDataGenerator.generate(msg, encryptor).encoded // ByteArray
        return encryptedData
    }

    /**
     * Returns the DER bytes of the chosen entry's certificate, or null when getAlias finds no
     * usable alias.
     */
    override fun getClientCertData(p12Cert: ByteArray, password: String): ByteArray? {
        val keyStore = KeyStore.getInstance("PKCS12")
        val inputStream = ByteArrayInputStream(p12Cert)
        keyStore.load(inputStream, password.toCharArray())
        val alias = getAlias(keyStore)
        return if (alias != null) {
            keyStore.getCertificate(alias).encoded
        } else {
            null
        }
    }

    override fun getClientKeyPemData(p12Cert: ByteArray, password: String): ByteArray? {
        val keyStore = KeyStore.getInstance("PKCS12")
        val inputStream = ByteArrayInputStream(p12Cert)
        keyStore.load(inputStream, password.toCharArray())
        val alias = getAlias(keyStore)
        return if (alias != null) {
            // The keystore password is also used as the key password.
            keyStore.getKey(alias, password.toCharArray()).encoded
        } else {
            null
        }
    }

    override fun getDecryptKey(encryptedKey: ByteArray): ByteArray {
        // The cipher is initialised with the stored certificate, so its public key is the one used
        // for decryption.
        val rsaCipher = Cipher.getInstance("RSA/ECB/PKCS1Padding")
        rsaCipher.init(Cipher.DECRYPT_MODE, x509Certificate)
        return rsaCipher.doFinal(encryptedKey)
    }

    override suspend fun getServerData(url: String): Pair<String?, HttpResponse?> {
        // Any Exception from the request or the setup yields null to null instead of propagating.
        try {
            return getServerDataLocal(url)
        } catch (e: Exception) {
            // any failure yields an empty result
        }
        return null to null
    }

    override suspend fun getServerRootCert(url: String): String? {
        return getServerData(url).first
    }

    /**
     * Returns the signed content only when the message carries at least one certificate and every
     * signer verifies against both the stored certificate and each embedded certificate; otherwise
     * it returns an empty array.
     */
    override fun getSignedData(encryptedData: ByteArray): ByteArray {
        val signedData = CMSSignedData(ByteArrayInputStream(encryptedData))
        // Extract pkcs7 cert chain
        val certStore = signedData.certificates
        val chainedCerts = certStore.getMatches(null)

        var isVerify = chainedCerts.isNotEmpty()
        // Extract signer info and verify certificate
        val signers = signedData.signerInfos.signers
        val verifier = JcaSimpleSignerInfoVerifierBuilder().build(x509Certificate)

        chainedCerts.forEach { certHolder ->
            val certVerifier = JcaSimpleSignerInfoVerifierBuilder().build(certHolder)
            for (signer in signers) {
                if (!(signer.verify(verifier) && signer.verify(certVerifier))) {
                    isVerify = false
                    // Leaves only this certificate's loop; the remaining certificates are still
                    // checked, but isVerify stays false.
                    return@forEach
                }
            }
        }

        if (!isVerify) return byteArrayOf()
        val signedContent = signedData.signedContent
        // The cast requires the content to be a CMSProcessableByteArray holding a ByteArray.
        return (signedContent as CMSProcessableByteArray).content as ByteArray
    }

    override fun initData(data: ByteArray) {
        // PEM markers are stripped if present, so both PEM and raw certificate bytes can be
        // parsed.
        val cleanData = CryptoUtils.tryRemovePemTags(data)
        x509Certificate = getX509Certificate(cleanData)
    }

    /**
     * True only if the certificate is within its validity dates and its signature verifies with
     * the stored certificate's public key; any exception gives false.
     */
    override fun verifyOtherCert(certAsBytes: ByteArray): Boolean {
        return try {
            val certToVerify = getX509Certificate(certAsBytes)
            certToVerify.checkValidity()
            certToVerify.verify(x509Certificate?.publicKey)
            true
        } catch (e: Exception) {
            false
        }
    }

    override fun verifySelfCert(): Boolean {
        return try {
            // If no certificate is stored, both safe calls are skipped and the result is true.
            x509Certificate?.checkValidity()
            x509Certificate?.verify(x509Certificate?.publicKey)
            true
        } catch (e: Exception) {
            false
        }
    }
}
