/*
 * Holds only the success message text from a preference setting call, and stays null until set.
 */
package com.dallanex.kastlesdk.services.api.model.response;

public class KSPreferenceSettingData {
    private String mSuccessMessage;

    public void setSuccessMessage(String mSuccessMessage) {
        this.mSuccessMessage = mSuccessMessage;
    }

    public String getSuccessMessage() {
        return mSuccessMessage;
    }
}
