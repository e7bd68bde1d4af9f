/*
 * Sends a crash report to the remote versioning service, pairing a caller-supplied title and the
 * throwable's full stack trace with the active user's username, id and account id. The remote
 * client comes lazily from RemoteRepoManager on first use. Exceptions raised while gathering or
 * sending the report are caught and logged rather than passed to the caller.
 */
package com.beldeto.swdk.domain.services.implementations

import com.beldeto.swdk.domain.base.DomainBase
import com.beldeto.swdk.domain.entities.user.User
import com.beldeto.swdk.domain.repository.RemoteRepoManager
import com.beldeto.swdk.domain.repository.contracts.remote.IVersioningRemoteRepo
import com.beldeto.swdk.domain.services.contracts.IVersioning
import com.beldeto.swdk.utils.logs.Log

/**
 * Implementation of the IVersioning interface which sends crash logs of the active user to
 * the Version API.
 *
 */
class VersioningImpl :
    IVersioning, DomainBase() {
    private val versioningApi: IVersioningRemoteRepo by lazy {
        RemoteRepoManager.instance.getInstance(IVersioningRemoteRepo::class)
    }


    override suspend fun trackCrashLogUsingPOST(title: String, error: Throwable) {
        try {
            var username = ""
            // A null or non-User active user makes this cast throw, which ends in the catch below.
            val user = userSvc.getActiveUser() as User
            user.username?.let {
                username = it
            }
            val userId = user.id
            val accountId = user.accountId

            // Nothing is sent without an account id, while a missing username is sent as an empty
            // string.
            if (accountId.isNullOrEmpty()) {
                Log.e(
                    "trackCrashLogUsingPOST",
                    "Got Error When call trackCrashLogUsingPOST: activeUser is empty"
                )
            } else {
                versioningApi.trackCrashLogUsingPOST(
                    username,
                    userId,
                    accountId,
                    title,
                    error.stackTraceToString()
                )
            }
        } catch (e: Exception) {
            Log.e("trackCrashLogUsingPOST", "Got Error When call trackCrashLogUsingPOST", e)
        }
    }
}
