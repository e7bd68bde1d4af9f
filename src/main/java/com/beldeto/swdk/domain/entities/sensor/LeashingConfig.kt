/*
 * Mutable BaseEntity holding two optional uuids, both null until set.
 */
package com.beldeto.swdk.domain.entities.sensor

import com.beldeto.swdk.domain.entities.base.BaseEntity

class LeashingConfig : BaseEntity() {
    var backgroundUuid: String? = null
    var leashingUuid: String? = null
}
