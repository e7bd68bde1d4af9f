package com.selbevia.origo.network.apiendpoint

/**
 * Reads whether an app name is known to the Origo service.
 */
class AppNameEndpoint(url: String) : OrigoApiEndpoint(url, HttpMethod.GET, emptyList(), "", "application/json")

/**
 * Sends a positioning request; the body is the request as JSON.
 */
class PositioningEndpoint(body: String, headers: List<Pair<String, String>>) :
    OrigoApiEndpoint("", HttpMethod.POST, headers, body, "application/json")
