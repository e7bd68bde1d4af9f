/*
 * Declares suspending operations, keyed by a beacon's major and minor numbers, that fetch a key
 * for a given key version and record universal support, configuration time and silent mode.
 */
package com.beldeto.swdk.auth.v2.entities.adapter

interface IKeyCreator {
    suspend fun getKey(
        keyVersion: Int,
        beaconMajor: UInt,
        beaconMinor: UInt,
    ): ByteArray?

    suspend fun updateUniversalSupport(
        isSupportUniversal: Boolean,
        major: UInt,
        minor: UInt,
    )

    suspend fun updateConfigurationTime(
        time: Long,
        major: UInt,
        minor: UInt,
    )

    suspend fun updateSilentMode(
        responseValue: Int,
        major: UInt,
        minor: UInt,
    )
}
