package com.beldeto.swdk.database.models

/**
 * Stores information about DESFire cards.
 */
data class DESFireDataDb(
    /**
     * Unique identifier.
     */
    val id: String,

    /**
     * Credential system IDs accessible by this card.
     */
    val assessibleCredentialSystemIds: String?,

    /**
     * GMAK key.
     */
    val gmak: String?,

    /**
     * Keysets for this card.
     */
    val keySets: String?,

    val lastSync: Long?,

) {
    /**
     * Every field is printed exactly as stored, gmak and keySets included.
     */
    override fun toString(): String {
        // trimMargin strips each leading "|" and drops the blank first and last lines, so output
        // starts at "DESFireDataDb [".
        return """
      |DESFireDataDb [
      |  id: $id
      |  assessibleCredentialSystemIds: $assessibleCredentialSystemIds
      |  gmak: $gmak
      |  keySets: $keySets
      |  lastSync: $lastSync
      |]
    """.trimMargin()
    }
}
