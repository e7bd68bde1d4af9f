/*
 * Maps each bootloader kind to an integer code; Unknown carries zero.
 */
package com.beldeto.swdk.auth.v2.entities.adapter.enums

enum class BleBootLoaderType(val value: Int) {
    Unknown(0x0),
    BleSecureBootloader(0x1),
    MasterI2cSecureBootloader(0x2),
    BleBootloader(0x3);
}
