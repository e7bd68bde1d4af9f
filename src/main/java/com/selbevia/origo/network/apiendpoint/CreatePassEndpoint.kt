package com.selbevia.origo.network.apiendpoint

/**
 * Asks the Origo service to create a pass for the signed-in user; the parameters go as a form.
 */
class CreatePassEndpoint(params: List<Pair<String, String>>) : OrigoApiEndpoint(
    "",
    HttpMethod.POST,
    emptyList(),
    params.joinToString("&") { "${it.first}=${it.second}" },
    "application/x-www-form-urlencoded"
)
