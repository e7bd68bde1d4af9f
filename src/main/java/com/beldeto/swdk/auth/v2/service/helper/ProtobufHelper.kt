/*
 * Converts serializable objects to and from kotlinx ProtoBuf bytes or hex strings, and wraps
 * encoded payloads into BLE APDU commands. Every function is inline with a reified type, so the
 * serializer for T is resolved at each call site.
 */
package com.beldeto.swdk.auth.v2.service.helper

import com.beldeto.swdk.utils.extensions.StringExt.Companion.hexStringToByteArray
import com.beldeto.swdk.utils.extensions.ByteArrayExt.Companion.toHexString
import com.beldeto.swdk.auth.v2.entities.protobuf.APDU_CMD
import com.beldeto.swdk.auth.v2.services.utils.ApduCommandHelper
import com.beldeto.swdk.utils.extensions.ByteArrayExt
import com.beldeto.swdk.utils.extensions.StringExt
import kotlinx.serialization.decodeFromByteArray
import kotlinx.serialization.encodeToByteArray
import kotlinx.serialization.protobuf.ProtoBuf

class ProtobufHelper {

  companion object {
    /**
     * Encodes data to ProtoBuf bytes, wraps them with cmd into a BLE APDU command, and returns
     * that command as hex.
     */
    inline fun <reified T : Any> buildData(cmd: APDU_CMD, data: T): String =
      ApduCommandHelper.makeBleApduCommand(cmd, encodeToByteArray(data)).toHexString()

    inline fun <reified T : Any> decodeFromByteArray(data: ByteArray): T =
      ProtoBuf.decodeFromByteArray(data)

    /**
     * The hex text is turned into bytes first, then parsed as T.
     */
    inline fun <reified T : Any> decodeFromHexString(data: String): T =
      ProtoBuf.decodeFromByteArray(data.hexStringToByteArray())

    inline fun <reified T : Any> encodeToByteArray(data: T): ByteArray =
      ProtoBuf.encodeToByteArray(data)

    inline fun <reified T : Any> encodeToHexString(data: T): String =
      ProtoBuf.encodeToByteArray(data).toHexString()
  }

}
