/*
 * Object kinds and their protocol values: command is 0x01 and data is 0x02.
 */
package com.beldeto.swdk.firmware.dfu.executor

enum class ObjType(val value: Int) {
    COMMAND(0x01),
    DATA(0x02)
}
