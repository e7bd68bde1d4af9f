/*
 * Pairs each command kind with an integer code held in its value property.
 */
package com.beldeto.swdk.auth.v2.entities.adapter.enums

enum class ApduCmdType(val value: Int) {
    Default(0x0),
    GetData(0x1),
}
