/*
 * Protobuf message that holds one nullable DataType in field 1, coded through DataTypeSerializer.
 */
package com.beldeto.swdk.auth.v2.entities.protobuf

import kotlinx.serialization.Serializable
import kotlinx.serialization.protobuf.ProtoNumber

@Serializable
internal data class DatatypeSingle(

    @ProtoNumber(1)
    private var datatype: DataType?
)
