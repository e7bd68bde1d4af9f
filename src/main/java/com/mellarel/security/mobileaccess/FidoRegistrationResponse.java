/*
 * Wraps a registration response's JSON. Construction fails with JSONException when the header or
 * the assertions array is missing. Header and Assertion are thin readers over parts of that JSON,
 * and toJson returns the original object unchanged for sending.
 */
package com.mellarel.security.mobileaccess;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** A UAF registration response from an authenticator, as it is sent to the cloud. */
class FidoRegistrationResponse {
    private final JSONObject mJson;
    private final Header mHeader;
    private final JSONArray mAssertions;

    FidoRegistrationResponse(JSONObject json) throws JSONException {
        mJson = json;
        mHeader = new Header(json.getJSONObject("header"));
        mAssertions = json.getJSONArray("assertions");
    }

    Header getHeader() {
        return mHeader;
    }

    Assertion getAssertion(int index) {
        // An index past the end gives an Assertion over null, whose getValue returns null instead
        // of throwing.
        return new Assertion(mAssertions.optJSONObject(index));
    }

    JSONObject toJson() {
        return mJson;
    }

    static class Header {
        private final JSONObject mJson;

        Header(JSONObject json) {
            mJson = json;
        }

        String getAppId() {
            return mJson.optString("appID", null);
        }
    }

    static class Assertion {
        private final JSONObject mJson;

        Assertion(JSONObject json) {
            mJson = json;
        }

        /** The assertion TLV, base64url. */
        String getValue() {
            return mJson == null ? null : mJson.optString("assertion", null);
        }
    }
}
