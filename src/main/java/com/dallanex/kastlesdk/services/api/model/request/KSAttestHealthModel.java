/*
 * Holds an answer to a questionnaire for Gson to turn into JSON: the questionnaire id, its version
 * string and whether the user agreed.
 */
package com.dallanex.kastlesdk.services.api.model.request;

import com.google.gson.annotations.SerializedName;

public class KSAttestHealthModel {

    @SerializedName("QuestionnaireID")
    private int mQuestionnaireID;
    @SerializedName("VersionNumber")
    private String mVersionNumber;

    /**
     * Written under the key QuestionnaireResponseFlag though the accessors call it user consent; a
     * new instance holds false until setUserAgreeConsent is called.
     */
    @SerializedName("QuestionnaireResponseFlag")
    private boolean mIsUserAgreeConsent;

    public int getQuestionnaireID() {
        return mQuestionnaireID;
    }

    public void setQuestionnaireID(int mQuestionnaireID) {
        this.mQuestionnaireID = mQuestionnaireID;
    }

    public String getVersionNumber() {
        return mVersionNumber;
    }

    public void setVersionNumber(String mVersionNumber) {
        this.mVersionNumber = mVersionNumber;
    }

    public boolean isUserAgreeConsent() {
        return mIsUserAgreeConsent;
    }

    public void setUserAgreeConsent(boolean mIsUserAgreeConsent) {
        this.mIsUserAgreeConsent = mIsUserAgreeConsent;
    }
}
