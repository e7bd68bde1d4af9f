package com.beldeto.swdk.sharing.utils

import com.beldeto.swdk.base.Base
import com.beldeto.swdk.base.event.KeyObservers
import com.beldeto.swdk.utils.coroutine.background
import com.beldeto.swdk.utils.logs.Log
import com.beldeto.swdk.utils.timer.Timer
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.datetime.DateTimePeriod
import kotlinx.datetime.Instant
import kotlinx.datetime.TimeZone
import kotlinx.datetime.minus
import kotlinx.datetime.plus

/**
 * This class manage the data and empty them after a certain duration. <br>
 * The items of type [T] can be observer by the corresponding [KeyObservers] with:
 * [onItemsExpire]
 */
class MemoryCache<T>: Base(){

    //-------------------------
    // NESTED CLASS
    //-------------------------
    class CachedItem<T>(
        var data: T,
        updated: Instant
    ) {
        var updated: Instant? = updated
    }

    //-------------------------
    // PRIVATE FIELDS
    //-------------------------
    private var timer: Timer? = null
    private val mutex = Mutex() // Used to create locked section
    private val lockMaintenance = Mutex()
    private var isPause: Boolean = false
    private var iExecuting: Boolean = false

    //-------------------------
    // PROPERTIES
    //-------------------------
    /**
     * Null values handling flag. <br>
     */
    var ignoreNullValues: Boolean = true

    /**
     * Acces to this property if you want to change the current duration for an updated
     * data is considered expired. <br>
     */
    var expiration: DateTimePeriod = DateTimePeriod(
        minutes = 5
    )

    /**
     * Change this if you want to change the current duration for each step. <br>
     * A changed value restarts the maintenance through the running timer.
     */
    var maintenanceStep: DateTimePeriod = DateTimePeriod(
        minutes = 5
    )
        set(value) {
            Log.v(this, "MEMORY CACHE SET VALUE : $value")
            // An unchanged value does nothing. A new value restarts maintenance, and because
            // stopMaintenance empties the cache, every cached item is reported to the observers.
            if(field != value) {
                field = value
                timer?.start(0L, coroutineContext) {
                    stopMaintenance()
                    startMaintenance()
                }
            }
        }

    /**
     * This property is pinged with the expired items. <br>
     * Access this property to observe any callBacks. <br>
     *
     * @see [KeyObservers]
     */
    var onItemsExpire: KeyObservers<List<T>> = KeyObservers()

    /**
     * Used to access the protected data map.
     */
    private var iCachedMap: MutableMap<String, CachedItem<T>>? = mutableMapOf()

    //-------------------------
    // INTERNAL METHODS
    //-------------------------
    /**
     * Runs one maintenance cycle: removes the expired items and notifies the observers.
     */
    internal suspend fun executeMaintenance() {
        if(isPause) return
        // Only one cycle runs at a time. A timer tick that arrives during a running cycle returns
        // at once instead of waiting, and lockMaintenance guards only this check-and-set.
        if(!iExecuting) {
            lockMaintenance.withLock {
                if(!iExecuting) {
                    iExecuting = true
                }else{
                    return
                }
            }
        }else{
            return
        }

        try {
            mutex.withLock {
                if(!iCachedMap.isNullOrEmpty()){
                    val observers = onItemsExpire
                    // For example, with now at 12:00 and a 5-minute expiration, the deadline is
                    // 11:55. An item updated at 11:54 expires, but one updated exactly at 11:55
                    // stays because the comparison is strict.
                    val deadLine = Utility.now.minus(
                        period = expiration,
                        timeZone = TimeZone.UTC
                    )
                    val deadItems = iCachedMap?.filter {
                        val updated = it.value.updated
                        // An item with a null update time never expires here.
                        updated != null && updated < deadLine
                    }
                    var expiredData: List<T> = listOf()
                    deadItems?.forEach {
                        // Data is read before its entry is removed. A null value is left out of
                        // the expired list, but its entry is still removed.
                        val data = privateGet(it.key)
                        data?.let { d -> expiredData += d }
                        iCachedMap?.remove(it.key)
                    }
                    // if there is an expired data, notify all observers
                    if( expiredData.isNotEmpty())
                        observers.ping(expiredData)
                }

            }
        }finally {
            // Clearing the flag in finally lets later cycles run even if this one throws.
            iExecuting = false
        }
    }

    private fun privateGet(key: String): T? {
        return iCachedMap?.get(key)?.data
    }

