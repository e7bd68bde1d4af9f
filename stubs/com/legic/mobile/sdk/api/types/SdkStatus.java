// Stand-in for the LEGIC Mobile SDK (proprietary, drives Dormakaba offline locks over BLE): only the members the app calls.
package com.legic.mobile.sdk.api.types;

/** The outcome of an SDK action: success, or an error and its reason. */
public class SdkStatus {
    private final SdkErrorReason.SdkError error;
    private final SdkErrorReason reason;

    public SdkStatus(SdkErrorReason reason) {
        this.reason = reason;
        this.error = reason == null ? SdkErrorReason.SdkError.OK : reason.getSdkErrorCode();
    }

    public boolean isSuccess() {
        return reason == null;
    }

    public SdkErrorReason.SdkError getError() {
        return error;
    }

    public SdkErrorReason getReason() {
        return reason;
    }

    @Override
    public String toString() {
        return isSuccess() ? "SdkStatus(OK)" : "SdkStatus(" + reason + ")";
    }
}
