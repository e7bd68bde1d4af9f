/*
 * Lists firmware update stages and end results; with no codes attached, each ordinal follows
 * declaration order.
 */
package com.beldeto.swdk.auth.v2.entities.adapter.enums

enum class DfuState {
    None,
    Connecting,
    Starting,
    EnablingDfuMode,
    Uploading,
    Validating,
    Disconnecting,
    Completed,
    Aborted,
    AbortedOnDisconnect,
    CheckingHardWare,
    HardwareIncompatible,
    Failed,
    Downloading,

}