    //-------------------------
    // PUBLIC METHODS
    //-------------------------
    /**
     * Allows to pause the cache maintenance.
     */
    fun pauseMaintenance() {
        // The timer keeps firing while paused; each cycle simply returns.
        isPause = true
    }

    /**
     * Allows to resume the cache maintenance.
     */
    fun resumeMaintenance() {
        isPause = false
    }

    /**
     * Allows to remove all items from the cache. <br>
     */
    suspend fun clear() {
        mutex.lock()
        try{
            iCachedMap?.clear()
        }finally {
            if(mutex.isLocked)  mutex.unlock()
        }
    }

    /**
     * Returns the number of items in the cache.
     */
    suspend fun count(): Int {
        mutex.lock()
        try{
            return iCachedMap?.count() ?: 0
        }finally {
            if(mutex.isLocked)  mutex.unlock()
        }
    }

    /**
     * Return the cached data using its [key]. <br>
     *
     * @see return NULL if the [key] is empty or no data is found.
     */
    suspend operator fun get(key: String): T? {
        // An empty key returns null without taking the lock.
        if(key.isEmpty()) return null

        mutex.lock()
        try{
            return privateGet(key)
        }finally {
            if(mutex.isLocked)  mutex.unlock()
        }
    }

    /**
     * Return all non null items present in the cache.
     */
    suspend fun get(): List<T>{
        val result = mutableListOf<T>()
        if(iCachedMap.isNullOrEmpty())
            return result
        mutex.lock()
        try{
            iCachedMap?.forEach {
                // Null values are skipped, so this list can be shorter than count().
                it.value.data?.let {  data ->  result.add(data)}
            }
        }finally {
            if(mutex.isLocked)  mutex.unlock()
        }

        return result
    }

    /**
     * Remove the cached data using his [key].
     *
     * @see [get(key)]
     * @see return NULL if the data have not been set before.
     */
    suspend fun remove(key: String): T? {
        if(key.isEmpty()) return null
        mutex.lock()
        try{
            val data = iCachedMap?.remove(key)
            return data?.data
        }finally {
            if(mutex.isLocked)  mutex.unlock()
        }
    }

    /**
     * Allows to reset the lastTime update value if the given [key] is found. <br>
     *
     * @see [get(key)]
     */
    suspend fun renew(key: String) {
        if(key.isEmpty()) return

        mutex.withLock {
            val item = iCachedMap?.get(key)
            item?.let {
                // Renewing restarts the expiry period of the item. A missing key is ignored.
                it.updated = Utility.now
            }
        }

    }

    /**
     * Allows to cache a [data] with it's [key] in the maintenance system.
     *
     * @see [get(key)]
     */
    suspend fun set(key: String, data: T) {
        mutex.lock()
        try{
            val item = CachedItem(
                data = data,
                updated = Utility.now
            )
            // An existing key is replaced, and its expiry period restarts.
            iCachedMap?.put(key, item)
        }finally {
            if(mutex.isLocked)  mutex.unlock()
        }
        // This is called after the mutex is released, because startMaintenance locks the same
        // non-reentrant mutex.
        startMaintenance()
    }

    /**
     * This method can be call explicitly by user or when the cache item was set. <br>
     */
    suspend fun startMaintenance() {
        // A live timer means maintenance is already running, so repeated set calls create no extra
        // timers.
        if(timer != null) return
        Log.v(this, " START MAINTENANCE")
        mutex.withLock {
            if(timer != null) return
            timer = Timer()
            startCoroutineNewScope(background, this) {
                timer?.let { timer ->
                    timer.start(
                        interval = Instant.fromEpochSeconds(0).plus(maintenanceStep, TimeZone.UTC).epochSeconds,
                        context = coroutineContext
                    ) {
                        Log.v(this, "timer callback : $it")
                        executeMaintenance()
                    }
                }
            }
        }
    }

    /**
     * Stops the clearing timer, notifies the observers of every cached item and empties the cache. <br>
     */
    suspend fun stopMaintenance() {
        mutex.withLock {
            timer?.let {
                it.stop()
                // Clearing the reference lets a later startMaintenance create a new timer.
                timer = null
            }
            iCachedMap?.forEach {
                // Each item is reported in its own one-element list, unlike a maintenance cycle,
                // which reports expired items as one batch.
                it.value.data?.let { data -> onItemsExpire.ping(listOf(data)) }
            }
            iCachedMap?.clear()
        }
    }
}
