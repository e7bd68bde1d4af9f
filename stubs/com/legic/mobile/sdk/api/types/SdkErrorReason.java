// Stand-in for the LEGIC Mobile SDK (proprietary, drives Dormakaba offline locks over BLE): only the members the app calls.
package com.legic.mobile.sdk.api.types;

public class SdkErrorReason {
    public enum Type { SDK_ERROR, BACKEND_ERROR, HTTP_ERROR }

    public enum SdkError {
        OK(0), GENERAL_ERROR(1), NOT_STARTED(2), NOT_REGISTERED(3), READER_NOT_CONNECTED(4);

        private final int value;

        SdkError(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    private final Type reasonType;
    private final SdkError sdkErrorCode;
    private final int errorCode;
    private final String errorDescription;

    public SdkErrorReason(Type reasonType, SdkError sdkErrorCode, int errorCode, String errorDescription) {
        this.reasonType = reasonType;
        this.sdkErrorCode = sdkErrorCode;
        this.errorCode = errorCode;
        this.errorDescription = errorDescription;
    }

    public Type getReasonType() {
        return reasonType;
    }

    public SdkError getSdkErrorCode() {
        return sdkErrorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorDescription() {
        return errorDescription;
    }

    @Override
    public String toString() {
        return reasonType + " " + sdkErrorCode + " (" + errorCode + "): " + errorDescription;
    }
}
