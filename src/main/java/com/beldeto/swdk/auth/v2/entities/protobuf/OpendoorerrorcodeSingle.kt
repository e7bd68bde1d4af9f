/*
 * Protobuf wrapper holding a single nullable OpenDoorErrorCode as field 1, encoded through its
 * custom serializer.
 */
package com.beldeto.swdk.auth.v2.entities.protobuf

import kotlinx.serialization.Serializable
import kotlinx.serialization.protobuf.ProtoNumber

@Serializable
data class OpendoorerrorcodeSingle(@ProtoNumber(1) private var opendoorerrorcode: OpenDoorErrorCode?)
