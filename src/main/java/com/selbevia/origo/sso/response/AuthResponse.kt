package com.selbevia.origo.sso.response

import com.selbevia.origo.api.internal.OrigoSSOErrorCode

/**
 * Why a sign-in in the browser failed.
 */
data class AuthResponse(val errorCode: OrigoSSOErrorCode)
