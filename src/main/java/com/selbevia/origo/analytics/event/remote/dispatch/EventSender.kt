package com.selbevia.origo.analytics.event.remote.dispatch

import android.content.Context
import com.selbevia.origo.analytics.data.remote.RemoteEventsDataSource
import com.selbevia.origo.analytics.data.sds.common.DataStore
import com.selbevia.origo.analytics.error.MelErrorCode
import com.selbevia.origo.analytics.error.MelSdkError
import com.selbevia.origo.analytics.presentation.MelBuilder
import com.selbevia.origo.analytics.scheduling.CoroutineScheduler
import kotlinx.coroutines.launch
import org.json.JSONArray
import org.json.JSONObject

/**
 * Uploads the events: one at once when asked, the stored ones in batches of the builder's batch
 * limit, each sync interval.
 */
internal class EventSender(
    context: Context,
    private val builder: MelBuilder,
    private val scheduler: CoroutineScheduler,
    private val errorListener: ((MelSdkError) -> Unit)?
) {
    private val dataSource = RemoteEventsDataSource(builder)

    /** Sends one event now; it is stored for a later batch if that fails. */
    suspend fun send(eventId: String, data: JSONObject, timestamp: Long) {
        if (!upload(JSONArray().put(data))) DataStore.saveEvent(eventId, data, timestamp, "")
    }

    /** Sends all stored events now, batch after batch, until none is left or an upload fails. */
    suspend fun reset() {
        while (sendBatch()) continue
    }

    /** Sends one batch of the stored events now and the next after the sync interval. */
    suspend fun flush() {
        sendBatch()
        scheduler.schedule(builder.getBatchSyncInterval()) { scheduler.getScope().launch { flush() } }
    }

    // True when a batch went out, false when there was none or the upload failed.
    private suspend fun sendBatch(): Boolean {
        val events = DataStore.events(builder.getBatchSize())
        if (events.isEmpty()) return false
        val batch = JSONArray()
        events.forEach { batch.put(JSONObject(it.payload)) }
        if (!upload(batch)) return false
        DataStore.deleteEvents(events.map { it.name })
        return true
    }

    private fun upload(events: JSONArray): Boolean = try {
        dataSource.buildEvent(JSONObject().put("events", events).toString()).isActive
    } catch (e: Exception) {
        errorListener?.invoke(MelSdkError(MelErrorCode.MEL_NETWORK_NOT_AVAILABLE.name, e.message))
        false
    }
}
