package com.beldeto.swdk.serverapi.extends_.infrastructure

/**
 * Configuration for an HTTP request.
 *
 * @property method HTTP method
 * @property path URL
 * @property headers A [Map] of headers to add to the request
 * @property query A [Map] of query parameters to add to the URL: a list of values, or one value
 * @property params More query parameters, as some APIs name them
 */
data class RequestConfig(
    val method: RequestMethod,
    val path: String,
    val headers: Map<String, String> = mapOf(),
    val query: Map<String, Any?> = mapOf(),
    val params: Map<String, Any?> = mapOf()
)
