package com.dallanex.kastlesdk.ble.pkoc.manufacture;

import com.dallanex.kastlesdk.services.api.model.networkresponse.KSReaderNetworkData;

import java.io.IOException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;

/**
 * Signs a payload for one reader. Keystore, algorithm, certificate and I/O failures surface as
 * checked exceptions to the caller.
 */
public interface KSPKOCSignatureDataBytes {
    /**
     * Returns signature data bytes
     *
     * @param payload            payload bytes
     * @param kSReaderNetworkData reader network data
     * @return signature data bytes
     */
    byte[] getSignatureDataBytes(byte[] payload, KSReaderNetworkData kSReaderNetworkData) throws IOException, KeyStoreException, NoSuchAlgorithmException, CertificateException;
}
