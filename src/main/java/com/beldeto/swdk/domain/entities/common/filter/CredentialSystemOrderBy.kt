/*
 * Credential system sort key; Id supplies CARD_SYSTEM_KEY as its sort attribute.
 */
package com.beldeto.swdk.domain.entities.common.filter

enum class CredentialSystemOrderBy : FilterOrderBy {
    Id {
        override val value get() = "CARD_SYSTEM_KEY"
    }
}
