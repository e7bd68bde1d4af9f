/*
 * Converts device settings between the server DeviceSettingsResponse, the stored DeviceSettingsDb
 * and the DeviceSettings domain object. Reading from the database copies fields directly, while
 * reading from the server turns several enum-valued switches into booleans and renames fields
 * along the way. The passcode type is held as a raw value in storage and in the response. Both
 * read paths turn it into an ActivationMethod through ActivationMethod.get, and saving writes its
 * value back. Null inputs to the database-facing methods give null.
 */
package com.beldeto.swdk.sharing.mapper.models.device

import com.beldeto.swdk.database.models.DeviceSettingsDb
import com.beldeto.swdk.domain.entities.building.ActivationMethod
import com.beldeto.swdk.domain.entities.devicesettings.DeviceSettings
import com.beldeto.swdk.serverapi.models.DeviceSettingsResponse
import com.beldeto.swdk.sharing.mapper.contracts.device.IDeviceSettingsMapper

class DeviceSettingsMapper : IDeviceSettingsMapper {
    override fun fromDbToEntity(db: DeviceSettingsDb?): DeviceSettings? {
        if (db == null) {
            return null
        }
        val entity = DeviceSettings()
        entity.id = db.id
        entity.apiUrl = db.apiUrl
        entity.appVersion = db.appVersion
        entity.backgroundAccessFeedback = db.backgroundAcessFeedback
        entity.beaconUUID = db.beaconUUID
        entity.deviceToken = db.deviceToken
        entity.leashingMode = db.leashingMode
        entity.leashingModePower = db.leashingModePower
        entity.license = db.license
        entity.logLevel = db.logLevel
        entity.multiRegion = db.multiRegion
        entity.openAuto = db.openAuto
        entity.orientation = db.orientation
        entity.powerOpen = db.powerOpen
        entity.recheckLicense = db.recheckLicense
        entity.recheckPrivacyPolicy = db.recheckPrivacyPolicy
        entity.reopenDoor = db.reopenDoor
        entity.serverUrl = db.serverUrl
        entity.shakeBackground = db.shakeBackground
        entity.proximityLevelToAutoActivateCredential = db.proximityLevelToAutoActivateCredential
        entity.tapIn = db.tapIn
        entity.tapOut = db.tapOut
        entity.developerMode = db.developerMode
        entity.endpointVersion = db.endpointVersion
        entity.enableUniversal = db.enableUniversal
        // The raw stored value is looked up through ActivationMethod.get; fromEntityToDb writes
        // passCodeType?.value, so the same value comes back on the next read.
        entity.passCodeType = ActivationMethod.get(db.passCodeType)
        entity.autoStartNearSensor = db.autoStartNearSensor
        return entity
    }


    override fun fromDtoToEntity(dto: DeviceSettingsResponse): DeviceSettings {
        // No id is set on this path, so the result keeps whatever id DeviceSettings() starts with.
        val entity = DeviceSettings()
        entity.apiUrl = dto.apiUrl
        entity.appVersion = dto.appVersion
        entity.backgroundAccessFeedback = dto.backgroundAcessFeedback
        entity.beaconUUID = dto.beaconUuid

        // The response's deviceUuid, not a token field, fills deviceToken.
        entity.deviceToken = dto.deviceUuid
        // Each switch of this kind is true only when the response holds T; any other value,
        // including null, gives false, so a missing leashingMode reads as false.
        entity.leashingMode = dto.leashingMode == DeviceSettingsResponse.LeashingMode.T
        entity.leashingModePower = dto.leashingModePower
        entity.license = dto.license
        entity.logLevel = dto.logLevel
        entity.multiRegion = dto.multiRegion == DeviceSettingsResponse.MultiRegion.T
        entity.openAuto = dto.openAuto == DeviceSettingsResponse.OpenAuto.T
        entity.orientation = dto.orientation
        entity.powerOpen = dto.powerOpen == DeviceSettingsResponse.PowerOpen.T
        entity.recheckLicense = dto.recheckLicense
        entity.recheckPrivacyPolicy = dto.recheckPrivacyPolicy
        entity.reopenDoor = dto.reopenDoor
        entity.serverUrl = dto.serverUrl
        entity.shakeBackground = dto.shakeBackground == DeviceSettingsResponse.ShakeBackground.T
        entity.proximityLevelToAutoActivateCredential = dto.proximityLevelToAutoActivateCredential
        entity.tapIn = dto.tapIn
        entity.tapOut = dto.tapOut
        entity.developerMode = dto.developerMode == DeviceSettingsResponse.DeveloperMode.T
        entity.endpointVersion = dto.endpointVersion
        // Two fields are renamed here: autoStartWalletNearSensor becomes autoStartNearSensor and
        // addUniversalCredentialToWallet becomes enableUniversal.
        entity.autoStartNearSensor = dto.autoStartWalletNearSensor
        entity.enableUniversal = dto.addUniversalCredentialToWallet
        // A missing passcodeEnable still calls ActivationMethod.get, passing null rather than
        // skipping the lookup.
        entity.passCodeType = ActivationMethod.get(dto.passcodeEnable?.value)
        return entity
    }

    override fun fromEntityToDb(entity: DeviceSettings?): DeviceSettingsDb? {

        if (entity == null) {
            return null
        }

        // Arguments are positional, so their order must follow the DeviceSettingsDb constructor;
        // many neighbours are booleans, and swapping two of them would still compile.
        val db = DeviceSettingsDb(
                entity.id,
                entity.apiUrl,
                entity.appVersion,
                entity.backgroundAccessFeedback,
                entity.beaconUUID,
                entity.deviceToken,
                entity.leashingMode,
                entity.leashingModePower,
                entity.license,
                entity.logLevel,
                entity.multiRegion,
                entity.openAuto,
                entity.orientation,
                entity.powerOpen,
                entity.recheckLicense,
                entity.recheckPrivacyPolicy,
                entity.reopenDoor,
                entity.serverUrl,
                entity.shakeBackground,
                entity.proximityLevelToAutoActivateCredential,
                entity.tapIn,
                entity.tapOut,
                entity.developerMode,
                entity.endpointVersion,
                entity.enableUniversal,
                entity.passCodeType?.value,
                entity.autoStartNearSensor
        )

        return db

    }

}
