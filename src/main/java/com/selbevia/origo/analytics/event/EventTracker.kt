/*
 * Records analytics events and user properties on the device, and uploads events once a login has
 * succeeded. startSession must run first: it sets up DataStore with the Room database, loads it
 * and flushes queued events, then, if the network is up, either registers with the invitation code
 * and logs in, or logs in directly. A successful login sets the initialized flag, which trackEvent
 * checks to choose between sending through EventSender and saving the event for later. Input
 * checks throw to the caller, while failures inside coroutines and flows go to the optional
 * errorListener.
 */
package com.selbevia.origo.analytics.event

import android.content.Context
import com.selbevia.origo.analytics.data.sds.common.DataStore
import com.selbevia.origo.analytics.data.sds.roomdb.MelSdsDatabase
import com.selbevia.origo.analytics.error.MelErrorCode
import com.selbevia.origo.analytics.error.MelEventTrackException
import com.selbevia.origo.analytics.error.MelSdkError
import com.selbevia.origo.analytics.domain.ApiResult
import com.selbevia.origo.analytics.login.LoginRepository
import com.selbevia.origo.analytics.login.RegistrationRepository
import com.selbevia.origo.analytics.event.device.EventPayloadBuilder
import com.selbevia.origo.analytics.event.remote.dispatch.EventSender
import com.selbevia.origo.analytics.presentation.MelBuilder
import com.selbevia.origo.analytics.probe.ContextChecker
import com.selbevia.origo.analytics.probe.Toggleable
import com.selbevia.origo.analytics.scheduling.CoroutineScheduler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import org.json.JSONObject
import java.util.UUID
import kotlin.coroutines.CoroutineContext

/**
 * As a CoroutineScope over the given context, every launch here runs on that context, while the
 * registration and login flows are collected in eventManager's scope.
 */
