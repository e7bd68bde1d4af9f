/*
 * Declares one suspend call that sends a crash log with user, account, title and message fields.
 */
package com.beldeto.swdk.domain.repository.contracts.remote

interface IVersioningRemoteRepo : IBaseRemoteRepo {
    suspend fun trackCrashLogUsingPOST(
        username: String,
        userId: String,
        accountKey: String,
        title: String,
        message: String
    )
}
