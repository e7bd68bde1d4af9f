/*
 * Holds a request lambda and runs it with a RequestOwner that carries only the stored token.
 */
package com.beldeto.swdk.domain.repository.remote

import com.beldeto.swdk.serverapi.extends.models.RequestOwner

internal class AppAuthRequestBlock(
    private val request: suspend (RequestOwner) -> Any?,
    private val authToken: Pair<String, String>
) {
    suspend operator fun invoke(): Any? {
        val owner = RequestOwner(token = authToken)
        return request(owner)
    }
}
