package com.selbevia.origo.sso.response

import com.google.gson.annotations.SerializedName

/**
 * The service's answer when it refuses to create a pass.
 */
data class CreatePassErrorResponse(@SerializedName("responseHeader") val responseHeader: ResponseHeader?)
