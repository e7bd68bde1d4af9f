/*
 * Encodes a CredentialFormat as its valueEnum in one int and decodes an int back by matching
 * valueEnum, with a fallback for values that do not match.
 */
package com.beldeto.swdk.auth.v2.entities.protobuf

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

class CredentialFormatSerializer : KSerializer<CredentialFormat?> {
  override val descriptor: SerialDescriptor =
      PrimitiveSerialDescriptor(
          "CredentialFormat",
          PrimitiveKind.INT
      )

  override fun deserialize(decoder: Decoder): CredentialFormat? {
    val rawValue = decoder.decodeInt()
    return try {
      // When no constant matches, first throws NoSuchElementException, which moves control into
      // the catch block.
      CredentialFormat.values().first { t -> t.valueEnum == rawValue }
    } catch (e: Exception) {
      val formats = CredentialFormat.values()
      var first = formats.first()
      val last = formats.last()
      // Skip the 65535 placeholder so the lowest real value is compared against
      if (first.valueEnum == 65535 && formats.size > 1) {
        first = formats[1]
      }
      // With the current constants, first becomes Unknow(0), so -5 decodes to Unknow, while an
      // unmatched 100 falls through to null.
      if (rawValue < first.valueEnum) {
        if (last.valueEnum == 65535) {
          return last
        }
        if (first.valueEnum == 0) {
          return first
        }
      }
      null
    }
  }

  override fun serialize(encoder: Encoder, value: CredentialFormat?) {
    // A null value writes nothing.
    if (value != null) {
      encoder.encodeInt(value.valueEnum)
    }
  }

}
