/*
 * Exposes credential operations as a single facade that forwards every call to the inherited
 * credentialSvc. Suspend methods run their call inside checkSessionAndHandle and plain methods
 * inside serviceHandle, each tagged with a string label. Callers reach it only through the
 * companion's instance, since the constructor is private. Sync and HCE callbacks are registered
 * here and later removed through unregisterCredentialSyncedEvent.
 */
package com.beldeto.swdk.application.services

import com.beldeto.swdk.baseCore.CredentialBaseService
import com.beldeto.swdk.domain.entities.credential.Credential
import com.beldeto.swdk.domain.entities.credential.EcoBadgeCredential
import com.beldeto.swdk.domain.entities.nfc.hce.HceAuthenticationEvent
import com.beldeto.swdk.domain.entities.walletsetting.CredentialSetting
import com.beldeto.swdk.domain.entities.walletsetting.enums.AccessFeedbackEnum
import com.beldeto.swdk.domain.entities.walletsetting.enums.AuthModeEnum

/**
 * The private constructor means the companion's instance is the only object of this class, so all
 * callers share one credentialSvc.
 */
class CredentialService private constructor() : CredentialBaseService() {

  /**
   * Every optional setting defaults to null and is forwarded unchanged, so a caller may pass only
   * the settings it means to change; how null is read is decided by credentialSvc.
   */
  suspend fun applyCredentialSettings(
    credentialId: String,
    autoAuthMode: AuthModeEnum? = null,
    accessFeedBack: AccessFeedbackEnum? = null,
    antiPassBack: Double? = null,
    shakeToOpen: Boolean? = null
  ): CredentialSetting {
    return checkSessionAndHandle("applyCredentialSettings") {
      credentialSvc.applyCredentialSettings(
        credentialId,
        autoAuthMode,
        accessFeedBack,
        antiPassBack,
        shakeToOpen
      )
    }
  }

  suspend fun approveLicenseAgreement(credentialId: String, agree: Boolean): Boolean {
    return checkSessionAndHandle("approveLicenseAgreement") {
      credentialSvc.approveLicenseAgreement(credentialId, agree)
    }
  }

  /**
   * The default validator returns true for every credential, so nothing is filtered unless a
   * caller passes its own predicate.
   */
  suspend fun getAppleAccessStatus(
    userId: String,
    credentialId: String,
    validator: (credential: Credential) -> Boolean = { true }
  ) = checkSessionAndHandle("refreshCredential") {
    credentialSvc.getAppleAccessStatus(userId, credentialId, validator)
  }

  suspend fun getCredential(credentialId: String): Credential? {
    return checkSessionAndHandle("getCredential") {
      credentialSvc.getCredential(credentialId)
    }
  }

  suspend fun getCredentialSetting(credentialId: String): CredentialSetting {
    return checkSessionAndHandle("getCredentialSetting") {
      credentialSvc.getCredentialSetting(credentialId)
    }
  }

  suspend fun getCredentials(userId: String, remote: Boolean): List<Credential> {
    return checkSessionAndHandle("getCredentials") {
      credentialSvc.getCredentials(userId, remote)
    }
  }

  suspend fun getEcoBadgeCredential(ecoBadgeSerial: String): List<EcoBadgeCredential>? {
    return checkSessionAndHandle("getEcoBadgeCredential") {
      credentialSvc.getEcoBadgeCredential(ecoBadgeSerial)
    }
  }

  suspend fun getVirtualWalletData(userId: Long, firmwareVersion: String, macAddress: String): String? {
    return checkSessionAndHandle("getVirtualWalletData") {
      credentialSvc.getVirtualWalletData(userId, firmwareVersion, macAddress)
    }
  }

  /**
   * This is not suspend and returns nothing, so results arrive only through the four callbacks and
   * not as a return value.
   */
  fun setCredentialSynced(
    onSyncing: ((size: Boolean) -> Unit),
    onCredentialSynced: (credentials: List<Credential>) -> Unit,
    onImageDownloaded: (credential: Credential) -> Unit,
    onCredentialDeleted: (credentialId: String) -> Unit
  ) {
    serviceHandle(("setCredentialSynced")) {
      credentialSvc.setCredentialSynced(
        onSyncing,
        onCredentialSynced,
        onImageDownloaded,
        onCredentialDeleted
      )
    }
  }

  suspend fun setDefault(identitySystemId: String, credentialId: String): Boolean {
    return checkSessionAndHandle("setDefault") {
      credentialSvc.setDefault(identitySystemId, credentialId)
    }
  }

  /**
   * The delegate lambdas are registered even when event is null, and the safe calls then make
   * success and failure do nothing.
   */
  fun setHceAuthenticationEvent(event: HceAuthenticationEvent?) {
    serviceHandle(("setHceAuthenticationEvent")) {
      credentialSvc.setHceDelegate(
        onSuccess = {credentialId, credentialType ->
          event?.onSuccess( credentialId, credentialType)
        },
        onFailed = { credentialId, credentialType, feedback ->
          event?.onFailed( credentialId, credentialType, feedback)
        }
      )
    }
  }

  /**
   * This removes the callbacks set by setCredentialSynced.
   */
  fun unregisterCredentialSyncedEvent() {
    serviceHandle(("unregisterCredentialSyncedEvent")) {
      credentialSvc.removeCredentialSyncedEvent()
    }
  }

  suspend fun updatePin(credentialId: String, pin: String): String {
    return checkSessionAndHandle("updatePin") {
      credentialSvc.updatePin(credentialId, pin)
    }
  }

  companion object {

    /**
     * The object is created once, when the companion is initialised, and is reused for every later
     * access.
     */
    val instance = CredentialService()

  }

}
