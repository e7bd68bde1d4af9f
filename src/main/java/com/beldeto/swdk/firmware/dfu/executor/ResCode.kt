/*
 * Enumerates result codes, each paired with a fixed integer value.
 */
package com.beldeto.swdk.firmware.dfu.executor

enum class ResCode(val value: Int) {
    InvalidCode(0x00),
    Success(0x01),
    NotSupported(0x02),
    InvalidParameter(0x03),
    InsufficientResources(0x04),
    InvalidObjec(0x05),
    InvalidSignature(0x06),
    UnsupportedType(0x07),
    OperationNotPermitted(0x08),
    /**
     * No constant uses 0x09; values jump from 0x08 to 0x0A.
     */
    OperationFailed(0x0A),
    ExtendedError(0x0B),
}
