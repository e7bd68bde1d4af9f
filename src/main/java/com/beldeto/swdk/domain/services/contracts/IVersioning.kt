/*
 * Declares one suspending call that reports a titled Throwable as a crash log.
 */
package com.beldeto.swdk.domain.services.contracts

interface IVersioning : IBase {

    suspend fun trackCrashLogUsingPOST(title: String, error: Throwable)

}
