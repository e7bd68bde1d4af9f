/*
 * An ICreatorSensor that touches no sensor: the transport key is one fixed constant and every
 * update call returns at once without error.
 */
package com.beldeto.swdk.domain.services.implementations

import com.beldeto.swdk.auth.v2.internal.ble.adapter.ICreatorSensor

internal class CreatorForLocalManagementImpl : ICreatorSensor() {
    /**
     * The same constant comes back for every major and minor pair.
     */
    override suspend fun getTransportKey(major: UInt, minor: UInt): String =
        "00000000000000000000000000000000"

    /**
     * The arguments are ignored, and callers cannot tell this from a successful update.
     */
    override suspend fun updateUniversalSupport(
        enableUniversal: Boolean,
        major: UInt,
        minor: UInt,
        identifier: String
    ) {
        // No operation
    }

    override suspend fun updateSilentMode(
        responseValue: Int,
        major: UInt,
        minor: UInt,
        identifier: String
    ) {
        // No operation
    }

    override suspend fun updateConfigurationTime(
        time: Long,
        major: UInt,
        minor: UInt,
        identifier: String
    ) {
        // No operation
    }
}
