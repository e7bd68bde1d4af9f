/*
 * Lists the keypad data formats, each tied to the integer code its serializer reads and writes.
 */
package com.beldeto.swdk.auth.v2.entities.protobuf

import kotlinx.serialization.Serializable

@Serializable(with = KeypadDataFormatSerializer::class)
enum class KeypadDataFormat(val valueEnum: Int) {
    FORMAT_UNKNOWN(0xffff),
    FORMAT_ASCII(0x0001),
    FORMAT_BCD(0x0002),
    FORMAT_DORADO(0x0003),
    FORMAT_CHAR(0x0004);
}
