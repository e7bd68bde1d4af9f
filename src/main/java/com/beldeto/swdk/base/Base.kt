/*
 * Provides a shared base class for SDK components: a coroutine scope on the default dispatcher,
 * launch helpers that route failures to an overridable onError, event publishing and subscribing
 * through one process-wide EventBus, and a version string built from build info. The companion
 * object holds a single BaseContext, so setAppContext or setApplicationContext called from any
 * subclass changes what every other instance sees through context. The coroutines launched here
 * have no common parent job, so each is stopped only through the Job or Deferred it returns.
 */
package com.beldeto.swdk.base

import android.app.Application
import com.beldeto.swdk.base.event.EventBus
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

open class Base : CoroutineScope {

    // Unwraps nested parameter arrays until the first element is a BaseContext.
    private fun getBaseContext(params: Array<Any?>): Array<Any?> {
        var context = params
        val baseContext = try {
            context[0] as BaseContext
        } catch (e: Exception) {
            println(e)
            null
        }
        if (baseContext == null)
            context = getBaseContext(params[0] as Array<Any?>)
        return context
    }

    // Unwraps nested parameter arrays until the first element is an Application.
    protected fun getApplicationContext(params: Array<Any?>): Array<Any?> {
        var context = params
        val applicationContext = try {
            context[0] as Application
        } catch (e: Exception) {
            println(e)
            null
        }
        if (applicationContext == null)
            context = getApplicationContext(params[0] as Array<Any?>)
        return context
    }

    open fun onError(e: Throwable) {}

    fun getBaseVersion(): String {
        return "${CoreBuildConfig().swdkVersion}" +
                ".${CoreBuildConfig().buildSwdkVersion}" +
                "(${CoreBuildConfig().gitHash})"
    }

    /**
     * The context holds no Job, so launches through this scope share no parent and cannot be
     * cancelled together.
     */
    override val coroutineContext: CoroutineContext
        get() = Dispatchers.Default

    fun Job?.isNullOrCompleted() = this == null || this.isCompleted

    protected fun sendEvent (key:String, value:Any){
        eventBus.post(key, value)
    }

    protected fun registerEvent(observer: Any, key: String,
                                action: (Any) -> Unit,
                                isUnique: Boolean = false) {
        // With isUnique, every observer already registered for the key is removed before this one
        // is added.
        if(isUnique)eventBus.removeObserver(key)
        eventBus.addObserver(observer, key, action)
    }

    protected fun unRegisterEvent(key: String) {
        eventBus.removeObserver(key)
    }

    protected fun unRegisterEvent(observer: Any, key: String) {
        eventBus.removeObserver<Any>(observer, key)
    }

    // Runs the action once when repeatMs <= 0, otherwise repeatedly with a delay until the returned Job is cancelled.
     protected fun launchPeriodicAsync(repeatMs:Long, action: suspend () -> Unit): Job {
        return startCoroutine {
            // The delay comes after each run, so the first run starts immediately. With repeatMs
            // 1000, the runs are spaced by the action's duration plus one second. An exception
            // ends the loop because it is caught outside it.
            if(repeatMs <=0) action()
            else while (currentCoroutineContext().isActive) {
                action()
                kotlinx.coroutines.delay(repeatMs)
            }
        }
    }

    protected fun startCoroutine(instance: Any? = null, onError: (Throwable) -> Unit = { this.onError(it) }, action: suspend () -> Unit): Job {
        return launch{
            try {
                action()
            } catch (t: Throwable) {
               onError(t)
            }
        }
    }

    protected fun startCoroutineNewScope(
        dispatcher: CoroutineDispatcher,
        instance: Any? = null,
        onError: (Throwable) -> Unit = { this.onError(it) },
        action: suspend () -> Unit
    ): Job {
        // Each call creates a separate scope with the given dispatcher, independent of this
        // object's coroutineContext.
        return CoroutineScope(dispatcher).launch {
            try {
                action()
            } catch (t: Throwable) {
                onError(t)
            }
        }
    }

    protected fun startCoroutineNewScopeAsync(
        tag: String = "N/A",
        dispatcher: CoroutineDispatcher,
        onError: (ex: Exception) -> Unit = { this.onError(it) },
        action: suspend () -> Unit
    ): Deferred<Unit> {
        // Only an Exception is caught and passed to onError, after which the Deferred completes
        // normally; other throwables fail the Deferred.
        return CoroutineScope(dispatcher+CoroutineName(tag)).async {
            try {
                action()
            } catch (ex: Exception) {
                onError(ex)
            }
        }
    }

    protected fun setAppContext(appContext: Application?, offlineMode:Boolean = false){
        context.applicationContext = appContext
        context.isOfflineMode = offlineMode
    }

    /**
     * Makes the same writes as setAppContext, but can only be called from a coroutine.
     */
    protected suspend fun setApplicationContext(appContext: Application?, offlineMode:Boolean =false){
            context.applicationContext = appContext
            context.isOfflineMode = offlineMode
    }

    companion object {
        private val eventBus = EventBus.instance
        /**
         * Starts with no application and AppMode.Release until a setter fills it in.
         */
        private var baseContext = BaseContext(null, AppMode.Release)
        val context get() = baseContext
    }
}
