/*
 * Runs a suspending request up to the given number of attempts, waiting between them with
 * exponential backoff capped at maxDelay.
 */
package com.beldeto.swdk.sharing.utils

import com.beldeto.swdk.domain.entities.common.enums.ErrorCode
import com.beldeto.swdk.domain.entities.exception.ErrorDetail
import com.beldeto.swdk.utils.logs.Log
import java.io.IOException
import kotlinx.coroutines.delay

suspend fun <T> retryRequestApi(
    times: Int = 3,
    initialDelay: Long = 1500L,
    maxDelay: Long = 60_000L,
    factor: Double = 2.0,
    block: suspend () -> T
): T {
    var currentDelay = initialDelay
    // Only IOException and ErrorDetail are caught on these attempts; anything else escapes at
    // once. With the defaults the waits are 1500 ms, then 3000 ms. If times is 1 or less, only the
    // final call runs.
    repeat(times - 1) {
        try {
            return block()
        } catch (e: IOException) {
            Log.e("retryRequestApi", "retryRequestApi cause IOException", e)
        } catch (e: ErrorDetail) {
            // Every ErrorDetail is retried; these codes only decide whether a debug line is
            // logged.
            if (e.errorCode == ErrorCode.Timeout ||
                e.errorCode == ErrorCode.ErrorCurrentlyBeingLocked ||
                e.errorCode == ErrorCode.CompanyNotFound
            ) {
                Log.d("retryRequestApi", "retryRequestApi cause ErrorDetail: ${e.errorCode}")
            }
        }
        delay(currentDelay)
        currentDelay = (currentDelay * factor).toLong().coerceAtMost(maxDelay)
    }
    // The last attempt is outside the try, so its exception reaches the caller.
    return block()
}
