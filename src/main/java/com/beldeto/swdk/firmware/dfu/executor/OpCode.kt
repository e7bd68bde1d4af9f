/*
 * Maps DFU operations to the integer opcodes stored in value.
 */
package com.beldeto.swdk.firmware.dfu.executor

enum class OpCode(val value: Int) {
    CreateObject(0x01),
    SetPRN(0x02),
    CalcChecSum(0x03),
    Execute(0x04),
    ReadObject(0x06),
    SetFwType(0x0D),
    Complete(0x0E),
    Response(0x60),
}
