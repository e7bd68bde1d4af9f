package com.dallanex.kastlesdk.allegion;

/**
 * The outcome of unlocking an offline lock: success, or a message and one of
 * KSOfflineLockManager.KSAllegionUnlockFailure's codes.
 */
public interface KSAllegionUnlockCallback {
    void success();

    void failure(String errorMessage, int errorCode);
}
