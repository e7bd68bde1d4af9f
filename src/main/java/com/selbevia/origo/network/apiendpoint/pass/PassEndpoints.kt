package com.selbevia.origo.network.apiendpoint.pass

import com.selbevia.origo.network.apiendpoint.OrigoApiEndpoint

/**
 * Reads a pass's data.
 */
class DataGetEndpoint(url: String, headers: List<Pair<String, String>>) :
    OrigoApiEndpoint(url, HttpMethod.GET, headers, "", "application/json")

/**
 * Reads a pass's indoor positioning state.
 */
class IpEndpoint(url: String, headers: List<Pair<String, String>>) :
    OrigoApiEndpoint(url, HttpMethod.GET, headers, "", "application/json")
