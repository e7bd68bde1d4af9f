/*
 * Holds one DESFire data record keyed by id. Credential system ids, gmak and credential are
 * nullable strings, and lastSync is a nullable Long; toString prints every one of these fields.
 */
package com.beldeto.swdk.database.models

data class HceDESFireDataDb(
    val id: String,
    val accessibleCredentialSystemIds: String?,
    val gmak: String?,
    val credential: String?,
    val lastSync: Long?
) {
    override fun toString(): String =
        """
  |HceDESFireDataDb [
  |  id: $id
  |  accessibleCredentialSystemIds: $accessibleCredentialSystemIds
  |  gmak: $gmak
  |  credential: $credential
  |  lastSync: $lastSync
  |]
  """.trimMargin()
}
