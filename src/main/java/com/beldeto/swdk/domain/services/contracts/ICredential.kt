/*
 * Declares the credential service contract, combining IBase with IAppleWallet, for looking up,
 * importing, syncing and configuring credentials and for picking a credential for a Sensor. Single
 * lookups that can find nothing return a nullable Credential, and queries over many return lists.
 * Sync, HCE and access-rule outcomes reach callers through lambdas registered by
 * setCredentialSynced, setHceDelegate, registerAccessRuleEvent and
 * registerCredentialImageDownloadedEvent. The notify and remove members alongside those
 * registrations are plain, non-suspend calls.
 */
package com.beldeto.swdk.domain.services.contracts

import android.app.Application
import com.beldeto.swdk.domain.entities.common.enums.ErrorCode
import com.beldeto.swdk.domain.entities.credential.Credential
import com.beldeto.swdk.domain.entities.credential.EcoBadgeCredential
import com.beldeto.swdk.domain.entities.credential.enums.AccessRuleAction
import com.beldeto.swdk.domain.entities.credential.enums.CredentialResult
import com.beldeto.swdk.domain.entities.credential.enums.OpenDoorType
import com.beldeto.swdk.domain.entities.sensor.Sensor
import com.beldeto.swdk.domain.entities.walletsetting.CredentialSetting
import com.beldeto.swdk.domain.entities.walletsetting.enums.AccessFeedbackEnum
import com.beldeto.swdk.domain.entities.walletsetting.enums.AuthModeEnum
import com.beldeto.swdk.domain.services.contracts.apple.IAppleWallet

interface ICredential : IBase, IAppleWallet {
    /**
     * leashingMode defaults to false. A null result means no Credential was chosen.
     * getUniversalCredentialToOpenDoor has the identical parameter list and default.
     */
    suspend fun getCredentialToOpenDoor(sensor: Sensor, type: OpenDoorType, leashingMode: Boolean = false) : Credential?
    suspend fun getLicenseAgreement(credentialId: String, licenseId: String): String
    /**
     * Two overloads: this one is keyed by a Long keyAgreement, and the next by a credentialId
     * String. Both return a Boolean.
     */
    suspend fun approveLicenseAgreement(keyAgreement: Long, isApproveAgreement: Boolean): Boolean
    suspend fun approveLicenseAgreement(credentialId: String, agree: Boolean): Boolean
    suspend fun listImportedCredentials() : List<Credential>
    suspend fun downloadCredentialImage(credentials: List<Credential>, callback: ((Credential)-> Unit))
    /**
     * The remote flag selects between the two sources this call can read credentials from, and the
     * caller must always state it.
     */
    suspend fun getCredentials(userId: String, remote: Boolean): List<Credential>
    suspend fun getCredentialSetting(credentialId: String): CredentialSetting
    suspend fun getAllCredentialSettings(): List<CredentialSetting>
    suspend fun syncCredentialSetting(userId: String?, credentialId: Long): CredentialSetting
    suspend fun applyCredentialSettings(credentialSetting: CredentialSetting): CredentialSetting
    /**
     * Each setting parameter is nullable and defaults to null, so a call can name only the
     * settings it supplies next to credentialId. The overload above takes a whole
     * CredentialSetting instead.
     */
    suspend fun applyCredentialSettings(
        credentialId: String,
        autoAuthMode: AuthModeEnum? = null,
        accessFeedBack: AccessFeedbackEnum? = null,
        antiPassBack: Double? = null,
        shakeToOpen: Boolean? = null
    ): CredentialSetting
    suspend fun getCredential(credentialId: String) : Credential?
    fun setCredentialSynced(
        onSyncing: ((isSyncing: Boolean) -> Unit),
        onCredentialSynced: ((credentials: List<Credential>) -> Unit),
        onImageDownloaded: ((credential: Credential) -> Unit),
        onCredentialDeleted: ((credentialId: String) -> Unit)
    )
    /**
     * Pairs with setCredentialSynced, which takes the four sync, image and deletion callbacks.
     * This call takes no arguments.
     */
    fun removeCredentialSyncedEvent()
    fun notifySyncedCredentials()
    fun notifyDeleteCredential(credentialId: String)
    /**
     * onSuccess receives two Strings. onFailed receives two Strings plus an ErrorCode.
     */
    fun setHceDelegate(onSuccess: (String, String) -> Unit, onFailed: (String, String,ErrorCode) -> Unit)
    suspend fun syncCredentials(): List<Credential>
    /**
     * Non-suspend and takes the Android Application, so it can be called from application setup
     * outside a coroutine.
     */
    fun initializeHceService(context: Application)
    suspend fun clearCachedCredential()
    suspend fun getCachedCredentials(): List<Credential>
    suspend fun enableAutoAuthentication(credentialId: String, enabled : Boolean): CredentialResult
    fun registerHceAidForSwdk(swdkUuid: String)
    /**
     * Returns a nullable MutableList, so null is a separate outcome from an empty list.
     */
    suspend fun getEcoBadgeCredential(ecoBadgeSerial: String): MutableList<EcoBadgeCredential>?
    suspend fun setDefault(identitySystemId: String, credentialId: String): Boolean
    suspend fun getOnlineCredentials(): List<Credential>
    fun registerAccessRuleEvent(event: (Credential, Sensor, AccessRuleAction) -> Unit)
    suspend fun updateDefaultIfNotSet(): Boolean
    /**
     * A null result means no Credential came back from the given credentialData string.
     */
    suspend fun validateAndImportCredential(credentialData: String): Credential?
    suspend fun deleteCredentialBelongUser(userId: String)
    suspend fun registerCredentialImageDownloadedEvent(callback: (Credential) -> Unit)
    suspend fun updatePin(credentialId: String, pin: String) : String
    suspend fun getUniversalCredentialToOpenDoor(sensor: Sensor, type: OpenDoorType, leashingMode: Boolean = false) : Credential?
    suspend fun getVirtualWalletData(userId: Long, firmwareVersion: String, macAddress: String) : String?
}
