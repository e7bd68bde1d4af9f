/*
 * Extends the CardType remote contract with a suspending fetch of every card type for a given
 * User.
 */
package com.beldeto.swdk.domain.repository.contracts.remote

import com.beldeto.swdk.domain.entities.credential.system.CardType
import com.beldeto.swdk.domain.entities.user.User

interface ICardTypeRemoteRepo : IRemoteRepo<CardType> {
    suspend fun fetchAll(user: User): List<CardType>
}
