/*
 * Holds one mobile credential's details for the MobileCredential and ExtraData interfaces, and its
 * fields are never reassigned after construction. The first constructor takes every value
 * directly. The second derives the values from a database row and its FIDO credentials, sets no
 * extra data, and marks the credential second-factor when more than one FIDO credential is
 * attached.
 */
package com.mellarel.security.mobileaccess;

import java.net.URI;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

class DefaultMobileCredential implements MobileCredential, ExtraData {
    private final int mFacilityId;
    private final String mFacilityName;
    private final Date mRegistrationDate;
    private final URI mSessionUri;
    private final boolean mIsSecondFactor;
    private final JSONObject mExtraData;
    private final String mBase64EncodedId;
    private final boolean mIsRevoked;
    private final List<SharedCredential> mSharedCredentials;

    DefaultMobileCredential(String base64EncodedId, int facilityId, String facilityName, URI sessionUri, Date registrationDate,
                            boolean isSecondFactor, JSONObject extraData, boolean isRevoked,
                            List<SharedCredential> sharedCredentials) {
        mBase64EncodedId = base64EncodedId;
        mFacilityId = facilityId;
        mFacilityName = facilityName;
        mRegistrationDate = registrationDate;
        mSessionUri = sessionUri;
        mIsSecondFactor = isSecondFactor;
        mExtraData = extraData;
        mIsRevoked = isRevoked;
        mSharedCredentials = sharedCredentials;
    }

    DefaultMobileCredential(Database.MobileCredential mobileCredential, List<FidoCredential> fidoCredentials,
                            List<SharedCredential> sharedCredentials) {
        // getId exposes the raw credentialId as encodeBase64 text, not the URL-safe variant used
        // for FIDO data.
        mBase64EncodedId = Util.encodeBase64(mobileCredential.credentialId);
        mFacilityId = mobileCredential.facilityId;
        mFacilityName = mobileCredential.name;
        mRegistrationDate = mobileCredential.registrationDate;
        mSessionUri = mobileCredential.sessionUri;
        // Two FIDO credentials give true; one or none give false.
        mIsSecondFactor = fidoCredentials.size() > 1;
        mExtraData = null;
        mIsRevoked = mobileCredential.revoked;
        mSharedCredentials = sharedCredentials;
    }

    @Override
    public String getId() {
        return mBase64EncodedId;
    }

    @Override
    public int getFacilityId() {
        return mFacilityId;
    }

    @Override
    public String getFacilityName() {
        return mFacilityName;
    }

    @Override
    public List<SharedCredential> getSharedCredentials() {
        // Returns the same list the constructor received, not a copy, so later changes to that
        // list show here.
        return mSharedCredentials;
    }

    @Override
    public Date getRegisteredDate() {
        return mRegistrationDate;
    }

    @Override
    public boolean isSingleFactor() {
        // Fixed true for every instance, regardless of isSecondFactor.
        return true;
    }

    @Override
    public boolean isSecondFactor() {
        return mIsSecondFactor;
    }

    @Override
    public URI getSessionUri() {
        return mSessionUri;
    }

    @Override
    public JSONObject getExtraData() {
        return mExtraData;
    }

    @Override
    public boolean isRevoked() {
        return mIsRevoked;
    }
}
