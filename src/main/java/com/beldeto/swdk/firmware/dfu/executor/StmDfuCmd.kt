/*
 * Enumerates four STM update commands, numbered 0 to 3 in declaration order.
 */
package com.beldeto.swdk.firmware.dfu.executor

enum class StmDfuCmd(val value: Int) {
    STM_PREPARE(0),
    STM_INIT_DATA(1),
    STM_APP_DATA(2),
    STM_VALIDATE(3),
}
