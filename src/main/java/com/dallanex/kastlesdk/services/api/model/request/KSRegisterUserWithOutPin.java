/*
 * Gson request body of five user fields, each written under the capitalised JSON key named in its
 * @SerializedName rather than under the Java field name.
 */
package com.dallanex.kastlesdk.services.api.model.request;

import com.google.gson.annotations.SerializedName;

public class KSRegisterUserWithOutPin {

    @SerializedName("EmailId")
    private String emailId;

    @SerializedName("MobileNumber")
    private String mobileNumber;

    @SerializedName("CountryCode")
    private String countryCode;

    /**
     * Boxed Integer, so an unset country id stays null, and Gson leaves null fields out of the
     * JSON by default.
     */
    @SerializedName("CountryId")
    private Integer countryId;

    /**
     * The first four keys match KSValidateUser; this fifth key, UserIdentityGUID, takes the place
     * of its ApplicationName.
     */
    @SerializedName("UserIdentityGUID")
    private String userIdentityGUID;

    public String getEmailId() {
        return emailId;
    }

    public void setEmailId(String emailId) {
        this.emailId = emailId;
    }

    public String getMobileNumber() {
        return mobileNumber;
    }

    public void setMobileNumber(String mobileNumber) {
        this.mobileNumber = mobileNumber;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public Integer getCountryId() {
        return countryId;
    }

    public void setCountryId(Integer countryId) {
        this.countryId = countryId;
    }

    public String getUserIdentityGUID() {
        return userIdentityGUID;
    }

    public void setUserIdentityGUID(String userIdentityGUID) {
        this.userIdentityGUID = userIdentityGUID;
    }
}
