/*
 * Serializable entity holding credential system ids, an optional gmak key, key sets and an
 * auto-authenticate flag that defaults to true; its toString prints only part of this.
 */
package com.beldeto.swdk.domain.entities.desfire

import com.beldeto.swdk.domain.entities.base.BaseEntity
import kotlinx.serialization.Serializable

@Serializable
class DESFireData : BaseEntity() {
    var assessibleCredentialSystemIds: List<Long> = emptyList()
    var gmak: DESFireKey? = null
    var keySets: List<DESFireKeySet> = emptyList()
    var enableAutoAuthenticate: Boolean = true

    /**
     * Of the key sets, only the first set's first application ID is printed, or null when either
     * list is empty; gmak is left out.
     */
    override fun toString(): String =
        "${this::class.simpleName}(" +
                "id=$id, " +
                "assessibleCredentialSystemIds=$assessibleCredentialSystemIds, " +
                "keySets=[DESFireKeySet(applications=[DESFireApplication(applicationID=${keySets.firstOrNull()?.applications?.firstOrNull()?.applicationID}], " +
                "enableAutoAuthenticate=$enableAutoAuthenticate" +
                ")"
}
