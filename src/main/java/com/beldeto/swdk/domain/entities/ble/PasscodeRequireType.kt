/*
 * Whether a passcode, biometrics, either, or an unknown check is required.
 */
package com.beldeto.swdk.domain.entities.ble

enum class PasscodeRequireType {
	PasscodeOnly, Mixed, BioOnly, Unknown
}
