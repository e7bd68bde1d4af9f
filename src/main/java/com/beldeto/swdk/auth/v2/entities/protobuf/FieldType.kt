package com.beldeto.swdk.auth.v2.entities.protobuf

import kotlinx.serialization.Serializable

/**
 * nanopb's field allocation option (nanopb.proto FieldType), as NanoPBOptions carries it.
 */
@Serializable(FieldTypeSerializer::class)
enum class FieldType(val valueEnum: Int) {
    FT_DEFAULT(0),
    FT_CALLBACK(1),
    FT_STATIC(2),
    FT_IGNORE(3),
    FT_POINTER(4),
    FT_INLINE(5),
}
