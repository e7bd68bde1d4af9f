/*
 * Logs a crash and reports it through a lazily resolved versioning service, but only while the
 * session is valid.
 */
package com.beldeto.swdk.baseCore

import com.beldeto.swdk.domain.services.contracts.IVersioning
import com.beldeto.swdk.utils.logs.Log

abstract class VersioningBaseService : ApplicationBaseCore() {

    private val versioningSvc: IVersioning by lazy { service(IVersioning::class) }

    // ── Crash Log ──
    suspend fun trackCrashLogUsingPOST(title: String, error: Throwable) {
        val session = sessionSvc
        if (!session.isSessionValid()) return
        Log.e(this, "trackCrashLogUsingPOST: ${error.stackTraceToString()}")
        // Called unwrapped, so failures reach the caller.
        versioningSvc.trackCrashLogUsingPOST(title, error)
    }
}
