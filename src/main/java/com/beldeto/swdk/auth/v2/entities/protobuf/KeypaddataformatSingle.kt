/*
 * Wraps one optional KeypadDataFormat as protobuf field 1, encoded by its custom serializer.
 */
package com.beldeto.swdk.auth.v2.entities.protobuf

import kotlinx.serialization.Serializable
import kotlinx.serialization.protobuf.ProtoNumber

@Serializable
data class KeypaddataformatSingle(
    @ProtoNumber(1) private var keypaddataformat: KeypadDataFormat?
)
