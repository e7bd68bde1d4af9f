// Stand-in for the mobile keys engine (proprietary, not served), which talks to HID's service.
// It keeps the state its calls set: an endpoint set up by an invitation code and the key issued to
// it. Callbacks run on the caller's thread.
package com.assaabloy.mobilekeys.api;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class MobileKeys {
    /** The version of this stand-in, as the engine reports its own. */
    public static final String VERSION = "0.0.0-stand-in";

    private EndpointInfo endpointInfo;
    private Region region;
    private final List<MobileKey> keys = new ArrayList<>();
    private boolean started;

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
}
