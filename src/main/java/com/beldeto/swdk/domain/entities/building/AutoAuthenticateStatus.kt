/*
 * A serializable three-way status, with Unknown alongside On and Off.
 */
package com.beldeto.swdk.domain.entities.building

import kotlinx.serialization.Serializable

@Serializable
enum class AutoAuthenticateStatus {
    Unknown, On, Off
}
