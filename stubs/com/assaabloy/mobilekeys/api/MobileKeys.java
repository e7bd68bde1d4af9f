// Stand-in for the mobile keys engine (proprietary, not served), which talks to HID's service.
// It keeps the state its calls set: an endpoint set up by an invitation code and the key issued to
// it. Callbacks run on the caller's thread.
package com.assaabloy.mobilekeys.api;

import com.assaabloy.seos.access.Session;
import com.assaabloy.seos.access.SessionParameters;
import com.assaabloy.seos.access.domain.AuthenticationInfo;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class MobileKeys {
    /** The version of this stand-in, as the engine reports its own. */
    public static final String VERSION = "0.0.0-stand-in";

    private EndpointInfo endpointInfo;
    private Region region;
    private final List<MobileKey> keys = new ArrayList<>();
    private boolean started;
    private final List<MobileKeysListener> listeners = new ArrayList<>();
    private final Map<MobileKey, Long> otpCounters = new HashMap<>();

    public void applicationStartup(MobileKeysCallback callback, ApplicationProperty... properties) {
        started = true;
        callback.handleMobileKeysTransactionCompleted();
    }

    public void endpointSetup(MobileKeysCallback callback, String invitationCode, EndpointSetupConfiguration configuration) {
        if (!started) {
            callback.handleMobileKeysTransactionFailed(new MobileKeysException(MobileKeysApiErrorCode.SDK_BUSY, "Application startup has not run"));
        } else if (invitationCode == null || invitationCode.trim().isEmpty()) {
            callback.handleMobileKeysTransactionFailed(new MobileKeysException(MobileKeysApiErrorCode.INVALID_INVITATION_CODE, "Empty invitation code"));
        } else {
            region = configuration.getRegion();
            // The endpoint id here is just the invitation code's hash in hex, and one key is
            // issued at once with the region's name as its issuer. The real engine gets both the
            // endpoint and its keys from HID's service.
            endpointInfo = new EndpointInfo(Integer.toHexString(invitationCode.hashCode()), invitationCode);
            keys.clear();
            keys.add(new MobileKey(invitationCode + "-1", region.name(), Calendar.getInstance()));
            callback.handleMobileKeysTransactionCompleted();
        }
    }

    public void endpointUpdate(MobileKeysProgressCallback callback) {
        if (endpointInfo == null) {
            callback.handleMobileKeysTransactionFailed(new MobileKeysException(MobileKeysApiErrorCode.ENDPOINT_NOT_SETUP, "No endpoint"));
            return;
        }
        callback.handleMobileKeysTransactionProgress(new ProgressEvent(ProgressType.MOBILE_KEY_UPDATE, keys.size()));
        callback.handleMobileKeysTransactionCompleted();
    }

    public void unregisterEndpoint(MobileKeysProgressCallback callback) {
        if (endpointInfo == null) {
            callback.handleMobileKeysTransactionFailed(new MobileKeysException(MobileKeysApiErrorCode.ENDPOINT_NOT_SETUP, "No endpoint"));
            return;
        }
        callback.handleMobileKeysTransactionProgress(new ProgressEvent(ProgressType.MOBILE_KEY_REVOKE, keys.size()));
        endpointInfo = null;
        keys.clear();
        callback.handleMobileKeysTransactionProgress(new ProgressEvent(ProgressType.ENDPOINT_TEARDOWN, 1));
        callback.handleMobileKeysTransactionCompleted();
    }

    public boolean isEndpointSetupComplete() throws MobileKeysException {
        return endpointInfo != null;
    }

    public List<MobileKey> listMobileKeys() throws MobileKeysException {
        if (endpointInfo == null) {
            throw new MobileKeysException(MobileKeysApiErrorCode.ENDPOINT_NOT_SETUP, "No endpoint");
        }
        return new ArrayList<>(keys);
    }

    public EndpointInfo getEndpointInfo() throws MobileKeysException {
        if (endpointInfo == null) {
            throw new MobileKeysException(MobileKeysApiErrorCode.ENDPOINT_NOT_SETUP, "No endpoint");
        }
        return endpointInfo;
    }

    public void activateKey(MobileKey key) throws MobileKeysException {
        key.setActivated(true);
    }

    public void deactivateKey(MobileKey key) throws MobileKeysException {
        key.setActivated(false);
    }

    public void addListener(MobileKeysListener listener) {
        listeners.add(listener);
    }

    public void removeListener(MobileKeysListener listener) {
        listeners.remove(listener);
    }

    /**
     * Reads the keys back to HID's service; there is no service here to read them back to.
     */
    public void scheduleReadback() {
    }

    public long getOtpCounter(MobileKey key) throws MobileKeysException {
        return otpCounters.getOrDefault(key, 0L);
    }

    /**
     * A six-digit HOTP (RFC 4226) of the key, keyed by its identifier; each call moves its counter on.
     */
    public String generateOtp(MobileKey key) throws MobileKeysException {
        long counter = getOtpCounter(key);
        otpCounters.put(key, counter + 1);
        try {
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(key.getIdentifier().getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
            byte[] hash = mac.doFinal(ByteBuffer.allocate(8).putLong(counter).array());
            int offset = hash[hash.length - 1] & 0xf;
            int binary = ByteBuffer.wrap(hash, offset, 4).getInt() & 0x7fffffff;
            return String.format("%06d", binary % 1000000);
        } catch (GeneralSecurityException e) {
            throw new MobileKeysException(MobileKeysApiErrorCode.VAULT_CORRUPT, e.getMessage());
        }
    }

    public Session openSeosAccessApiSession(SessionParameters parameters) throws MobileKeysException {
        if (endpointInfo == null) {
            throw new MobileKeysException(MobileKeysApiErrorCode.ENDPOINT_NOT_SETUP, "No endpoint");
        }
        return new Session();
    }

    public ReaderSession openReaderSession() throws MobileKeysException {
        if (endpointInfo == null) {
            throw new MobileKeysException(MobileKeysApiErrorCode.ENDPOINT_NOT_SETUP, "No endpoint");
        }
        return new ReaderSession();
    }

    /**
     * No reader has authenticated here, so there is none.
     */
    public AuthenticationInfo getLastAuthenticationInfo() throws MobileKeysException {
        return null;
    }
}
