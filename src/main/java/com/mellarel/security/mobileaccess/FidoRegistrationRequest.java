/*
 * Wraps one registration request's JSON. The returned policy views that same object, so a forced
 * user verification shows up in toJson's output.
 */
package com.mellarel.security.mobileaccess;

import org.json.JSONException;
import org.json.JSONObject;

/** One UAF registration request from an invitation. */
class FidoRegistrationRequest {
    private final JSONObject mJson;

    FidoRegistrationRequest(JSONObject json) {
        mJson = json;
    }

    FidoAuthenticatorPolicy getPolicy() {
        // Without a policy object, a detached empty one is used, so forcing then throws
        // JSONException.
        return new FidoAuthenticatorPolicy(mJson.optJSONObject("policy") != null ? mJson.optJSONObject("policy") : new JSONObject());
    }

    void forcePolicyAuthType(int userVerification) throws JSONException {
        getPolicy().forceAuthType(userVerification);
    }

    JSONObject toJson() {
        return mJson;
    }
}
