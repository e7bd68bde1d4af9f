/*
 * Serializable holder for one optional info string that defaults to null.
 */
package com.beldeto.swdk.domain.entities.user

import kotlinx.serialization.Serializable

@Serializable
data class ContactOther(
    var info: String? = null,
)
