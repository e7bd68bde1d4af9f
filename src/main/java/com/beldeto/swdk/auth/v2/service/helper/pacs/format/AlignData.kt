/*
 * Enumerates left or right data alignment, each exposing a byte code through getValue.
 */
package com.beldeto.swdk.auth.v2.service.helper.pacs.format

enum class AlignData(private val value: Byte) {
    LEFT(0.toByte()),
    RIGHT(1.toByte());

    fun getValue() = value
}
