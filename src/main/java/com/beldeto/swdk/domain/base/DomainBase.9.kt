package com.beldeto.swdk.domain.base

import com.beldeto.swdk.base.Base

/**
 * Abstract, so only subclasses are created; they share getActiveUserId.
 */
abstract class DomainBase : Base() {

    // Returns the active user's id from the local user repository.
    suspend fun getActiveUserId(): String {
        // Nothing is cached here; each call asks the repository again.
        return getUserLocalRepo().getActiveUserId()
    }

}
