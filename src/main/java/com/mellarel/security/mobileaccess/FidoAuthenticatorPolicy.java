package com.mellarel.security.mobileaccess;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The policy of a UAF registration request: sets of accepted authenticator criteria. A criterion
 * with userVerification 512 (none) is met by the silent authenticator; one with any other user
 * verification needs the fingerprint or PIN authenticator.
 */
class FidoAuthenticatorPolicy {
    static final int USER_VERIFY_NONE = 512;

    private final JSONObject mJson;

    FidoAuthenticatorPolicy(JSONObject json) {
        mJson = json;
    }

    boolean canUseSilentAuthenticator() {
        return hasCriterion(true);
    }

    boolean canUseTwoFactorAuthenticator() {
        return hasCriterion(false);
    }

    /** Every accepted criterion asks for this user verification from now on. */
    void forceAuthType(int userVerification) throws JSONException {
        final JSONArray accepted = mJson.getJSONArray("accepted");
        for (int i = 0; i < accepted.length(); i++) {
            final JSONArray set = accepted.getJSONArray(i);
            for (int j = 0; j < set.length(); j++) {
                set.getJSONObject(j).put("userVerification", userVerification);
            }
        }
    }

    private boolean hasCriterion(boolean silent) {
        final JSONArray accepted = mJson.optJSONArray("accepted");
        if (accepted == null) {
            return false;
        }
        for (int i = 0; i < accepted.length(); i++) {
            final JSONArray set = accepted.optJSONArray(i);
            for (int j = 0; set != null && j < set.length(); j++) {
                final JSONObject criterion = set.optJSONObject(j);
                if (criterion != null && (criterion.optInt("userVerification", USER_VERIFY_NONE) == USER_VERIFY_NONE) == silent) {
                    return true;
                }
            }
        }
        return false;
    }
}
