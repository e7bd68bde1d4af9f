/*
 * An extra query that reads the active user and marks a user id as active.
 */
package com.beldeto.swdk.database.contracts.ext

import com.beldeto.swdk.database.contracts.IExtraQuery
import com.beldeto.swdk.database.models.UserDb

interface IUserQuery : IExtraQuery {
    fun getActiveUser(): UserDb?
    fun setActiveUser(userId: String): Boolean
}
