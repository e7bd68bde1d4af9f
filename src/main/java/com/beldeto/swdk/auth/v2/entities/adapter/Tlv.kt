/*
 * Models one tag-length-value element whose value is a length-byte window of rawData starting at
 * offset, and renders tag, length and data as one hex string.
 */
package com.beldeto.swdk.auth.v2.entities.adapter

import com.beldeto.swdk.auth.v2.entities.extensions.ByteArrayExt.Companion.toHexStr as toByteArrayHexStr
import com.beldeto.swdk.auth.v2.entities.extensions.IntExt.Companion.toHexStr as toIntHexStr

class Tlv(
  val tag: Int,
  val length: Int,
  val offset: Int,
  val rawData: ByteArray?
) {
  private val hexTag = tag.toIntHexStr()
  private val hexLength = length.toIntHexStr()
  /**
   * Computed once at construction, so later edits to value or rawData never change tlvHexString.
   */
  private val hexData = byteValue.toByteArrayHexStr()
  var value: ByteArray? = byteValue

  // Slice of rawData starting at offset; zero-filled when rawData is null
  private val byteValue: ByteArray
    get() {
      val value = ByteArray(this.length)
      // Throws when offset + length runs past rawData.
      rawData?.copyInto(value, 0, offset, offset + length)
      return value
    }

  val tlvHexString: String
    get() = hexTag + hexLength + hexData
}
