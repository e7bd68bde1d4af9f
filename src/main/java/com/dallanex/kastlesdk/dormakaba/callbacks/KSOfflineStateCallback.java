package com.dallanex.kastlesdk.dormakaba.callbacks;

/**
 * Delivers state and message strings for app state, key file and card sync updates.
 */
public interface KSOfflineStateCallback {
    /**
     * call back will return app state
     */
    void onStateUpdate(String state,String message);

    /**
     * call back for neon file status
     */
    void onKeyStateUpdate(String state,String message);

    /**
     * call back for card sync status
     */
    void onSyncStateUpdate(String state, String message);
}
