package com.selbevia.origo.network.apiendpoint.internalip

import com.selbevia.origo.network.apiendpoint.OrigoApiEndpoint

/**
 * Sends an internal indoor positioning request for an orispace; the body is the request as JSON.
 * The service's path is a hidden string, so the orispace id is the whole path here.
 */
class OrigoInternalIpEndpoint(orispaceId: String, body: String, headers: List<Pair<String, String>>) :
    OrigoApiEndpoint(orispaceId, HttpMethod.POST, headers, body, "application/json")
