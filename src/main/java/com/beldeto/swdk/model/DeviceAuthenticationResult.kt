/*
 * Holds one device authentication outcome; every field is nullable except version, which defaults
 * to 0.
 */
package com.beldeto.swdk.model

class DeviceAuthenticationResult(
        val deviceName: String?,
        val result: String?,
        val credentialId: String?,
        val isMesh: Boolean?,
        val credentialActivateDate: String?,
        val version: Int = 0
)
