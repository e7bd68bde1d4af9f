/*
 * Wraps a MobileAccess instance to list, register, restore and delete mobile credentials, and
 * reports results through callbacks rather than return values. Registration hands a listener to
 * registerCredential. Restoring syncs credential updates first and only then looks up the
 * credential by id. Deletion looks the credential up before asking for its removal. Each success
 * callback receives the CredentialManagerSuccessNote for its operation, while failures pass a
 * RegistrationError or a Throwable.
 */
package com.cysazo

import com.mellarel.security.mobileaccess.DeleteOption
import com.mellarel.security.mobileaccess.MobileAccess
import com.mellarel.security.mobileaccess.MobileCredential
import com.mellarel.security.mobileaccess.MobileCredentialFilter
import com.mellarel.security.mobileaccess.RegistrationError
import com.mellarel.security.mobileaccess.RegistrationListener
import com.mellarel.security.mobileaccess.SecondFactorAuthenticationType
import com.mellarel.security.mobileaccess.SecondFactorAuthenticationTypeSelector
import java.net.URI

class GallagherCredentialManager(
  private val mobileAccess: MobileAccess,
) {
  fun getCredentials(): Collection<MobileCredential> {
    return mobileAccess.getMobileCredentials(MobileCredentialFilter.ACTIVE_ONLY)
  }

  fun register(
    invitationURL: URI,
    secondFactorAuth: SecondFactorAuthenticationType,
    onSuccess: (CredentialManagerSuccessNote) -> Unit,
    onFailure: (RegistrationError) -> Unit,
  ) {
    mobileAccess.registerCredential(invitationURL, object : RegistrationListener {
      // Asked only for a second-factor invitation on a device with biometrics; it only selects.
      override fun onAuthenticationTypeSelectionRequested(selector: SecondFactorAuthenticationTypeSelector?) {
        selector?.select(true, secondFactorAuth)
      }

      // The registration has ended: success without an error, else the error.
      override fun onRegistrationCompleted(mobileCredential: MobileCredential?, error: RegistrationError?) {
        // The registered credential itself is not passed on; success reports only the Registration
        // note.
        if (error != null) {
          onFailure(error)
        } else {
          onSuccess(CredentialManagerSuccessNote.Registration)
        }
      }
    })
  }

  fun restoreSession(
    credentialId: String,
    onSuccess: (CredentialManagerSuccessNote) -> Unit,
    onFailure: (Throwable) -> Unit
  ) {
    mobileAccess.syncCredentialItemUpdates {
      // A non-null sync error goes straight to onFailure and skips the credential lookup.
      if (it !== null) {
        onFailure(it)
        return@syncCredentialItemUpdates
      }
      val credential = mobileAccess.getMobileCredential(credentialId)

      // A null credential also makes this comparison false, so a missing credential fails like a
      // revoked one: for a null credential, null == false is false, which leads to onFailure.
      if (credential?.isRevoked == false) {
        onSuccess(CredentialManagerSuccessNote.RestoreSession)
      } else {
        onFailure(IllegalStateException("The credential was revoked or removed outside of the app"))
      }
    }
  }

  fun delete(
    credentialId: String,
    onSuccess: (CredentialManagerSuccessNote) -> Unit,
    onFailure: (Throwable) -> Unit
  ) {
    // A credential that cannot be found fails at once through onFailure, and delete is never
    // requested.
    val credential = mobileAccess.getMobileCredential(credentialId) ?: return onFailure(
      IllegalStateException(
        "Failed to get credential for id: $credentialId to delete"
      )
    )

    // The callback's first argument is ignored; only a null throwable counts as success.
    mobileAccess.deleteMobileCredential(
      credential,
      DeleteOption.DEFAULT
    ) { _, throwable ->
      if (throwable == null) {
        onSuccess(CredentialManagerSuccessNote.Deletion)
      } else {
        onFailure(throwable)
      }
    }
  }
}
