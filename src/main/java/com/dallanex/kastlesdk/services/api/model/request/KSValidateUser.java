/*
 * Gson request body whose five fields are written under the capitalised keys named in
 * @SerializedName, and the first four keys are the same as in KSRegisterUserWithOutPin.
 */
package com.dallanex.kastlesdk.services.api.model.request;

import com.google.gson.annotations.SerializedName;

/**
 * Who asks to register: e-mail, mobile number with country, and the app's name.
 */
public class KSValidateUser {

    @SerializedName("EmailId")
    private String emailId;

    @SerializedName("MobileNumber")
    private String mobileNumber;

    @SerializedName("CountryCode")
    private String countryCode;

    /**
     * Boxed Integer, so a country id never set stays null and, with Gson's default settings, is
     * left out of the JSON.
     */
    @SerializedName("CountryId")
    private Integer countryId;

    /**
     * The only field here that KSRegisterUserWithOutPin lacks; that class sends UserIdentityGUID
     * in its place.
     */
    @SerializedName("ApplicationName")
    private String applicationName;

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

    public String getApplicationName() {
        return applicationName;
    }

    public void setApplicationName(String applicationName) {
        this.applicationName = applicationName;
    }
}
