/*
 * Immutable serializable width and height pair that accepts any Double value, including negative
 * ones.
 */
package com.beldeto.swdk.domain.entities.device

import kotlinx.serialization.Serializable

@Serializable
data class ScreenSize(
    val width: Double,
    val height: Double
)
