/*
 * Provides shared helpers for a Bluetooth adapter: a rolling session-id counter, parsing of
 * session ids embedded after "::" in uuid strings, and a send-availability flag guarded by locker.
 * readyToUpdateSubscribers raises the flag, and waitForPeripheral polls it once per millisecond
 * until it is set or the timeout runs out.
 */
package com.beldeto.swdk.auth.v2.internal.ble.thirdparty.dev.bluefalcon

import com.beldeto.swdk.auth.v2.base.BaseService
import com.beldeto.swdk.utils.coroutine.background
import com.beldeto.swdk.utils.logs.Log

import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

open class BlueFalconAdapterCommon : BaseService() {
    /**
     * Every read and write of this flag in this class happens inside synchronized(locker).
     */
    var blePeripheralAvailableForSending = true
    val locker = Object()
    private var sessionIdCount = 0L
    /**
     * The value to return is taken before finally runs, so the counter hands out 1..10000. After
     * 10000 is returned it resets to 0, and the next call returns 1.
     */
    fun generateSessionId(): Long {
        return try {
            sessionIdCount = sessionIdCount.inc()
            Log.d(this, "Running on Leashing instance, generateSessionId(): " + sessionIdCount)
            sessionIdCount
        } finally {
            if (sessionIdCount >= MAX_SESSION_ID) {
                sessionIdCount = 0L
            }
        }
    }

    /**
     * Takes the part after the first "::". "dev::42" gives 42, and "dev" gives 0. Null, empty or
     * non-numeric input such as "dev::x" falls through to DEFAULT_SESSION_ID, which is also 0.
     */
    fun parserSessionId(uuidWithSessionId: String?): Long {
        try {
            if (uuidWithSessionId?.isNotEmpty() == true) {
                val list = uuidWithSessionId.split("::")
                return if (list.size > 1) {
                    list[1].toLong()
                } else 0L
            }
        } catch (_: Exception) {
        }
        return DEFAULT_SESSION_ID
    }

    fun readyToUpdateSubscribers() {
        synchronized(locker) {
            Log.v(this, "readyToUpdateSubscribers.....")
            blePeripheralAvailableForSending = true
        }
    }

    /**
     * Treats the timeout as a count of one-millisecond polls. With timeout 3 and the flag still
     * false, it loops three times and then does a final locked read. A timeout of zero or less
     * skips the loop and returns the flag's current state.
     */
    suspend fun waitForPeripheral(timeoutInMiliSeconds: Long, uuid: String = ""): Boolean {
        val ready = synchronized(locker) {
            if (blePeripheralAvailableForSending) {
                Log.v(this, "waitForPeripheral... now ready", uuid)
                true
            } else {
                Log.v(this, "waitForPeripheral.... not ready, need wait", uuid)
                false
            }
        }
        if (ready) return true
        var waitTime = timeoutInMiliSeconds

        // poll every millisecond until the peripheral becomes available or the timeout runs out
        while (waitTime-- > 0) {
            Log.v(this, "waitForPeripheral.... wait time: $waitTime", uuid)
            synchronized(locker) {
                if (blePeripheralAvailableForSending) {
                    // Forcing waitTime to 0 ends the loop and skips the delay below.
                    waitTime = 0
                }
            }
            if (waitTime > 0) {
                withContext(background) {
                    delay(1)
                }
            }
        }

        return synchronized(locker) {
            if (!blePeripheralAvailableForSending) {
                Log.v(this, "waitForPeripheral.... after wait but not ready", uuid)
                false
            } else {
                Log.v(this, "waitForPeripheral.... after wait and now ready", uuid)
                true
            }
        }.also {
            Log.v(this, "waitForPeripheral.... return $it", uuid)
        }

    }

    companion object {
        private const val MAX_SESSION_ID: Long = 10000
        const val DEFAULT_SESSION_ID = 0L
    }
}
