package com.dallanex.kastlesdk.allegion;

import com.dallanex.kastlesdk.services.api.model.KSError;

/**
 * Allegion CMS setup callback
 */
public interface KSAllegionCMSSetupCallback {

    /**
     * setup state update for intermediate status
     *
     * @param setupState setup state
     * @param msg        message
     */
    void onAllegionCMSSetupStateUpdate(int setupState, String msg);

    /**
     * callback on setup success state
     */
    void onAllegionCMSSetupSuccess();

    /**
     * callback on setup error
     *
     * @param error error
     */
    void onAllegionCMSSetupError(KSError error);
}
