/*
 * Pairs message content with a recipient, serializable through kotlinx.serialization.
 */
package com.beldeto.swdk.domain.entities.ble.adapter

import com.beldeto.swdk.domain.entities.base.BaseEntity

import kotlinx.serialization.Serializable

@Serializable
data class DirectMessage(val content: String, val recipient: String) : BaseEntity()
