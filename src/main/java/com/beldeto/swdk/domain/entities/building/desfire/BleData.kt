/*
 * Holds an optional name in a data class derived from BaseEntity.
 */
package com.beldeto.swdk.domain.entities.building.desfire

import com.beldeto.swdk.domain.entities.base.BaseEntity

data class BleData(val name: String? = null): BaseEntity()
