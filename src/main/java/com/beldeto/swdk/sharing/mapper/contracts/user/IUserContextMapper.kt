/*
 * Binds IDbEntityMapper to UserContextDb and UserContext, and adds merge, which builds a
 * UserContext from an AccountContext and a User.
 */
package com.beldeto.swdk.sharing.mapper.contracts.user

import com.beldeto.swdk.database.models.UserContextDb
import com.beldeto.swdk.domain.entities.authentication.context.AccountContext
import com.beldeto.swdk.domain.entities.authentication.context.UserContext
import com.beldeto.swdk.domain.entities.user.User
import com.beldeto.swdk.sharing.mapper.base.IDbEntityMapper

interface IUserContextMapper : IDbEntityMapper<UserContextDb, UserContext> {
    /**
     * Takes both parts as arguments, so the caller must already hold the AccountContext and the
     * User.
     */
    fun merge(accountContext: AccountContext, user: User): UserContext
}
