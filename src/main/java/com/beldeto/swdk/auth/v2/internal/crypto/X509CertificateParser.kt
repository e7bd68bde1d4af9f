/*
 * Parses bytes as one X.509 certificate and reports whether it can be read and is inside its
 * validity period, returning false after logging on any failure.
 */
package com.beldeto.swdk.auth.v2.internal.crypto

import com.beldeto.swdk.auth.v2.base.IAuthV2Base
import com.beldeto.swdk.utils.logs.Log

import java.io.ByteArrayInputStream
import java.security.cert.CertificateFactory
import java.security.cert.X509Certificate

class X509CertificateParser: IAuthV2Base {

    fun validateCertificate(dataBytes: ByteArray): Boolean {

        try {
            val cf = CertificateFactory.getInstance("X.509")
            val c = cf.generateCertificate(ByteArrayInputStream(dataBytes)) as X509Certificate
            // Compares only the notBefore and notAfter dates with the current time; an expired or
            // not-yet-valid certificate throws and so yields false.
            c.checkValidity()
            return true
        } catch (e: Exception) {
            Log.e(this, "Parser X509 Centificate exception: " +  e.stackTraceToString())
            return false
        }

    }

}
