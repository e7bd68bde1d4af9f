/*
 * Runs a user-scoped request through the base repo's doRequest, passing along the error codes to
 * ignore; the RequestOwner is built inside that block from the account key, user id and token.
 */
package com.beldeto.swdk.domain.repository.remote

import com.beldeto.swdk.domain.entities.authentication.context.UserContext
import com.beldeto.swdk.serverapi.dto.enums.ServerErrorCode
import com.beldeto.swdk.serverapi.extends.models.RequestOwner

internal class UserLevelReqBlock(
    private val base: RemoteRepoBase,
    private val ignoreErrorCodes: List<ServerErrorCode>,
    private val request: suspend (RequestOwner) -> Any?,
    private val userContext: UserContext?,
    private val userId: String,
    private val authToken: Pair<String, String>
) {
    suspend operator fun invoke(): Any? {
        return base.doRequest(ignoreErrorCodes) {
            // accountId ends up null when there is no user context or it has no credential.
            val owner = RequestOwner(
                accountId = userContext?.credential?.accountKey,
                userId = userId,
                token = authToken
            )
            request(owner)
        }
    }
}
