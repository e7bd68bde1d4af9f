/*
 * Wraps one optional EventUI as protobuf field 1, encoded as an int by EventUISerializer.
 */
package com.beldeto.swdk.auth.v2.entities.protobuf

import kotlinx.serialization.Serializable
import kotlinx.serialization.protobuf.ProtoNumber

@Serializable
internal data class EventuiSingle(@ProtoNumber(1) private var eventui: EventUI?)
