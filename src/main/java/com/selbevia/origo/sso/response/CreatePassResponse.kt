package com.selbevia.origo.sso.response

import com.selbevia.origo.api.internal.OrigoSSOErrorCode

/**
 * Why creating a pass failed.
 */
data class CreatePassResponse(val errorCode: OrigoSSOErrorCode)
