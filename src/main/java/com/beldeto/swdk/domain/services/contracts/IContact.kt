package com.beldeto.swdk.domain.services.contracts

import com.beldeto.swdk.domain.entities.user.Contact
import com.beldeto.swdk.domain.entities.user.User

interface IContact : IBase {
    /**
     * Suspends and returns the primary contact of the user's organization, or null when there is none.
     */
    suspend fun retrieve(user: User) : Contact?
}
