package com.dallanex.dormakabaSDK.interactors;

import com.dallanex.dormakabaSDK.callbacks.KSOfflineDormakabaCredentialStateListener;
import com.dallanex.dormakabaSDK.callbacks.KSOfflineDormakabaStateListener;
import com.dallanex.dormakabaSDK.callbacks.KSOfflineReaderListener;

/**
 * Interactor is responsible for performing various tasks related Offline feature.
 */
public interface KSOfflineInteractor {
    /**
     * Starts the Offline SDK.
     */
    void startMobileSDK();

    /**
     * Starts the registration process.
     */
    void startRegistration();

    /**
     * Starts the synchronization process.
     */
    void startSynchronization();

    /**
     * Sets the connection timeout for the Offline Reader.
     *
     * @param connectionTimeout The desired connection timeout in milliseconds.
     */
    void setReaderConnectionTimeout(int connectionTimeout);

    /**
     * Sets the RSSI (Received Signal Strength Indicator) for the Offline Reader.
     *
     * @param readerRssi The desired RSSI value.
     */
    void setReaderUnlockRssi(int readerRssi);

    /**
     * Registers listeners to receive notifications regarding the state of the Offline Credentials.
     *
     * @param listener The callback listener to handle the notifications.
     */
    void credentialStateListener(KSOfflineDormakabaCredentialStateListener listener);

    /**
     * Registers listeners to receive notifications regarding the state changes in Offline SDK.
     *
     * @param listener The callback listener to handle the notifications.
     */
    void registerStateListener(KSOfflineDormakabaStateListener listener);

    /**
     * Unregisters the previously registered state change listener.
     */
    void unregisterStateListener();

    /**
     * Activates the reader RF interface.
     */
    void setRFInterfaceActive();

    /**
     * Checks whether the SDK is registered with the backend server.
     *
     * @return True if registered, false otherwise.
     */
    boolean isRegisteredWithBackend();

    /**
     * Marks the Offline keyFile as Active.
     */
    void markFileActive();

    /**
     * Marks the Offline keyFile as De-Active.
     */
    void markKeyFileDeActive();

    /**
     * Un registers the registered Offline keyFile.
     */
    void unRegisterWithBackend();

    /**
     * Retrieves the Offline credential details.
     *
     * @return The Offline credential details.
     */
    String getDormakabaDetails();

    /**
     * Registers a listener to receive notifications regarding changes in the Offline Reader status.
     *
     * @param listener The callback listener to handle the notifications.
     */
    void registerReaderListener(KSOfflineReaderListener listener);

    /**
     * Removes the previously registered listener for Reader notifications.
     */
    void unRegisterReaderListener();
}
