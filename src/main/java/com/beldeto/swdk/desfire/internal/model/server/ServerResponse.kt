package com.beldeto.swdk.desfire.internal.model.server

import androidx.annotation.RestrictTo
import androidx.annotation.RestrictTo.Scope.LIBRARY

/**
 * Store [apdu] to send to card and [savedInstanceObject] state for next read card to continue flow
 */
@RestrictTo(LIBRARY)
data class ServerResponse(
    val savedInstanceObject: ServerDesfireData?,
    val apdu: String,
)
