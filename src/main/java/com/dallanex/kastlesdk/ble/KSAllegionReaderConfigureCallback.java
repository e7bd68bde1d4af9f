/*
 * Callback with separate success and error notifications, each error carrying an integer code and
 * message.
 */
package com.dallanex.kastlesdk.ble;

public interface KSAllegionReaderConfigureCallback {
    void onSuccess();
    void onServerCommandSuccess(boolean lastCommandSuccess);
    void onServerCommandError(int errorCode, String message);
    void onError(int errorCode, String message);
}
