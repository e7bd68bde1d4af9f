/*
 * Copies configuration settings between a ConfigurationDb row and a ConfigurationInfo entity,
 * converting number types in each direction. Reading starts from a freshly built ConfigurationInfo
 * and overwrites only the fields whose column is non-null, so missing columns keep the entity's
 * defaults. Writing copies every field back, widening Int counts to Long and storing the passcode
 * type as its value. Leashing power and proximity level go through getter and setter methods
 * instead of properties.
 */
package com.beldeto.swdk.sharing.mapper.models

import com.beldeto.swdk.database.models.ConfigurationDb
import com.beldeto.swdk.domain.entities.building.ActivationMethod
import com.beldeto.swdk.domain.entities.configuration.ConfigurationInfo
import com.beldeto.swdk.sharing.mapper.contracts.IConfigurationMapper

/***
 * this is the decoupling entity that cross layer
 *
 */
class ConfigurationMapper : IConfigurationMapper {


    /**
     * A null row returns the default ConfigurationInfo rather than null.
     */
    override fun fromDbToEntity(db: ConfigurationDb?): ConfigurationInfo {
        val configuration = ConfigurationInfo()
        if (db != null) {
            db.apiUrl?.let { configuration.apiUrl = it }
            db.serverUrl?.let { configuration.serverUrl = it }
            db.leashing?.let { configuration.leashing = it }
            // The final toInt keeps only the low 32 bits, so a stored 4294967297 would become 1;
            // accessFeedback, bleLeashingMaxConnections and bleFailedAttemps convert the same way.
            db.leashingPower?.let { configuration.setLeashingPower(it.toLong().toInt()) }
            db.leashingUUID?.let { configuration.leashingUUID = it }
            db.shake?.let { configuration.shake = it }
            db.accessFeedback?.let { configuration.accessFeedback = it.toLong().toInt() }
            db.antiPassBack?.let { configuration.antiPassBack = it.toDouble() }
            db.bleConnectionTimeout?.let { configuration.bleConnectionTimeoutMs = it.toLong() }
            db.dBVersion?.let { configuration.dBVersion = it }
            db.beaconUUID?.let { configuration.beaconUUID = it }
            db.endpointVersion?.let { configuration.endpointVersion = it }
            db.mobileDbVersion?.let { configuration.mobileDbVersion = it }
            db.gClientId?.let { configuration.gClientId = it }
            db.autoStartBaseOnLocation?.let { configuration.autoStartBaseOnLocation = it }
            db.showNotificationForMesh?.let { configuration.showNotificationForMesh = it }
            db.showNotificationWhenWakeupFromBeacon?.let { configuration.showNotificationWhenWakeupFromBeacon = it }
            // Hardware is the only field always assigned: a null column becomes an empty string
            // instead of keeping the entity default.
            configuration.hardware = db.hardware ?: ""
            db.bleLeashingMaxConnections?.let { configuration.bleLeashingMaxConnections = it.toLong().toInt() }
            db.leashingV3Interval?.let { configuration.leashingV3Interval = it.toLong() }
            db.enableUniversalCredentials?.let { configuration.enableUniversalCredential = it }
            // The stored code is resolved with ActivationMethod.get, and fromEntityToDb writes
            // back passCodeType.value.
            db.passcodeType?.let { configuration.passCodeType = ActivationMethod.get(it) }
            db.developerMode?.let { configuration.developerMode = it }
            db.shouldShowTutorial?.let { configuration.shouldShowTutorial = it }
            db.bleFailedAttemps?.let { configuration.bleFailedAttemps = it.toLong().toInt() }
            db.analyticLog?.let { configuration.analyticLog = it }
            db.localPushNotification?.let { configuration.localPushNotification = it }
            db.universalOrgId?.let { configuration.universalOrgId = it.toLong() }
            db.advertiseSapLocalName?.let { configuration.advertiseSapLocalName = it }
            db.enableAuthV2?.let { configuration.enableAuthV2 = it }
            db.enableAuthV2Noti?.let { configuration.enableAuthV2Noti = it }
            db.enableAuthTime?.let { configuration.enableAuthTime = it }
            db.openAuto?.let { configuration.openAuto = it }
            db.hybrid?.let { configuration.hybrid = it }
            // Read through a setter method rather than a property, and converted with toInt.
            db.proximityLevelToAutoActivateCredential?.let { configuration.setProximityLevelToAutoActivateCredential(it.toInt()) }
            db.tapIn?.let { configuration.tapIn = it.toInt() }
            db.tapOut?.let { configuration.tapOut = it.toInt() }
            db.appVersion?.let { configuration.appVersion = it }
            db.appBuildNumber?.let { configuration.appBuildNumber = it }
        }

        return configuration
    }

    /**
     * A null entity or a null id throws NullPointerException at the first argument, and after that
     * check the entity is smart-cast to non-null for the remaining fields.
     */
    override fun fromEntityToDb(entity: ConfigurationInfo?): ConfigurationDb {
        return ConfigurationDb(
            id = entity?.id!!,
            leashing = entity.leashing,
            leashingPower = entity.getLeashingPower().toLong(),
            leashingUUID = entity.leashingUUID,
            shake = entity.shake,
            accessFeedback = entity.accessFeedback.toLong(),
            antiPassBack = entity.antiPassBack,
            bleConnectionTimeout = entity.bleConnectionTimeoutMs,
            dBVersion = entity.dBVersion,
            beaconUUID = entity.beaconUUID,
            apiUrl = entity.apiUrl,
            serverUrl = entity.serverUrl,
            endpointVersion = entity.endpointVersion,
            mobileDbVersion = entity.mobileDbVersion,
            gClientId = entity.gClientId,
            autoStartBaseOnLocation = entity.autoStartBaseOnLocation,
            showNotificationForMesh = entity.showNotificationForMesh,
            showNotificationWhenWakeupFromBeacon = entity.showNotificationWhenWakeupFromBeacon,
            hardware = entity.hardware,
            bleLeashingMaxConnections = entity.bleLeashingMaxConnections.toLong(),
            leashingV3Interval = entity.leashingV3Interval,
            enableUniversalCredentials = entity.enableUniversalCredential,
            passcodeType = entity.passCodeType.value,
            developerMode = entity.developerMode,
            shouldShowTutorial = entity.shouldShowTutorial,
            bleFailedAttemps = entity.bleFailedAttemps.toLong(),
            analyticLog = entity.analyticLog,
            localPushNotification = entity.localPushNotification,
            universalOrgId = entity.universalOrgId,
            advertiseSapLocalName = entity.advertiseSapLocalName,
            enableAuthV2 = entity.enableAuthV2,
            enableAuthV2Noti = entity.enableAuthV2Noti,
            enableAuthTime = entity.enableAuthTime,
            hybrid = entity.hybrid,
            openAuto = entity.openAuto,
            proximityLevelToAutoActivateCredential = entity.getProximityLevelToAutoActivateCredential(),
            tapIn = entity.tapIn,
            tapOut = entity.tapOut,
            appVersion = entity.appVersion,
            appBuildNumber = entity.appBuildNumber
        )
    }
}
