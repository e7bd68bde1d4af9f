/*
 * Renders bytes as lowercase two-digit hex, so byte -1 becomes "ff"; Java sees the functions as
 * HexUtils.
 */
@file:JvmName("HexUtils")

package com.bridabex.common.util

import com.bridabex.common.model.Data

fun ByteArray.toHexString(): String =
        joinToString("") { String.format("%02x", it) }

fun Data.toHexString(): String =
        value.joinToString("") { String.format("%02x", it) }
