/*
 * Pairs each install mode with a byte code from 0 to 2.
 */
package com.beldeto.swdk.domain.entities.sensor.enums

enum class OsdpInstallMode(val value: Byte) {
    OptionalIndex(0),
    FullIndex(1),
    InstallIndex(2)
}