class EventTracker(
    val context: Context,
    private val builder: MelBuilder,
    private val errorListener: ((MelSdkError) -> Unit)?,
    override val coroutineContext: CoroutineContext
) : AnalyticsTracker, CoroutineScope {

    /**
     * The same scheduler is shared with EventSender and used to collect the login and registration
     * flows.
     */
    private val eventManager: CoroutineScheduler = CoroutineScheduler()
    private val eventSender = EventSender(context, builder, eventManager, errorListener)


    private val loginRepository = LoginRepository(builder)
    private val registration = RegistrationRepository(builder)
    private var networkState: Toggleable = ContextChecker(context)

    /**
     * Only a successful login emission sets this, and nothing in this class sets it back to false.
     */
    private var initialized = false


    override fun setUserProperties(properties: Map<String, *>) {
        try {
            // A missing stored value makes the !! throw NullPointerException, which the first
            // catch maps to MelEventTrackException. Incoming keys overwrite stored ones, so stored
            // {"a":1} plus {"a":2,"b":3} gives {"a":2,"b":3}.
            val stored = JSONObject(DataStore.getString("", "")!!)
            val json = JSONObject(properties)
            val keys: Iterator<String> = json.keys()
            while (keys.hasNext()) {
                val key = keys.next()
                stored.put(key, json.get(key))
            }
            DataStore.putString("", stored.toString())
        } catch (e: NullPointerException) {
            throw MelEventTrackException("")
        } catch (e: Exception) {
            throw MelEventTrackException(e.message)
        }
    }

    override fun removeUserProperty(key: String) {
        try {
            // This throw happens inside the try, so the catch below wraps it again with its
            // message.
            if (key.isBlank()) throw MelEventTrackException("")
            val stored = JSONObject(DataStore.getString("", "")!!)
            stored.remove(key)
            DataStore.putString("", stored.toString())
        } catch (e: Exception) {
            throw MelEventTrackException(e.message)
        }
    }

    override fun clearUserProperties() {
        // Drops the whole stored property object in one call, not key by key.
        DataStore.remove("")
    }

    override fun trackScreen(screenName: String) {
        if (screenName.isBlank()) throw MelEventTrackException("")
        val timestamp = System.currentTimeMillis()

        // The screen name is part of the key, so each screen keeps only the time of its latest
        // call.
        DataStore.putLong("" + screenName, timestamp)
    }

    override fun trackEvent(eventName: String, params: Map<String, *>?, immediate: Boolean) {
        // Checked before launch so a blank name throws to the caller; later problems only reach
        // errorListener.
        if (eventName.isBlank()) throw MelEventTrackException("")
        launch {
            // The event is dropped only when the limit is reached and the device is offline;
            // online, it goes ahead even at the limit.
            if (DataStore.isLimitReached(builder.getDataStorageLimit()) && !networkState.isOn()) {
                errorListener?.invoke(
                    MelSdkError(
                        code = MelErrorCode.MEL_DATA_STORAGE_LIMIT_REACHED.name,
                        message = MelErrorCode.MEL_DATA_STORAGE_LIMIT_REACHED.message
                    )
                )
                return@launch
            }
            val eventId = UUID.randomUUID().toString()
            val timestamp = System.currentTimeMillis()
            // The same timestamp goes into the payload and into send or save.
            val eventData = EventPayloadBuilder.build(context, eventName, params, builder.getAppId(), timestamp, immediate)
            if (initialized) {
                val token = DataStore.read("")
                // Sending needs both a completed login and a non-empty token; otherwise control
                // falls through to saving.
                if (!token.isNullOrEmpty()) {
                    eventSender.send(eventId, eventData, timestamp)
                    return@launch
                }
            }
            // Kept for a later upload when the event cannot be sent right away
            DataStore.saveEvent(eventId, eventData, timestamp, "")
        }
    }

    override fun startSession() {
        // DataStore has to be initialised and loaded before flush or any other DataStore use.
        DataStore.init(context, MelSdsDatabase.getInstance(context))
        DataStore.load()
        flush()
        val hasNetwork = networkState.isOn()
        // Offline, no login starts, so initialized stays false and tracked events are saved
        // instead of sent.
        if (!hasNetwork) {
            errorListener?.invoke(
                MelSdkError(
                    code = MelErrorCode.MEL_NETWORK_NOT_AVAILABLE.name,
                    message = MelErrorCode.MEL_NETWORK_NOT_AVAILABLE.message
                )
            )
            return
        }
        checkInvitation()
    }

    override fun reset() {
        launch { eventSender.reset() }
    }

    // Registers with the invitation code while both stored values are empty,
    // otherwise logs in when the network is available
    private fun checkInvitation() {
        if (DataStore.readString("").equals("") && DataStore.readString("").equals("")) {
            registration.fetchRegistration(builder.getInvitationCode())
                .onEach { result ->
                    if (result is ApiResult.Success) {
                        // Both values are stored before login, which reads them back.
                        DataStore.putString("", result.data.getString(""))
                        DataStore.putString("", result.data.getString(""))
                        login()
                    } else if (result is ApiResult.Failure) {
                        errorListener?.invoke(result.error)
                    }
                }
                .launchIn(eventManager.getScope())
            return
        }
        if (networkState.isOn()) {
            login()
            return
        }
        errorListener?.invoke(
            MelSdkError(
                code = MelErrorCode.MEL_NETWORK_NOT_AVAILABLE.name,
                message = MelErrorCode.MEL_NETWORK_NOT_AVAILABLE.message
            )
        )
    }

    override fun clearData() {
        DataStore.clear()
        // clear runs at once, but clearEvents runs on a coroutine and may finish after this
        // returns.
        launch { DataStore.clearEvents() }
    }

    fun login() {
        // Missing values become empty strings, so the login request still goes out.
        val first = DataStore.readString("") ?: ""
        val second = DataStore.readString("") ?: ""
        loginRepository.login(first, second)
            .onEach { result ->
                if (result is ApiResult.Success) {
                    initialized = true
                } else if (result is ApiResult.Failure) {
                    errorListener?.invoke(result.error)
                }
            }
            .launchIn(eventManager.getScope())
    }

    override fun flush() {
        // Runs asynchronously; the call returns before any upload finishes.
        launch { eventSender.flush() }
    }

}
