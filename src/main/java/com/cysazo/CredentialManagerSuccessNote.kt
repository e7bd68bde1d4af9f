/*
 * Outcomes that the credential manager passes to success callbacks, each with readable text.
 */
package com.cysazo

enum class CredentialManagerSuccessNote(val description: String) {
  Registration("Registration completed."),
  RestoreSession("Successfully synced credential and found active session."),
  Deletion("Credential deleted.")
}
