/*
 * Encodes certificate bytes to Base64 text and decodes them back, reads the public key out of an
 * X.509 certificate, and checks a certificate's validity dates and signature. The methods keep no
 * state and do not call one another. A typical path decodes Base64 text to bytes and then reads
 * the key from those bytes.
 */
package com.dallanex.kastlesdk;

import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.PublicKey;
import java.security.SignatureException;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.CertificateNotYetValidException;
import java.security.cert.X509Certificate;

public class CertificateManager {

    /**
     * No compression happens here. Base64.DEFAULT wraps lines every 76 characters and pads with
     * '=', so the result is multi-line text.
     */
    public String compressCertificateToBase64(byte[] certificate) {
        // Base64 encoding
        return Base64.encodeToString(certificate, Base64.DEFAULT);
    }

    public byte[] decompressBase64Certificate(String compressedCertificate) {
        // Decoding from Base64
        return Base64.decode(compressedCertificate, Base64.DEFAULT);
    }

    /**
     * A CertificateException is thrown if the bytes do not parse as X.509; the parsed
     * certificate's dates and signature are not checked here.
     */
    public PublicKey getPublicKeyFromCertificate(byte[] certificate) throws Exception {
        CertificateFactory certificateFactory = CertificateFactory.getInstance("X.509");
        X509Certificate x509Certificate = (X509Certificate) certificateFactory.generateCertificate(new ByteArrayInputStream(certificate));
        return x509Certificate.getPublicKey();
    }

    public boolean verifyCertificate(X509Certificate certificate, PublicKey publicKey) {
        try {
            // Dates are checked before the signature, so a certificate outside its dates never
            // reaches verify.
            certificate.checkValidity();
            certificate.verify(publicKey);
            return true;
        } catch (CertificateNotYetValidException e) {
            // False is returned only for a not-yet-valid certificate. An expired one throws
            // CertificateExpiredException, which is a CertificateException and so becomes a
            // RuntimeException, as a signature mismatch does.
            return false;
        } catch (InvalidKeyException | NoSuchProviderException | SignatureException |
                 NoSuchAlgorithmException | CertificateException e) {
            throw new RuntimeException(e);
        }
    }
}
