/*
 * Serializable pair of a sector index and its string value; both are required when deserializing.
 */
package com.beldeto.swdk.domain.entities.credential.system

import kotlinx.serialization.Serializable

@Serializable
class MifareSector(val index: Int, val value: String)
