package com.selbevia.origo.sso.response

import com.google.gson.annotations.SerializedName

/**
 * A pass the service created: the token that issues it.
 */
data class SSOPassResponse(@SerializedName("issuanceToken") val issuanceToken: IssuanceToken) {
    data class IssuanceToken(@SerializedName("token") val token: String)
}
