/*
 * Serializable pair of an integer index and its string value.
 */
package com.beldeto.swdk.domain.entities.user

import kotlinx.serialization.Serializable

@Serializable
class MifareSector(
    val index: Int,
    val value: String,
)
