/*
 * Immutable pair of two required UUIDs; generated equality compares both values.
 */
package com.dallanex.nfcsdk.models

import java.util.UUID

data class SGAndOG(
    val SourceGUID: UUID,
    val ObfuscationGUID: UUID
)
