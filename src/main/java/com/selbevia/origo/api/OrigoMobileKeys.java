package com.selbevia.origo.api;

import com.selbevia.origo.provisioning.data.response.OrigoProvisionResponse;
import com.selbevia.origo.wallet.listener.OrigoEndPointSetupCallback;
import com.selbevia.origo.wallet.listener.OrigoWalletSetupCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * The mobile keys of this device's endpoint.
 */
public interface OrigoMobileKeys {
    /**
     * Where an endpoint setup redeems its code.
     */
    enum Target {
        DEFAULT,
        SEOS_SDK,
        GOOGLE_WALLET,
        OIP
    }

    void applicationStartup(OrigoMobileKeysCallback callback, OrigoApplicationProperty... properties);

    void endpointSetup(OrigoMobileKeysCallback callback, String invitationCode, OrigoApplicationProperty... properties);

    void endpointSetup(OrigoEndPointSetupCallback callback, String invitationCode, Target target, OrigoApplicationProperty... properties);

    void endpointUpdate(OrigoMobileKeysProgressCallback callback);

    void unregisterEndpoint(OrigoMobileKeysProgressCallback callback);

    boolean isEndpointSetupComplete() throws OrigoMobileKeysException;

    List<OrigoMobileKey> listMobileKeys() throws OrigoMobileKeysException;

    OrigoEndpointInfo getEndpointInfo() throws OrigoMobileKeysException;

    void activateKey(OrigoMobileKey mobileKey) throws OrigoMobileKeysException;

    void deactivateKey(OrigoMobileKey mobileKey) throws OrigoMobileKeysException;

    void setupGoogleWallet(OrigoWalletSetupCallback callback);

    ArrayList<OrigoProvisionResponse> listGoogleWalletCards();

    ArrayList<OrigoProvisionResponse> listActiveGoogleWalletCards();

    void viewInGoogleWallet(String cardId);

    String getOrigoEndpointID();
}
