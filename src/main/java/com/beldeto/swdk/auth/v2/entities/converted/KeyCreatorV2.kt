/*
 * Holds key-creator setup results: an optional identifier and beacon major/minor; toString prints
 * all five fields, with nulls as "null".
 */
package com.beldeto.swdk.auth.v2.entities.converted

class KeyCreatorV2(
    val identifier: String?,
    val beaconMajor: UInt?,
    val beaconMinor: UInt?,
    val enableUniversal: Boolean = false,
    val initSuccess: Boolean
) {
    override fun toString(): String =
        "identifier = $identifier beaconMajor = $beaconMajor beaconMinor = $beaconMinor initSuccess = $initSuccess enableUniversal = $enableUniversal"
}
