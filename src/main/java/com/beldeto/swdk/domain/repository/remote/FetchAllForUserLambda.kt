/*
 * Adapts the repository's per-user fetch to a suspend function of Long that also carries the
 * userId stored at construction.
 */
package com.beldeto.swdk.domain.repository.remote

import com.beldeto.swdk.domain.entities.common.ListDataStruct
import com.beldeto.swdk.domain.entities.credential.system.CredentialSystem

internal class FetchAllForUserLambda(
    private val repo: CredentialSystemRemoteRepoImpl,
    private val userId: String
) : suspend (Long) -> ListDataStruct<CredentialSystem> {
    override suspend fun invoke(l: Long): ListDataStruct<CredentialSystem> {
        // toInt keeps only the low 32 bits, so Long values outside Int range wrap.
        return repo.fetchByUser(userId, l.toInt())
    }
}
