package com.beldeto.swdk.baseCore

import com.beldeto.swdk.domain.entities.ble.AuthenticationResult
import com.beldeto.swdk.domain.entities.ble.adapter.CredentialConnectionEvent
import com.beldeto.swdk.domain.entities.credential.Credential
import com.beldeto.swdk.domain.entities.credential.enums.AccessRuleAction
import com.beldeto.swdk.domain.entities.credential.enums.CredentialResult
import com.beldeto.swdk.domain.entities.credential.enums.OpenDoorType
import com.beldeto.swdk.domain.entities.sensor.Sensor
import com.beldeto.swdk.domain.entities.walletsetting.CredentialSetting
import com.beldeto.swdk.domain.services.contracts.IBleAuthentication
import com.beldeto.swdk.domain.services.contracts.ICredential

abstract class CredentialBaseService : ApplicationBaseCore() {
    /**
     * Resolved lazily on first use, so the service lookup happens at the first call rather than
     * when the subclass is constructed.
     */
    protected val credentialSvc: ICredential by lazy { service(ICredential::class) }
    /**
     * Resolved lazily like credentialSvc; it is private, so subclasses reach BLE authentication
     * only through the methods below.
     */
    private val bleAdapterSvc: IBleAuthentication by lazy { service(IBleAuthentication::class) }

    /**
     * Applies the provided credential settings.
     * @param credentialSetting CredentialSetting object representing the new settings to apply.
     * @return [CredentialSetting] modifed for the credential.
     */
    suspend fun applyCredentialSettings(credentialSetting: CredentialSetting): CredentialSetting =
        checkSessionAndHandle("applyCredentialSettings") {
            // The settings passed in are not returned; the caller gets the CredentialSetting that
            // credentialSvc returns.
            credentialSvc.applyCredentialSettings(credentialSetting)
        }

    /**
     * Approves or declines a license agreement.
     * @param keyAgreement Identifier of the agreement.
     * @param isApproveAgreement Boolean indicating whether the agreement is approved (true) or declined (false).
     * @return Boolean indicates whether the operation was successful.
     */
    suspend fun approveLicenseAgreement(keyAgreement: Long, isApproveAgreement: Boolean): Boolean =
        checkSessionAndHandle("approveLicenseAgreement") {
            credentialSvc.approveLicenseAgreement(keyAgreement, isApproveAgreement)
        }

    /**
     * Authenticates user by scanning a sensor.
     * Call this function to authenticate the wallet with the sensor TID previously scanned.
     * @param sensor The sensor object obtained from a previous scanning operation at the application level.
     * @param openDoorType The type of opening operation.
     */
    suspend fun authenticateByScanning(sensor: Sensor, openDoorType: OpenDoorType) =
        checkSessionAndHandle("authenticateByScanning") {
            // The return type is inferred from bleAdapterSvc.authenticateByScanning inside
            // checkSessionAndHandle.
            bleAdapterSvc.authenticateByScanning(sensor, openDoorType)
        }

    /**
     * Authenticates a credential manually.
     * @param credentialId The unique identifier of the credential. Call getCredentials to get all credential available on wallet.
     */
    suspend fun authenticateManual(credentialId: Long) =
        checkSessionAndHandle("authenticateManual") {
            bleAdapterSvc.authenticateManual(credentialId)
        }

    /**
     * Authenticates a credential manually.
     * @param credentialId The unique identifier of the credential. Call getCredentials to get all credential available on wallet.
     * @param onChoiceSensor A lambda function that is called to select a sensor when multiple sensors are found. The function should return a selected sensor callback from the list.
     */
    suspend fun authenticateManual(credentialId: Long, onChoiceSensor: suspend (List<Sensor>) -> Sensor?) =
        checkSessionAndHandle("authenticateManual") {
            // Same as the single-argument overload, but onChoiceSensor is passed through to pick
            // one sensor from several; it may return null.
            bleAdapterSvc.authenticateManual(credentialId, onChoiceSensor)
        }

    /**
     * Downloads the images for the given credentials.
     * @param credentials a list of Credential where the callback will be triggered multiple times.
     * @param callback triggered with a Credential after fetching, only while the session is still valid.
     */
    suspend fun downloadCredentialImage(
        credentials: List<Credential>,
        callback: (Credential) -> Unit
    ) =
        checkSessionAndHandle("downloadCredentialImage") {
            credentialSvc.downloadCredentialImage(credentials) {
                // The session is checked again for each credential as it is delivered, not only
                // once at the start, so a session that ends mid-download stops further callbacks;
                // credentials skipped this way are not delivered again.
                serviceHandleForget {
                    if (sessionSvc.isSessionValid()) {
                        callback(it)
                    }
                }
            }
        }

    /**
     * Enables or disables Auto Authentication functionality for a specified credential by its ID, initiating a setting change operation.
     * @param credentialId The unique identifier of the credential. Call getCredentials to get all credential available on wallet.
     * @param enabled True to activate auto authentication, False to deactivate.
     * @return A [CredentialResult] indicating the result of the auto authentication setting operation.
     */
    suspend fun enableAutoAuthentication(
        credentialId: String,
        enabled: Boolean
    ): CredentialResult = checkSessionAndHandle("enableAutoAuthentication") {
        credentialSvc.enableAutoAuthentication(credentialId, enabled)
    }

