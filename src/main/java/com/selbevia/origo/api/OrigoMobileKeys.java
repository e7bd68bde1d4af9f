/*
 * Declares what the SDK offers for the device's endpoint: setting it up, updating and
 * unregistering it, listing and switching its keys, Google Wallet cards, reader and Seos sessions,
 * one-time passwords, listeners, SSO tokens and event tracking. Long operations report through
 * callbacks, while several direct queries declare OrigoMobileKeysException instead.
 */
package com.selbevia.origo.api;

import com.assaabloy.seos.access.Session;
import com.assaabloy.seos.access.SessionParameters;
import com.assaabloy.seos.access.domain.AuthenticationInfo;
import com.selbevia.origo.api.session.OrigoReaderSession;
import com.selbevia.origo.ip.OrigoLocationHandle;
import com.selbevia.origo.provisioning.data.response.OrigoProvisionResponse;
import com.selbevia.origo.sso.listener.AuthorizationRequestListener;
import com.selbevia.origo.sso.listener.CreatePassRequestListener;
import com.selbevia.origo.wallet.listener.OrigoEndPointSetupCallback;
import com.selbevia.origo.wallet.listener.OrigoWalletCardStatusListener;
import com.selbevia.origo.wallet.listener.OrigoWalletHealthCallback;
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
        OIP,
        OMA_DM,
        SEOS
    }

    void applicationStartup(OrigoMobileKeysCallback callback, OrigoApplicationProperty... properties);

    /**
     * Reports through the plain callback and takes no Target; the overload below names the
     * redemption target and reports through OrigoEndPointSetupCallback.
     */
    void endpointSetup(OrigoMobileKeysCallback callback, String invitationCode, OrigoApplicationProperty... properties);

    void endpointSetup(OrigoEndPointSetupCallback callback, String invitationCode, Target target, OrigoApplicationProperty... properties);

    /**
     * Progress callbacks receive progress events in addition to the completed or failed outcome.
     */
    void endpointUpdate(OrigoMobileKeysProgressCallback callback);

    void unregisterEndpoint(OrigoMobileKeysProgressCallback callback);

    boolean isEndpointSetupComplete() throws OrigoMobileKeysException;

    List<OrigoMobileKey> listMobileKeys() throws OrigoMobileKeysException;

    OrigoEndpointInfo getEndpointInfo() throws OrigoMobileKeysException;

    /**
     * Activation and deactivation report failure by throwing OrigoMobileKeysException rather than
     * through a callback.
     */
    void activateKey(OrigoMobileKey mobileKey) throws OrigoMobileKeysException;

    void deactivateKey(OrigoMobileKey mobileKey) throws OrigoMobileKeysException;

    void setupGoogleWallet(OrigoWalletSetupCallback callback);

    ArrayList<OrigoProvisionResponse> listGoogleWalletCards();

    ArrayList<OrigoProvisionResponse> listActiveGoogleWalletCards();

    void viewInGoogleWallet(String cardId);

    String getOrigoEndpointID();

    /**
     * Both session openers throw OrigoMobileKeysException; the first takes Seos SessionParameters,
     * the second takes none.
     */
    Session openSeosAccessApiSession(SessionParameters sessionParameters) throws OrigoMobileKeysException;

    OrigoReaderSession openReaderSession() throws OrigoMobileKeysException;

    AuthenticationInfo getLastAuthenticationInfo() throws OrigoMobileKeysException;

    void scheduleReadback();

    /**
     * The OTP calls take the key to use and throw OrigoMobileKeysException.
     */
    String generateOtp(OrigoMobileKey mobileKey) throws OrigoMobileKeysException;

    long getOtpCounter(OrigoMobileKey mobileKey) throws OrigoMobileKeysException;

    void addListener(OrigoMobileKeysListener listener);

    void removeListener(OrigoMobileKeysListener listener);

    void addWalletCardStatusListener(OrigoWalletCardStatusListener listener);

    void removeWalletCardStatusListener(OrigoWalletCardStatusListener listener);

    boolean isDeviceEnforcementEnabled();

    OrigoLocationHandle getOrigoLocationHandle();

    void walletHealthCheck(OrigoWalletHealthCallback callback);

    /**
     * SSO requests answer through their listeners, while getSSOToken returns a String directly.
     */
    void authorizationRequest(AuthorizationRequestListener listener);

    void requestPass(CreatePassRequestListener listener);

    String getSSOToken();

    void clearSSOTOken();

    /**
     * Takes the event's type and status as plain strings.
     */
    void trackEvent(String type, String status);
}
