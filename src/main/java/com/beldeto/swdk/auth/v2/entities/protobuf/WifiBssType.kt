/*
 * Enumerates Wi-Fi BSS types, each paired with the integer WifiBssTypeSerializer reads and writes.
 */
package com.beldeto.swdk.auth.v2.entities.protobuf

import kotlinx.serialization.Serializable

@Serializable(with = WifiBssTypeSerializer::class)
enum class WifiBssType(val valueEnum: Int) {
    BSS_TYPE_UNKNOWN(0xffff),
    BSS_TYPE_INFRASTRUCTURE(1),
    BSS_TYPE_ADHOC(2),
    BSS_TYPE_ANY(3),
    BSS_TYPE_MESH(4),
}
