/*
 * Logs the active user in to the universal service via authenticationSvc, then passes any login
 * response to userSvc for syncing.
 */
package com.beldeto.swdk.domain.services.implementations

import com.beldeto.swdk.domain.entities.user.User
import com.beldeto.swdk.utils.logs.Log

suspend fun ConfigurationImpl.enableUniversalCredential(
    activeUser: User
) {
    Log.d(
        this,
        "=== ENABLE UNIVERSAL CREDENTIAL === Start Login User Universal"
    )
    val response = authenticationSvc.loginToUniversal(activeUser)
    // A null response skips syncing and only logs.
    if (response != null) {
        userSvc.syncUserData(response)
    } else {
        Log.d(
            this,
            "=== ENABLE UNIVERSAL CREDENTIAL === Login User Universal Failed"
        )
    }
}
