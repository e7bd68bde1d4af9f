package com.selbevia.origo.network.apiendpoint.endpoints

import com.selbevia.origo.network.apiendpoint.OrigoApiEndpoint

/**
 * A read with the device's headers.
 */
class ParamGetEndpoint(url: String, headers: List<Pair<String, String>>) :
    OrigoApiEndpoint(url, HttpMethod.GET, headers, "", "application/json")

/**
 * A post with the device's headers and no body.
 */
class PostEndpoint(url: String, headers: List<Pair<String, String>>) :
    OrigoApiEndpoint(url, HttpMethod.POST, headers, "", "application/json")
