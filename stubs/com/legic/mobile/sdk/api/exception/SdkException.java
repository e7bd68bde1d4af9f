// Stand-in for the LEGIC Mobile SDK (proprietary, drives Dormakaba offline locks over BLE): only the members the app calls.
package com.legic.mobile.sdk.api.exception;

public class SdkException extends Exception {
    public SdkException(String message) {
        super(message);
    }
}
