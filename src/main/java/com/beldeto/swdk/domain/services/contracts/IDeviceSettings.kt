/*
 * Declares one suspend upload of device settings, reporting success as a Boolean.
 */
package com.beldeto.swdk.domain.services.contracts

interface IDeviceSettings : IBase {
    suspend fun uploadDeviceSettings(): Boolean
}
