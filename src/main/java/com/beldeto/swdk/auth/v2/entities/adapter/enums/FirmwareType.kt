/*
 * Codes 1, 2, 4 and 8 are distinct bits, so kinds can be ORed into one mask.
 */
package com.beldeto.swdk.auth.v2.entities.adapter.enums

enum class FirmwareType(val value: Long) {
    None(0x0),
    SoftDevice(0x1),
    BootLoader(0x2),
    Application(0x4),
    STMApplication(0x8),
}
