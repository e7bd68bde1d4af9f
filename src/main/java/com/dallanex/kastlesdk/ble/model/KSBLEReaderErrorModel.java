package com.dallanex.kastlesdk.ble.model;

/**
 * A reader that could not be opened, with the error's code and message.
 */
public class KSBLEReaderErrorModel extends KSBLEReaderModel {
    private int mErrorCode;
    private String mErrorMessage;

    public int getErrorCode() {
        return mErrorCode;
    }

    public void setErrorCode(int errorCode) {
        this.mErrorCode = errorCode;
    }

    public String getErrorMessage() {
        return mErrorMessage;
    }

    public void setErrorMessage(String errorMessage) {
        this.mErrorMessage = errorMessage;
    }
}
