package com.dallanex.kastlesdk.allegion;

/**
 * Allegion initialization callback
 */
public interface KSAllegionInitCallback {

    /**
     * callback on setup error
     *
     * @param msg error
     */
    void onError(Throwable msg);

    /**
     * callback on setup success
     *
     * @param isSetupInForeground setup flag
     */
    void onSuccess(boolean isSetupInForeground);
}
