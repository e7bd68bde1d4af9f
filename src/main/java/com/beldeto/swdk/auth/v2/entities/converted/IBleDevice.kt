/*
 * Common identity for BLE devices: each implementation supplies a string id.
 */
package com.beldeto.swdk.auth.v2.entities.converted

interface IBleDevice {
    val id: String
}
