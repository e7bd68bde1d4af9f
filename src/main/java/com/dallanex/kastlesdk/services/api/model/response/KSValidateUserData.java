/*
 * Result fields of a validation: a message, a boxed dual-PIN flag, and two int values, userStatus
 * and pinValidationTime.
 */
package com.dallanex.kastlesdk.services.api.model.response;

public class KSValidateUserData {

    private String successMessage;

    /**
     * Boxed Boolean, so null means it was not sent and must be checked before unboxing.
     */
    private Boolean dualPinSubscribed;

    /**
     * Both int fields default to 0 when absent, so 0 cannot be told apart from a missing value; no
     * unit for pinValidationTime is set in this class.
     */
    private int userStatus;

    private int pinValidationTime;

    public String getSuccessMessage() {
        return successMessage;
    }

    public void setSuccessMessage(String successMessage) {
        this.successMessage = successMessage;
    }

    public Boolean getDualPinSubscribed() {
        return dualPinSubscribed;
    }

    public void setDualPinSubscribed(Boolean dualPinSubscribed) {
        this.dualPinSubscribed = dualPinSubscribed;
    }

    public int getUserStatus() {
        return userStatus;
    }

    public void setUserStatus(int userStatus) {
        this.userStatus = userStatus;
    }

    public int getPinValidationTime() {
        return pinValidationTime;
    }

    public void setPinValidationTime(int pinValidationTime) {
        this.pinValidationTime = pinValidationTime;
    }
}
