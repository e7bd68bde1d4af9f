/*
 * Holds a request lambda and, on each call, runs it with a RequestOwner built from the stored
 * account id and token.
 */
package com.beldeto.swdk.domain.repository.remote

import com.beldeto.swdk.serverapi.extends.models.RequestOwner

internal class AccountLevelReqBlock(
    private val request: suspend (RequestOwner) -> Any?,
    private val accountId: String,
    private val authToken: Pair<String, String>
) {
    suspend operator fun invoke(): Any? {
        val owner = RequestOwner(accountId = accountId, token = authToken)
        return request(owner)
    }
}
