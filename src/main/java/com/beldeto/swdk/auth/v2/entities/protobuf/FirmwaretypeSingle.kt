/*
 * Wraps one optional FirmwareType as protobuf field 1; the field is private, so other code cannot
 * read it directly.
 */
package com.beldeto.swdk.auth.v2.entities.protobuf

import kotlinx.serialization.Serializable
import kotlinx.serialization.protobuf.ProtoNumber

@Serializable
internal data class FirmwaretypeSingle(
        @ProtoNumber(1)
        private var firmwaretype: FirmwareType?
)
