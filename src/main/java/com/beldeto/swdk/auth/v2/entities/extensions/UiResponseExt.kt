/*
 * Decodes a bit mask into the set of ResponseUIType entries whose bits are all present in it.
 */
package com.beldeto.swdk.auth.v2.entities.extensions

import com.beldeto.swdk.auth.v2.entities.protobuf.ResponseUIType

object UiResponseExt {
    fun ResponseUIType.Companion.getByValue(value: Int): Set<ResponseUIType> {
        val response = ResponseUIType.values().filter {
            value and it.valueEnum == it.valueEnum
        }.toMutableSet()

        val defaultItem = ResponseUIType.NONE
        // With several matches NONE is removed; with one match or none, NONE is added if absent,
        // so the result is never empty.
        if (response.size > 1) {
            response.remove(defaultItem)
        } else if (!response.contains(defaultItem)) {
            response.add(defaultItem)
        }

        return response
    }
}
