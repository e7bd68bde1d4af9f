/*
 * Posts to three analytics endpoints and maps each HTTP reply to a RemoteKey through
 * ResponseMapper. Each call blocks the calling thread until the reply arrives.
 */
package com.selbevia.origo.analytics.data.remote

import com.selbevia.origo.analytics.device.StringDecoder
import com.selbevia.origo.analytics.presentation.MelBuilder
import com.selbevia.origo.analytics.source.EventFactory
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject

/**
 * The analytics server's API: registration with the invitation code, login, and the upload of
 * events. Each call posts JSON and answers the status code and body.
 */
class RemoteEventsDataSource(private val builder: MelBuilder) : EventFactory {
    /**
     * Reading client builds an OkHttpClient from the shared ApiClient's settings. It is read once
     * here and reused for every call.
     */
    private val client = ApiClient.getInstance(builder).client

    override fun createEvent(eventKey: String): RemoteKey =
        post("register", JSONObject().put("invitationCode", eventKey).toString())

    override fun createEventWithValue(eventKey: String, value: String): RemoteKey =
        post("login", JSONObject().put("username", eventKey).put("password", value).toString())

    /**
     * The body is posted exactly as given, so the caller must pass serialized JSON.
     */
    override fun buildEvent(eventKey: String): RemoteKey = post("events", eventKey)

    private fun post(path: String, body: String): RemoteKey {
        // The URL is the base URL and the path joined as plain strings, so the base must end with
        // a slash.
        val request = Request.Builder()
            .url(builder.getBuildEnvironment().baseUrl + path)
            .header("x-api-key", builder.getApiKey())
            .post(body.toRequestBody(StringDecoder.getMediaType()))
            .build()
        // The use block closes the response even if parsing throws.
        return client.newCall(request).execute().use { ResponseMapper.parseResponse(it) }
    }
}
