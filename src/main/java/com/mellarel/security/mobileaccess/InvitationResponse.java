/*
 * Turns the cloud's invitation JSON into typed fields through JSONWrapper, which gives null for
 * any absent or mistyped value. The constructor therefore reads every required part first and then
 * rejects the whole answer with RegistrationError.InvalidResponse if any of them is null. Each
 * element of registrationRequests becomes a FidoRegistrationRequest, in array order.
 */
package com.mellarel.security.mobileaccess;

import java.net.URI;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/** The cloud's answer to an invitation: the new credential's id and site, and what to register. */
class InvitationResponse {
    private final String mId;
    private final int mFacilityId;
    private final String mFacilityName;
    private final boolean mSecondFactor;
    private final URI mRegisterHref;
    private final List<FidoRegistrationRequest> mRegistrationRequests = new ArrayList<>();

    InvitationResponse(JSONObject json) throws RegistrationError {
        final JSONWrapper wrapper = new JSONWrapper(json);
        mId = wrapper.get("id").asString();
        // Read as a boxed Integer so that a missing id shows up as null; asInteger uses intValue,
        // so a facility id of 42.7 would become 42.
        final Integer facilityId = wrapper.get("facility").get("id").asInteger();
        mFacilityName = wrapper.get("facility").get("name").asString();
        mRegisterHref = wrapper.get("register").get("href").asURI();
        final JSONArray requests = wrapper.get("registrationRequests").asJsonArray();
        if (mId == null || facilityId == null || mFacilityName == null || mRegisterHref == null || requests == null) {
            throw new RegistrationError.InvalidResponse("The invitation is missing its id, facility, register link or registration requests");
        }
        // Unboxing is safe only because the null check above has already thrown for a missing id.
        mFacilityId = facilityId;
        // Read straight from the JSON with a default of false, so an absent secondFactor means
        // false and does not fail the parse.
        mSecondFactor = json.optBoolean("secondFactor", false);
        // An empty array is accepted and leaves no registration requests; one non-object element
        // aborts the whole parse.
        for (int i = 0; i < requests.length(); i++) {
            final JSONObject request = requests.optJSONObject(i);
            if (request == null) {
                throw new RegistrationError.InvalidResponse("A registration request is not an object");
            }
            mRegistrationRequests.add(new FidoRegistrationRequest(request));
        }
    }

    String getId() {
        return mId;
    }

    int getFacilityId() {
        return mFacilityId;
    }

    String getFacilityName() {
        return mFacilityName;
    }

    boolean isSecondFactor() {
        return mSecondFactor;
    }

    URI getRegisterHref() {
        return mRegisterHref;
    }

    /**
     * Returns the live list filled by the constructor, not a copy.
     */
    List<FidoRegistrationRequest> getRegistrationRequests() {
        return mRegistrationRequests;
    }
}
