/*
 * Lists the credential change actions that a notification can carry.
 */
package com.beldeto.swdk.domain.entities.notification

enum class CredentialAction {
  Add,
  Edit,
  Delete,
  ApplePassSuggestExport,
  ApplePassRevokeExpired,
  ;

  companion object {
    /**
     * Matching is exact and case-sensitive, so "Add" and null both give null rather than throwing.
     */
    fun fromString(value: String?): CredentialAction? {
      return when(value){
        "add" -> Add
        "edit" -> Edit
        "delete" -> Delete
        "applePassSuggestExport" -> ApplePassSuggestExport
        "applePassRevokeExpired" -> ApplePassRevokeExpired
        else -> null
      }
    }
  }
}
