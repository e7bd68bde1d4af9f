/*
 * Keeps one coroutine scope per string id and runs suspend blocks in it, so all work for an id can
 * be cancelled as a group. Scopes live in a map guarded by synchronized(scopes). A scope is
 * created on first request and recreated when it is missing or no longer active, unless the
 * subclass's blocked check rejects the id. runAsync awaits the block in the caller's coroutine and
 * returns null for a blocked id. cancel and clearAll cancel scopes and remove them from the map,
 * so the next request starts fresh.
 */
package com.beldeto.swdk.domain.repository.remote.helper

import com.beldeto.swdk.utils.coroutine.background
import com.beldeto.swdk.utils.logs.Log
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.cancel
import kotlinx.coroutines.isActive
import java.util.concurrent.CancellationException

abstract class CoroutineScopeManager {
    private val scopes: MutableMap<String, CoroutineScope> = mutableMapOf()

    private fun getCoroutineScope(id: String): CoroutineScope? {
        synchronized(scopes) {
            Log.d(this, "CoroutineScope get id=$id")
            if (blocked(id)) {
                Log.d(this, "id=$id is blocked")
                return null
            }
            // Recreate the scope when missing or already cancelled
            if ((scopes[id] == null) || !(scopes[id]?.isActive)!!) {
                Log.d(this, "CoroutineScope create for id=$id")
                scopes[id] = createNewScope(id)
            }
            return scopes[id]
        }
    }

    abstract fun blocked(id: String): Boolean

    protected fun cancel(id: String) {
        Log.d(this, "CoroutineScope cancel id=$id")
        synchronized(scopes) {
            scopes[id]?.cancel(CancellationException("logout"))
            scopes.remove(id)
        }
    }

    open fun createNewScope(id: String): CoroutineScope {
        // SupervisorJob keeps one failed child from cancelling the rest of the id's scope.
        return CoroutineScope(SupervisorJob() + background + CoroutineName("u$id"))
    }

    suspend fun <R> runAsync(id: String, block: suspend () -> R): R? {
        return getCoroutineScope(id)?.run {
            Log.d(this@CoroutineScopeManager, "CoroutineScope runAsync ${id}, isActive=${this.isActive}")
            if (this.isActive) {
                this.async {
                    block()
                }.await()
            } else {
                Log.e(this@CoroutineScopeManager, "CoroutineScope for id=$id has been cancelled")
                null
            }
        }
    }


    fun clearAll() {
        synchronized(scopes) {
            scopes.forEach {
                it.value.cancel()
            }
            scopes.clear()
        }
    }
}
