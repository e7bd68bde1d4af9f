/*
 * Names three stream kinds; the constructor value is not kept as a property.
 */
package com.beldeto.swdk.auth.v2.entities.adapter.enums

enum class DfuStreamType(value: Long) {
    Unknown(0x1),
    ZipStream(0x2),
    StfStream(0x3);
}
