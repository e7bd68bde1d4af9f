/*
 * Lists the bit widths, each tagged with the int that IntSizeSerializer writes and reads.
 */
package com.beldeto.swdk.auth.v2.entities.protobuf

import kotlinx.serialization.Serializable

@Serializable(with = IntSizeSerializer::class)
enum class IntSize(val valueEnum: Int) {
    IS_DEFAULT(0),
    IS_8(8),
    IS_16(16),
    IS_32(32),
    IS_64(64)
}
