/*
 * A serializable min-max pair; toString joins the two, so 5 and 10 give "5-10".
 */
package com.beldeto.swdk.domain.entities.building

import kotlinx.serialization.Serializable

@Serializable
data class Range(
    val min: Long,
    val max: Long
) {

    override fun toString(): String = "$min-$max"
}
