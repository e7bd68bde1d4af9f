package com.beldeto.swdk.domain.services.contracts

import com.beldeto.swdk.domain.entities.user.Contact
import com.beldeto.swdk.domain.entities.user.User

interface IContact : IBase {
    /**
     * Suspends and returns a non-null Contact for the given user.
     */
    suspend fun retrieve(user: User) : Contact
}
