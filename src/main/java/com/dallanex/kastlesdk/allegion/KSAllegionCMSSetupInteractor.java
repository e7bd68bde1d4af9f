package com.dallanex.kastlesdk.allegion;

/**
 * Allegion CMS setup interactor
 * will provide the status of the allegion setup to UI
 */
public interface KSAllegionCMSSetupInteractor {

    /**
     * start setup for fetching allegion payload and rights
     */
    void startAllegionCMSSetup(KSAllegionCMSSetupCallback callback);

    /**
     * report the current allegion setup state
     */
    void getAllegionCMSSetupState(KSAllegionCMSSetupCallback callback);
}
