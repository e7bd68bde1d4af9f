/*
 * Payload of a user registration: first and last name, profile image URL, a success message,
 * enterprise and institution subscription lists, and a list of decrypted key value entries. Each
 * field is set and read through its own setter and getter. The lists are held by reference and
 * stay null until set, and nothing here checks or combines the fields.
 */
package com.dallanex.kastlesdk.services.api.model.response;

import com.dallanex.kastlesdk.services.api.model.networkresponse.KSDecryptedKeyValueData;

import java.util.List;

public class KSRegisterUserData {
    private String mFirstName;
    private String mLastName;
    private String mProfileImageUrl;
    private String mSuccessMessage;
    /**
     * Enterprise and institution subscriptions share an element type but are kept in separate
     * lists, so callers must use the matching getter.
     */
    private List<KSSubscription> mEnterpriseSubscriptions;
    private List<KSSubscription> mInstitutionSubscriptions;
    /**
     * The entries here are already decrypted key value records; this class performs no decryption
     * itself.
     */
    private List<KSDecryptedKeyValueData> mDecryptKeyValueResponse;

    public String getFirstName() {
        return mFirstName;
    }

    public void setFirstName(String mFirstName) {
        this.mFirstName = mFirstName;
    }

    public String getLastName() {
        return mLastName;
    }

    public void setLastName(String mLastName) {
        this.mLastName = mLastName;
    }

    public String getProfileImageUrl() {
        return mProfileImageUrl;
    }

    public void setProfileImageUrl(String mProfileImageUrl) {
        this.mProfileImageUrl = mProfileImageUrl;
    }

    public String getSuccessMessage() {
        return mSuccessMessage;
    }

    public void setSuccessMessage(String mSuccessMessage) {
        this.mSuccessMessage = mSuccessMessage;
    }

    public List<KSSubscription> getEnterpriseSubscriptions() {
        return mEnterpriseSubscriptions;
    }

    public void setEnterpriseSubscriptions(List<KSSubscription> enterpriseSubscriptions) {
        this.mEnterpriseSubscriptions = enterpriseSubscriptions;
    }

    public List<KSSubscription> getInstitutionSubscriptions() {
        return mInstitutionSubscriptions;
    }

    public void setInstitutionSubscriptions(List<KSSubscription> institutionSubscriptions) {
        this.mInstitutionSubscriptions = institutionSubscriptions;
    }

    public List<KSDecryptedKeyValueData> getDecryptKeyValueResponse() {
        return mDecryptKeyValueResponse;
    }

    public void setDecryptKeyValueResponse(List<KSDecryptedKeyValueData> mDecryptKeyValueResponse) {
        this.mDecryptKeyValueResponse = mDecryptKeyValueResponse;
    }
}
