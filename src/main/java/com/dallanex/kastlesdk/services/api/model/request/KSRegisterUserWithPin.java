/*
 * Carries a temporary pin, an auth pin and an application name as plain Strings with no Gson
 * annotations, so default serialization would use the field names as keys: mTemporaryPin with its
 * prefix, AuthPin and ApplicationName as written.
 */
package com.dallanex.kastlesdk.services.api.model.request;

public class KSRegisterUserWithPin {

    private String mTemporaryPin;
    private String AuthPin;
    private String ApplicationName;

    public String getTemporaryPin() {
        return mTemporaryPin;
    }

    public void setTemporaryPin(String mTemporaryPin) {
        this.mTemporaryPin = mTemporaryPin;
    }

    public String getAuthPin() {
        return AuthPin;
    }

    public void setAuthPin(String AuthPin) {
        this.AuthPin = AuthPin;
    }

    public String getApplicationName() {
        return ApplicationName;
    }

    public void setApplicationName(String ApplicationName) {
        this.ApplicationName = ApplicationName;
    }
}
