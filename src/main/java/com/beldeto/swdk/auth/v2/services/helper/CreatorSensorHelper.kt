/*
 * Declares suspend operations for updating universal support, silent mode and configuration time
 * and for fetching a transport key, each taking major and minor values.
 */
package com.beldeto.swdk.auth.v2.services.helper

abstract class CreatorSensorHelper {
    abstract suspend fun updateUniversalSupport(enableUniversal: Boolean, major:UInt, minor:UInt, identifier: String)
    abstract suspend fun getTransportKey(major:UInt, minor:UInt):String
    abstract suspend fun updateSilentMode(responseValue: Int, major: UInt, minor: UInt, identifier: String)
    abstract suspend fun updateConfigurationTime(time: Long, major:UInt, minor: UInt, identifier: String)
}
