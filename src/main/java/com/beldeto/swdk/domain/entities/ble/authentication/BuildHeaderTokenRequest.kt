/*
 * Holds mutable request fields; accountId defaults to "-1", and checkCode and token default to
 * null.
 */
package com.beldeto.swdk.domain.entities.ble.authentication

class BuildHeaderTokenRequest(
    var accountId: String = "-1",
    var loginKey: String = "",
    var endpoint: String = "account",
    var method: String = "get",
    var checkCode: String? = null,
    var token: String? = null
)
