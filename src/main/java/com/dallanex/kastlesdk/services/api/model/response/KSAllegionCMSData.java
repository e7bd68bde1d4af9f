/*
 * Holds the result of a credential registration: whether a credential was created, a failure
 * message, identifiers, a key and tokens. It also has two local progress flags with no
 * serialization annotations. Identity rests on cardholderID alone, because both equals and
 * hashCode use it. As a result, two instances with the same cardholder but different tokens are
 * equal and collapse into one entry in a HashSet or map.
 */
package com.dallanex.kastlesdk.services.api.model.response;

import androidx.annotation.Keep;
import androidx.annotation.Nullable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

@Keep
public class KSAllegionCMSData {

    @Expose
    @SerializedName("IsCredentialCreated")
    private boolean isAllegionCMSRegisterd;
    @Expose
    @SerializedName("FailureMessage")
    private String failureMessage;
    @Expose
    @SerializedName("CredentialId")
    private String credentialId;
    @Expose
    @SerializedName("ItegrationId")
    private String integrationId;
    @Expose
    @SerializedName("SubscriptionKey")
    private String subscriptionKey;
    @Expose
    @SerializedName("AllegionAccessToken")
    private String allegionAccessToken;
    @Expose
    @SerializedName("AllegionIdToken")
    private String allegionIdToken;
    @Expose
    @SerializedName("CardHolderId")
    private String cardholderID;

    private boolean isAllegionEnrollmentCompleted;

    private boolean isAllegionPayloadFetched;

    public void setAllegionCMSRegisterd(boolean allegionCMSRegisterd) {
        isAllegionCMSRegisterd = allegionCMSRegisterd;
    }

    public boolean getIsAllegionCMSRegisterd() {
        return isAllegionCMSRegisterd;
    }

    public String getFailureMessage() {
        return failureMessage;
    }

    public void setFailureMessage(String failureMessage) {
        this.failureMessage = failureMessage;
    }

    public String getCredentialId() {
        return credentialId;
    }

    public void setCredentialId(String credentialId) {
        this.credentialId = credentialId;
    }

    public String getIntegrationId() {
        return integrationId;
    }

    public void setIntegrationId(String integrationId) {
        this.integrationId = integrationId;
    }

    public String getSubscriptionKey() {
        return subscriptionKey;
    }

    public void setSubscriptionKey(String subscriptionKey) {
        this.subscriptionKey = subscriptionKey;
    }

    public String getAllegionAccessToken() {
        return allegionAccessToken;
    }

    public void setAllegionAccessToken(String allegionAccessToken) {
        this.allegionAccessToken = allegionAccessToken;
    }

    public String getAllegionIdToken() {
        return allegionIdToken;
    }

    public void setAllegionIdToken(String allegionIdToken) {
        this.allegionIdToken = allegionIdToken;
    }

    public String getCardholderID() {
        return cardholderID;
    }

    public void setCardholderID(String cardholderID) {
        this.cardholderID = cardholderID;
    }

    public boolean isAllegionEnrollmentCompleted() {
        return isAllegionEnrollmentCompleted;
    }

    public void setAllegionEnrollmentCompleted(boolean allegionEnrollmentCompleted) {
        isAllegionEnrollmentCompleted = allegionEnrollmentCompleted;
    }

    public boolean isAllegionPayloadFetched() {
        return isAllegionPayloadFetched;
    }

    public void setAllegionPayloadFetched(boolean allegionPayloadFetched) {
        isAllegionPayloadFetched = allegionPayloadFetched;
    }

    @Override
    public int hashCode() {
        // Uses only cardholderID, matching equals, so equal objects share a hash. cardholderID
        // must be set first, because a null value throws NullPointerException here.
        return cardholderID.hashCode();
    }

    @Override
    public boolean equals( @Nullable Object obj) {
        // Any argument that is not a KSAllegionCMSData, including null, falls through to false.
        if(obj instanceof KSAllegionCMSData){
            KSAllegionCMSData allegionData = (KSAllegionCMSData) obj;
            // Uses String.equals on cardholderID and ignores every other field. The receiver's
            // cardholderID must be non-null; if the argument's is null, the result is false.
            return this.cardholderID.equals(allegionData.getCardholderID());
        }
        return false;
    }
}
