/*
 * Declares the SQLDelight query API for the device settings table. Reads return Query objects that
 * run when executed, for example with executeAsList or executeAsOneOrNull. Because it extends
 * Transacter, inserts and removals can be grouped inside one transaction block. Each select comes
 * in two forms: one yields DeviceSettingsDb, and the other hands the raw columns to a
 * caller-supplied mapper.
 */
package com.beldeto.swdk.database.models

import com.squareup.sqldelight.Query
import com.squareup.sqldelight.Transacter

interface DeviceSettingsDbQueries : Transacter {
    public fun selectAll(): Query<DeviceSettingsDb>

    /**
     * The mapper receives the columns in the same order and types as the DeviceSettingsDb
     * constructor, so ::DeviceSettingsDb fits it; T is bound to Any, so a mapper cannot return
     * null.
     */
    public fun <T: Any> selectAll(mapper: (
        id: String,
        apiUrl: String?,
        appVersion: String?,
        backgroundAcessFeedback: Int?,
        beaconUUID: String?,
        deviceToken: String?,
        leashingMode: Boolean?,
        leashingModePower: Long?,
        license: String?,
        logLevel: Int?,
        multiRegion: Boolean?,
        openAuto: Boolean?,
        orientation: Int?,
        powerOpen: Boolean?,
        recheckLicense: Long?,
        recheckPrivacyPolicy: Long?,
        reopenDoor: Double?,
        serverUrl: String?,
        shakeBackground: Boolean?,
        proximityLevelToAutoActivateCredential: Int?,
        tapIn: Int?,
        tapOut: Int?,
        developerMode: Boolean?,
        endpointVersion: String?,
        enableUniversal: Boolean?,
        passCodeType: String?,
        autoStartNearSensor: Boolean?
    ) -> T): Query<T>

    /**
     * Yields the rows whose id equals the argument; executeAsOneOrNull gives null when none
     * matches.
     */
    public fun selectById(id: String): Query<DeviceSettingsDb>

    public fun <T: Any> selectById(id: String, mapper: (
        id: String,
        apiUrl: String?,
        appVersion: String?,
        backgroundAcessFeedback: Int?,
        beaconUUID: String?,
        deviceToken: String?,
        leashingMode: Boolean?,
        leashingModePower: Long?,
        license: String?,
        logLevel: Int?,
        multiRegion: Boolean?,
        openAuto: Boolean?,
        orientation: Int?,
        powerOpen: Boolean?,
        recheckLicense: Long?,
        recheckPrivacyPolicy: Long?,
        reopenDoor: Double?,
        serverUrl: String?,
        shakeBackground: Boolean?,
        proximityLevelToAutoActivateCredential: Int?,
        tapIn: Int?,
        tapOut: Int?,
        developerMode: Boolean?,
        endpointVersion: String?,
        enableUniversal: Boolean?,
        passCodeType: String?,
        autoStartNearSensor: Boolean?
    ) -> T): Query<T>

    public fun insert(deviceSettingsDb: DeviceSettingsDb)

    public fun removeById(id: String)

    public fun removeAll()
}
