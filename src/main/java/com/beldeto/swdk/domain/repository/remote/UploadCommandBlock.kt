/*
 * Uploads a command on behalf of a user id and writes the result into a shared Ref holder that the
 * caller reads after invoking.
 */
package com.beldeto.swdk.domain.repository.remote

import com.beldeto.swdk.serverapi.models.APIResponseSabreCmdResponse
import com.beldeto.swdk.serverapi.models.SabreCmdRequest
import kotlin.jvm.internal.Ref

class UploadCommandBlock(
    private val response: Ref.ObjectRef<APIResponseSabreCmdResponse>,
    private val repo: SensorRemoteRepoImpl,
    private val userId: String,
    private val sabreCmdRequest: SabreCmdRequest
) {
    /**
     * Passes userLevelReq a lambda that builds UploadCommandRequest from the owner it receives;
     * the returned value replaces response.element.
     */
    suspend operator fun invoke() {
        // The second parameter of userLevelReq keeps its default value
        response.element = repo.userLevelReq(userId) { owner -> UploadCommandRequest(repo, sabreCmdRequest)(owner) }
    }
}
