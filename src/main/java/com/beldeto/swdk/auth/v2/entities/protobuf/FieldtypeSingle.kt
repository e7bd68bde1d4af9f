/*
 * Holds one optional FieldType as protobuf field 1 for kotlinx serialization.
 */
package com.beldeto.swdk.auth.v2.entities.protobuf

import kotlinx.serialization.Serializable
import kotlinx.serialization.protobuf.ProtoNumber

@Serializable
data class FieldtypeSingle(
    @ProtoNumber(1) private var fieldtype: FieldType?
)
