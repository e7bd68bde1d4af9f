/*
 * Declares the SQLDelight query set for configuration rows: read all rows or one by id, either as
 * ConfigurationDb or through a caller-supplied mapper, plus insert and delete by id or in bulk.
 * Reads return Query objects, which run when executed, so callers pick executeAsList, executeAsOne
 * or executeAsOneOrNull. Because the interface extends Transacter, several of these calls can be
 * grouped inside one transaction block.
 */
package com.beldeto.swdk.database.models

import com.squareup.sqldelight.Query
import com.squareup.sqldelight.Transacter

interface ConfigurationDbQueries : Transacter {
    /**
     * The mapper overload below hands over 40 values in a fixed order, and only id is non-null.
     */
    fun selectAll(): Query<ConfigurationDb>
    /**
     * The mapper receives every column in table order.
     */
    fun <T : Any> selectAll(mapper: (
    id: String,
    leashing: Boolean?,
    hybrid: Boolean?,
    openAuto: Boolean?,
    leashingUUID: String?,
    leashingPower: Long?,
    shake: Boolean?,
    accessFeedback: Long?,
    antiPassBack: Double?,
    bleConnectionTimeout: Long?,
    DBVersion: String?,
    beaconUUID: String?,
    apiUrl: String?,
    serverUrl: String?,
    endpointVersion: String?,
    mobileDbVersion: String?,
    gClientId: String?,
    autoStartBaseOnLocation: Boolean?,
    showNotificationForMesh: Boolean?,
    showNotificationWhenWakeupFromBeacon: Boolean?,
    hardware: String?,
    bleLeashingMaxConnections: Long?,
    leashingV3Interval: Long?,
    enableUniversalCredentials: Boolean?,
    passcodeType: String?,
    developerMode: Boolean?,
    shouldShowTutorial: Boolean?,
    bleFailedAttemps: Long?,
    analyticLog: Boolean?,
    localPushNotification: Boolean?,
    universalOrgId: Long?,
    advertiseSapLocalName: Boolean?,
    enableAuthV2: Boolean?,
    enableAuthV2Noti: Boolean?,
    enableAuthTime: Boolean?,
    proximityLevelToAutoActivateCredential: Int?,
    tapIn: Int?,
    tapOut: Int?,
    appVersion: String?,
    appBuildNumber: String?
  ) -> T): Query<T>
    /**
     * Filters on the given id; executeAsOneOrNull fits when that id may have no row.
     */
    fun selectById(id: String): Query<ConfigurationDb>
    /**
     * The mapper's first parameter is named id_ so it does not clash with the id filter argument;
     * the rest follow the selectAll mapper's order.
     */
    fun <T : Any> selectById(id: String, mapper: (
    id_: String,
    leashing: Boolean?,
    hybrid: Boolean?,
    openAuto: Boolean?,
    leashingUUID: String?,
    leashingPower: Long?,
    shake: Boolean?,
    accessFeedback: Long?,
    antiPassBack: Double?,
    bleConnectionTimeout: Long?,
    DBVersion: String?,
    beaconUUID: String?,
    apiUrl: String?,
    serverUrl: String?,
    endpointVersion: String?,
    mobileDbVersion: String?,
    gClientId: String?,
    autoStartBaseOnLocation: Boolean?,
    showNotificationForMesh: Boolean?,
    showNotificationWhenWakeupFromBeacon: Boolean?,
    hardware: String?,
    bleLeashingMaxConnections: Long?,
    leashingV3Interval: Long?,
    enableUniversalCredentials: Boolean?,
    passcodeType: String?,
    developerMode: Boolean?,
    shouldShowTutorial: Boolean?,
    bleFailedAttemps: Long?,
    analyticLog: Boolean?,
    localPushNotification: Boolean?,
    universalOrgId: Long?,
    advertiseSapLocalName: Boolean?,
    enableAuthV2: Boolean?,
    enableAuthV2Noti: Boolean?,
    enableAuthTime: Boolean?,
    proximityLevelToAutoActivateCredential: Int?,
    tapIn: Int?,
    tapOut: Int?,
    appVersion: String?,
    appBuildNumber: String?
  ) -> T): Query<T>
    /**
     * Stores a whole ConfigurationDb in one call rather than column by column.
     */
    fun insert(db: ConfigurationDb)
    /**
     * Clears every configuration row, unlike removeById below, which touches only rows with the
     * given id.
     */
    fun removeAll()
    fun removeById(id: String)
}
