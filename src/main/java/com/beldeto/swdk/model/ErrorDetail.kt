/*
 * Holds a required error code and optional details; extending Exception lets it be thrown, and its
 * message overrides Throwable's.
 */
package com.beldeto.swdk.model

class ErrorDetail(
    val code: String,
    override val message: String? = null,
    val type: String? = null,
    val accountId: String? = null,
    val userId: String? = null,
    val description: String? = null,
    val properties: ErrorProperties? = null
) : Exception()