    /**
     * Enables or disables the automatic authentication feature for a specific credential.
     * This method is used to control whether a credential is automatically authenticated by the application.
     *
     * @param credentialId The unique identifier of the credential for which the auto-authentication setting is to be changed.
     * @param enabled A boolean value indicating whether auto-authentication should be enabled (`true`) or disabled (`false`) for the specified credential.
     * @return A [CredentialResult] indicating the result of the auto authentication setting operation.
     */
    @Throws(InterruptedException::class)
    fun enableAutoAuthenticationBlocking(
        credentialId: String,
        enabled: Boolean
    ): CredentialResult =
        checkSessionLockingHandle { credentialSvc.enableAutoAuthentication(credentialId, enabled) }

    /**
     * retrieve the settings for all credentials stored in the wallet.
     * @return A list of CredentialSetting objects, each containing the settings for a single credential.
     */
    suspend fun getAllCredentialSettings(): List<CredentialSetting> =
        checkSessionAndHandle("getAllCredentialSettings") {
            credentialSvc.getAllCredentialSettings()
        }

    /**
     * get all credential cached in memory
     * @return A list of Credential objects
     */
    suspend fun getCachedCredentials(): List<Credential> =
        checkSessionAndHandle("getCachedCredentials") {
            // Returns what credentialSvc holds in memory without syncing, so the list can be stale
            // or empty before getCredentials has run.
            credentialSvc.getCachedCredentials()
        }

    /**
     * gets all the credentials that are shared withe the current wallet user.
     * @return A list of Credential objects.
     */
    suspend fun getCredentials(): List<Credential> =
        checkSessionAndHandle("getCredentials") {
            // Calls syncCredentials rather than returning the cache, so each call refreshes the
            // list; use getCachedCredentials to avoid the sync.
            credentialSvc.syncCredentials()
        }

    /**
     * Retrieves the license agreement associated with a specific credential.
     * @param credentialId The identifier of the credential.
     * @param licenseId The identifier of the license.
     * @return A string containing the license agreement text.
     */
    suspend fun getLicenseAgreement(credentialId: String, licenseId: String): String =
        checkSessionAndHandle("getLicenseAgreement") {
            credentialSvc.getLicenseAgreement(credentialId, licenseId)
        }

    /**
     * add a callback and subscribe for credential access rule notifications
     * @param callback a callback that will be triggered for Credential Access Rules involving the wallet user interactions with sensors
     */
    fun registerAccessRuleEvent(callback: (Credential, Sensor, AccessRuleAction) -> Unit) {
        // Uses serviceHandle rather than checkSessionAndHandle, so the callback can be registered
        // without a valid session.
        serviceHandle("registerAccessRuleEvent") {
            credentialSvc.registerAccessRuleEvent(callback)
        }
    }

    /**
     * Registers a callback to be notified of authentication results.
     *
     * @param key Key under which the callback is registered.
     * @param result Callback function receiving authentication results from opening sensors.
     */
    suspend fun registerAuthenticationEvent(key: String = "BleAuth", result: (AuthenticationResult) -> Unit) =
        serviceHandleAsync("registerAuthenticationEvent") {
            bleAdapterSvc.registerAuthenticationEvent(key) { it?.let(result) }
        }

    /**
     * add a listener to be notify when the image from credentials has been downloaded.
     * @param callback a callback that will be triggered when Image has been downloaded
     */
    suspend fun registerCredentialImageDownloadedEvent(
        callback: (Credential) -> Unit
    ) = checkSessionAndHandle("registerCredentialImageDownloadedEvent") {
        credentialSvc.registerCredentialImageDownloadedEvent {
            serviceHandleForget {
                // The session is checked each time an image event fires, so the listener stays
                // registered but stays silent while no session is valid.
                if (sessionSvc.isSessionValid()) {
                    callback(it)
                }
            }
        }
    }

    /**
     * A null event is forwarded as a no-op; this runs without a session check.
     */
    fun setCredentialConnectEvent(event: ((CredentialConnectionEvent) -> Unit)?) {
        serviceHandle("setCredentialConnectEvent") {
            bleAdapterSvc.setCredentialConnectEvent(event ?: {})
        }
    }

    /**
     * remove the callback for Credential access rule
     */
    fun unRegisterAccessRuleEvent() {
        // Unregistering reuses the register call with a no-op, and like registration it needs no
        // valid session.
        serviceHandle("unRegisterAccessRuleEvent") {
            credentialSvc.registerAccessRuleEvent { _, _, _ -> }
        }
    }

    /**
     * Unregisters the authentication result listener registered under the given key.
     */
    fun unRegisterAuthenticationEvent(key: String) {
        // The key must match the one used at registration, which defaults to "BleAuth"; a no-op
        // is registered under that key.
        serviceHandle("unRegisterAuthenticationEvent") {
            bleAdapterSvc.registerAuthenticationEvent(key) {}
        }
    }

    /**
     * remove the callback for credential image added to a Credential entity
     */
    suspend fun unRegisterImageDownloadedEvent() = checkSessionAndHandle("unRegisterImageDownloadedEvent") {
        // Unregistering reuses the register call with a no-op in place of a listener.
        credentialSvc.registerCredentialImageDownloadedEvent {}
    }
}
