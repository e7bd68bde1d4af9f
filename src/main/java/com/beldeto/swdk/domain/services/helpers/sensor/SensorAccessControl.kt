/*
 * Lets only one task at a time run for each sensor key. The identifier is parsed into a key, which
 * is claimed in a shared map under a mutex. The task runs outside the lock, and the key is
 * released whether the task returns or throws. An empty or already claimed key returns a busy
 * result without running the task.
 */
package com.beldeto.swdk.domain.services.helpers.sensor

import com.beldeto.swdk.domain.entities.sensor.SensorExt.parseIdentify
import com.beldeto.swdk.domain.entities.sensor.SensorExt
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import java.util.concurrent.ConcurrentHashMap

class SensorAccessControl {
    companion object {
        private val mutex = Mutex()
        /**
         * Only the presence of a key matters; the stored 0 is never read.
         */
        private val currentSensorAccessDict: MutableMap<String, Int> = ConcurrentHashMap()

        suspend fun <T> access(
            identifier: String?,
            accessTask: suspend () -> T
        ): AccessResult<T> {
            val key = identifier?.let { it.parseIdentify() }
            if (key.isNullOrEmpty()) {
                // key is invalid
                return AccessResult<T>().apply {
                    result = null
                    busy = true
                }
            }

            mutex.withLock {
                if (key in currentSensorAccessDict) {
                    // sensor is being used
                    return AccessResult<T>().apply {
                        result = null
                        busy = true
                    }
                }
                currentSensorAccessDict[key] = 0
            }

            val result: T = try {
                accessTask()
            } catch (throwable: Throwable) {
                // NonCancellable lets the release finish even when cancellation caused the
                // failure, so the sensor is not left claimed.
                withContext(NonCancellable) { mutex.withLock { currentSensorAccessDict.remove(key) } }
                throw throwable
            }

            return AccessResult<T>().apply {
                this.result = result
                this.busy = false
            }.also { mutex.withLock { currentSensorAccessDict.remove(key) } }
        }

        fun isInAccess(uuid: String?): Boolean {
            val key = uuid?.let { it.parseIdentify() }
            // This reads the map without the mutex, so the answer can be outdated by the time the
            // caller uses it.
            return key != null && key in currentSensorAccessDict
        }
    }
}
