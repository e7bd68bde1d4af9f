/*
 * Holds a serializable template's name and description; both default to "", so values missing from
 * the input decode as empty strings.
 */
package com.beldeto.swdk.domain.entities.sensor

import com.beldeto.swdk.domain.entities.base.BaseEntity
import kotlinx.serialization.Serializable

@Serializable
class SensorTemplate : BaseEntity() {
    var name: String = ""
    var description: String = ""
}
