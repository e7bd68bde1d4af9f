/*
 * User repository that also marks one stored user as active and reads that user back in full, with
 * basic info only, or as its id alone.
 */
package com.beldeto.swdk.domain.repository.contracts.local

import com.beldeto.swdk.domain.entities.user.User

interface IUserLocalRepo : ILocalRepo<User> {
    suspend fun setActiveUser(id: String): Boolean
    suspend fun getActiveUser(): User?
    suspend fun getActiveUserWithBasicInfo(): User?
    suspend fun getActiveUserId(): String?
}
