package com.beldeto.swdk.infrastructure.crypto

import com.beldeto.swdk.infrastructure.managers.CertificateHelper
import java.io.File
import java.security.KeyStore
import java.security.cert.CertificateException
import java.security.cert.CertificateFactory
import java.security.cert.X509Certificate
import java.util.Base64
import kotlinx.coroutines.channels.Channel
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertThrows
import org.junit.Test

/** The trust manager of the server root certificate check: a chain must lead to a trusted root. */
class AllCertsValidatorTest {
    private val root = CertificateFactory.getInstance("X.509")
        .generateCertificate(Base64.getDecoder().decode(CertificateHelper.ROOT_CERT).inputStream()) as X509Certificate
    private val standIn = KeyStore.getInstance("PKCS12").run {
        File("stubs/swdkcloud/swdk-cloud.p12").inputStream().use { load(it, "swdkcloud".toCharArray()) }
        getCertificate("swdkcloud") as X509Certificate
    }

    @Test
    fun chainThatNoTrustedRootSignedIsRefused() {
        val validator = AllCertsValidator().apply { rootCerts = listOf(root) }
        assertThrows(CertificateException::class.java) { validator.checkServerTrusted(arrayOf(standIn), "RSA") }
        // The public root put after a certificate that it did not sign is refused too.
        assertThrows(CertificateException::class.java) { validator.checkServerTrusted(arrayOf(standIn, root), "RSA") }

        val channel = Channel<String?>(1)
        AllCertsValidator().apply { rootCerts = listOf(standIn); receivingChannel = channel }
            .checkServerTrusted(arrayOf(standIn), "RSA")
        assertNotNull(channel.tryReceive().getOrNull())
    }
}
