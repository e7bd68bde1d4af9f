/*
 * Sends a device settings entity to the server and turns the server's reply back into a
 * `DeviceSettings` entity. `createDeviceSettings` reads the active user id and copies each entity
 * field into a `DeviceSettingsAddingRequest`. Along the way it turns nullable Boolean flags into
 * T/F request enums and turns the activation method into a passcode enum through
 * `mapPasscodeEnum`. It then posts the request inside `userLevelReq` through a `DeviceSettingsApi`
 * built on `basePath`. A non-null response body goes through the mapper picked by a `when` over
 * mapper contract classes; a null body makes the call return null. No state is kept between calls,
 * since each call builds its own request, API object and mapper.
 */
package com.beldeto.swdk.domain.repository.remote

import com.beldeto.swdk.domain.entities.building.ActivationMethod
import com.beldeto.swdk.domain.entities.devicesettings.DeviceSettings
import com.beldeto.swdk.domain.repository.contracts.remote.IDeviceSettingsRemoteRepo
import com.beldeto.swdk.serverapi.apis.DeviceSettingsApi
import com.beldeto.swdk.serverapi.models.DeviceSettingsAddingRequest
import com.beldeto.swdk.sharing.mapper.MapperManager
import com.beldeto.swdk.sharing.mapper.contracts.IActivationInfoMapper
import com.beldeto.swdk.sharing.mapper.contracts.IAlertNotificationMapper
import com.beldeto.swdk.sharing.mapper.contracts.IAppStateMapper
import com.beldeto.swdk.sharing.mapper.contracts.IAuthContextMapper
import com.beldeto.swdk.sharing.mapper.contracts.IAuthenticationInfoMapper
import com.beldeto.swdk.sharing.mapper.contracts.IConfigurationMapper
import com.beldeto.swdk.sharing.mapper.contracts.ICredentialKeyPairMapper
import com.beldeto.swdk.sharing.mapper.contracts.ICredentialMapper
import com.beldeto.swdk.sharing.mapper.contracts.ILastSessionMapper
import com.beldeto.swdk.sharing.mapper.contracts.ILogMapper
import com.beldeto.swdk.sharing.mapper.contracts.IOrganizationMapper
import com.beldeto.swdk.sharing.mapper.contracts.IPasscodeMapper
import com.beldeto.swdk.sharing.mapper.contracts.IPortalSettingsMapper
import com.beldeto.swdk.sharing.mapper.contracts.IPreparePushProvisioningInfoMapper
import com.beldeto.swdk.sharing.mapper.contracts.ISabreCmdMapper
import com.beldeto.swdk.sharing.mapper.contracts.IServerApiContextMapper
import com.beldeto.swdk.sharing.mapper.contracts.ISettingMapper
import com.beldeto.swdk.sharing.mapper.contracts.IVersionMapper
import com.beldeto.swdk.sharing.mapper.contracts.IWalletEventMapper
import com.beldeto.swdk.sharing.mapper.contracts.access.report.IEventReportMapper
import com.beldeto.swdk.sharing.mapper.contracts.access.rule.IAccessRuleMapper
import com.beldeto.swdk.sharing.mapper.contracts.apple.access.IApplePassMapper
import com.beldeto.swdk.sharing.mapper.contracts.appleWalletInformation.IAppleWalletInformationMapper
import com.beldeto.swdk.sharing.mapper.contracts.building.IBleDESFireDataMapper
import com.beldeto.swdk.sharing.mapper.contracts.building.IBuildingMapMapper
import com.beldeto.swdk.sharing.mapper.contracts.building.IHceDESFireDataMapper
import com.beldeto.swdk.sharing.mapper.contracts.building.IIdentitySystemMapper
import com.beldeto.swdk.sharing.mapper.contracts.building.ILicenseAgreementMapper
import com.beldeto.swdk.sharing.mapper.contracts.certificate.ICertificateMapper
import com.beldeto.swdk.sharing.mapper.contracts.credential.system.ICardFormatMapper
import com.beldeto.swdk.sharing.mapper.contracts.credential.system.ICardTypeMapper
import com.beldeto.swdk.sharing.mapper.contracts.credential.system.ICredentialSystemMapper
import com.beldeto.swdk.sharing.mapper.contracts.device.ICoreDeviceMapper
import com.beldeto.swdk.sharing.mapper.contracts.device.IDeviceInfoMapper
import com.beldeto.swdk.sharing.mapper.contracts.device.IDeviceSettingsMapper
import com.beldeto.swdk.sharing.mapper.contracts.password.IPasswordPolicyMapper
import com.beldeto.swdk.sharing.mapper.contracts.sensor.IFirmwareMapper
import com.beldeto.swdk.sharing.mapper.contracts.sensor.ISensorMapper
import com.beldeto.swdk.sharing.mapper.contracts.sensor.ISensorProfileMapper
import com.beldeto.swdk.sharing.mapper.contracts.sensor.ISensorTemplateMapper
import com.beldeto.swdk.sharing.mapper.contracts.sensor.IWifiProfileMapper
import com.beldeto.swdk.sharing.mapper.contracts.user.IAccountContextMapper
import com.beldeto.swdk.sharing.mapper.contracts.user.IAccountMapper
import com.beldeto.swdk.sharing.mapper.contracts.user.IContactMapper
import com.beldeto.swdk.sharing.mapper.contracts.user.ITwoFaInfoMapper
import com.beldeto.swdk.sharing.mapper.contracts.user.IUserContextMapper
import com.beldeto.swdk.sharing.mapper.contracts.user.IUserMapper
import com.beldeto.swdk.sharing.mapper.contracts.walletsetting.IBuildingSystemCredentialSettingMapper
import com.beldeto.swdk.sharing.mapper.contracts.walletsetting.ICredentialSettingMapper
import com.beldeto.swdk.sharing.mapper.contracts.walletsetting.IWalletSettingMapper
import com.beldeto.swdk.sharing.mapper.models.ActivationInfoMapper
import com.beldeto.swdk.sharing.mapper.models.AlertNotificationMapper
import com.beldeto.swdk.sharing.mapper.models.AppStateMapper
import com.beldeto.swdk.sharing.mapper.models.AuthContextMapper
import com.beldeto.swdk.sharing.mapper.models.AuthenticationInfoMapper
import com.beldeto.swdk.sharing.mapper.models.BleDESFireDataMapper
import com.beldeto.swdk.sharing.mapper.models.ConfigurationMapper
import com.beldeto.swdk.sharing.mapper.models.CredentialKeyPairMapper
import com.beldeto.swdk.sharing.mapper.models.CredentialMapper
import com.beldeto.swdk.sharing.mapper.models.HceDESFireDataMapper
import com.beldeto.swdk.sharing.mapper.models.LastSessionMapper
import com.beldeto.swdk.sharing.mapper.models.LogMapper
import com.beldeto.swdk.sharing.mapper.models.OrganizationMapper
import com.beldeto.swdk.sharing.mapper.models.PasscodeMapper
import com.beldeto.swdk.sharing.mapper.models.PortalSettingsMapper
import com.beldeto.swdk.sharing.mapper.models.PreparePushProvisioningInfoMapper
import com.beldeto.swdk.sharing.mapper.models.SabreCmdMapper
import com.beldeto.swdk.sharing.mapper.models.ServerApiContextMapper
import com.beldeto.swdk.sharing.mapper.models.SettingMapper
import com.beldeto.swdk.sharing.mapper.models.VersionMapper
import com.beldeto.swdk.sharing.mapper.models.WalletEventMapper
import com.beldeto.swdk.sharing.mapper.models.access.report.EventReportMapper
import com.beldeto.swdk.sharing.mapper.models.access.rule.AccessRuleMapper
import com.beldeto.swdk.sharing.mapper.models.apple.access.ApplePassMapper
import com.beldeto.swdk.sharing.mapper.models.appleWalletInformation.AppleWalletInformationMapper
import com.beldeto.swdk.sharing.mapper.models.building.BuildingMapMapper
import com.beldeto.swdk.sharing.mapper.models.building.IdentitySystemMapper
import com.beldeto.swdk.sharing.mapper.models.building.LicenseAgreementMapper
import com.beldeto.swdk.sharing.mapper.models.certificate.CertificateMapper
import com.beldeto.swdk.sharing.mapper.models.credential.system.CardFormatMapper
import com.beldeto.swdk.sharing.mapper.models.credential.system.CardTypeMapper
import com.beldeto.swdk.sharing.mapper.models.credential.system.CredentialSystemMapper
import com.beldeto.swdk.sharing.mapper.models.device.CoreDeviceMapper
import com.beldeto.swdk.sharing.mapper.models.device.DeviceInfoMapper
import com.beldeto.swdk.sharing.mapper.models.device.DeviceSettingsMapper
import com.beldeto.swdk.sharing.mapper.models.password.PasswordPolicyMapper
import com.beldeto.swdk.sharing.mapper.models.sensor.FirmwareMapper
import com.beldeto.swdk.sharing.mapper.models.sensor.SensorMapper
import com.beldeto.swdk.sharing.mapper.models.sensor.SensorProfileMapper
import com.beldeto.swdk.sharing.mapper.models.sensor.SensorTemplateMapper
import com.beldeto.swdk.sharing.mapper.models.sensor.WifiProfileMapper
import com.beldeto.swdk.sharing.mapper.models.user.AccountContextMapper
import com.beldeto.swdk.sharing.mapper.models.user.AccountMapper
import com.beldeto.swdk.sharing.mapper.models.user.ContactMapper
import com.beldeto.swdk.sharing.mapper.models.user.TwoFaInfoMapper
import com.beldeto.swdk.sharing.mapper.models.user.UserContextMapper
import com.beldeto.swdk.sharing.mapper.models.user.UserMapper
import com.beldeto.swdk.sharing.mapper.models.walletsetting.BuildingSystemCredentialSettingMapper
import com.beldeto.swdk.sharing.mapper.models.walletsetting.CredentialSettingMapper
import com.beldeto.swdk.sharing.mapper.models.walletsetting.WalletSettingMapper
import com.beldeto.swdk.utils.logs.Log
import kotlin.reflect.KClass

/**
 * Remote repository for device settings; it uses `userLocalRepo`, `userLevelReq` and `basePath`,
 * which this class does not declare itself, to reach the server on behalf of the active user.
 */
class DeviceSettingsRemoteRepoImpl : RemoteRepoBase(), IDeviceSettingsRemoteRepo {

    /**
     * Converts the entity's activation method into the request's passcode enum; null and any value
     * not listed below fall into the else branch and give `None`, so the result is never null even
     * though the input may be.
     */
    private fun mapPasscodeEnum(value: ActivationMethod?): DeviceSettingsAddingRequest.PasscodeEnable {
        return when (value) {
            ActivationMethod.Passcode -> {
                DeviceSettingsAddingRequest.PasscodeEnable.Passcode
            }
            ActivationMethod.PasscodeOrBiometric -> {
                DeviceSettingsAddingRequest.PasscodeEnable.PasscodeOrBiometric
            }
            // Biometric is sent as `PasscodeOrBiometric`, the same request value as
            // `ActivationMethod.PasscodeOrBiometric`, so the server receives no distinct value for
            // a biometric-only choice from this mapping.
            ActivationMethod.Biometric -> {
                DeviceSettingsAddingRequest.PasscodeEnable.PasscodeOrBiometric
            }

            else -> {
                // Reached for a null activation method as well as for any enum constant not
                // matched above, e.g. a `DeviceSettings` with `passCodeType = null` is posted with
                // `passcodeEnable = None`.
                DeviceSettingsAddingRequest.PasscodeEnable.None
            }
        }
    }

    /**
     * Create a new device settings on the server
     * @param deviceSettings The device settings to create
     * @return The created device settings which is retrieved from the server
     */
    override suspend fun createDeviceSettings(deviceSettings: DeviceSettings): DeviceSettings? {
        // The active user id scopes the request: it is handed to `userLevelReq` below, and may be
        // null here, which is dealt with at the call site.
        val userId: String? = userLocalRepo.getActiveUserId()
        // Plain nullable fields from here on are copied as they are, so a null in the entity stays
        // null in the request; only the flags built with `== true` and the passcode enum are
        // rewritten.
        val apiUrl: String? = deviceSettings.apiUrl
        val appVersion: String? = deviceSettings.appVersion
        val autoStartNearSensor: Boolean? = deviceSettings.autoStartNearSensor
        val backgroundAccessFeedback: Int? = deviceSettings.backgroundAccessFeedback
        val beaconUUID: String? = deviceSettings.beaconUUID
        // The `== true` test folds null and false together: `developerMode = null` and
        // `developerMode = false` are both sent as `F`, and only an explicit true gives `T`, so
        // the request never carries a null here despite the nullable type.
        val deviceSettingsAddingRequestDeveloperMode: DeviceSettingsAddingRequest.DeveloperMode? =
            if (deviceSettings.developerMode == true) DeviceSettingsAddingRequest.DeveloperMode.T else DeviceSettingsAddingRequest.DeveloperMode.F
        val deviceToken: String? = deviceSettings.deviceToken
        val endpointVersion: String? = deviceSettings.endpointVersion
        // Copied unchanged but posted under the request name `addUniversalCredentialToWallet`, so
        // a search by the entity name will not find it in the request.
        val enableUniversal: Boolean? = deviceSettings.enableUniversal
        // Same null-or-false to `F` rule as `developerMode`; `leashingModePower` below is sent as
        // given even when this flag turns out `F`, as no check links the two.
        val leashingMode: DeviceSettingsAddingRequest.LeashingMode? =
            if (deviceSettings.leashingMode == true) DeviceSettingsAddingRequest.LeashingMode.T else DeviceSettingsAddingRequest.LeashingMode.F
        val leashingModePower: Long? = deviceSettings.leashingModePower
        val license: String? = deviceSettings.license
        val logLevel: Int? = deviceSettings.logLevel
        // `multiRegion`, `openAuto`, `powerOpen` and `shakeBackground` all follow the same rule:
        // only a stored true becomes `T`.
        val multiRegion: DeviceSettingsAddingRequest.MultiRegion? =
            if (deviceSettings.multiRegion == true) DeviceSettingsAddingRequest.MultiRegion.T else DeviceSettingsAddingRequest.MultiRegion.F
        val openAuto: DeviceSettingsAddingRequest.OpenAuto? =
            if (deviceSettings.openAuto == true) DeviceSettingsAddingRequest.OpenAuto.T else DeviceSettingsAddingRequest.OpenAuto.F
        val orientation: Int? = deviceSettings.orientation
        val passcodeEnable: DeviceSettingsAddingRequest.PasscodeEnable? =
            mapPasscodeEnum(deviceSettings.passCodeType)
        val powerOpen: DeviceSettingsAddingRequest.PowerOpen? =
            if (deviceSettings.powerOpen == true) DeviceSettingsAddingRequest.PowerOpen.T else DeviceSettingsAddingRequest.PowerOpen.F
        val proximityLevelToAutoActivateCredential: Int? =
            deviceSettings.proximityLevelToAutoActivateCredential
        val recheckLicense: Long? = deviceSettings.recheckLicense
        val recheckPrivacyPolicy: Long? = deviceSettings.recheckPrivacyPolicy
        val reopenDoor: Double? = deviceSettings.reopenDoor
        val serverUrl: String? = deviceSettings.serverUrl
        val shakeBackground: DeviceSettingsAddingRequest.ShakeBackground? =
            if (deviceSettings.shakeBackground == true) DeviceSettingsAddingRequest.ShakeBackground.T else DeviceSettingsAddingRequest.ShakeBackground.F
        val tapIn: Int? = deviceSettings.tapIn
        val tapOut: Int? = deviceSettings.tapOut
        // Assembles the request by name; a few entity fields are posted under different request
        // names (`autoStartNearSensor` as `autoStartWalletNearSensor`, `beaconUUID` as
        // `beaconUuid`, `enableUniversal` as `addUniversalCredentialToWallet`), so renaming either
        // side means updating this mapping.
        val deviceSettingsAddingRequest = DeviceSettingsAddingRequest(
            apiUrl = apiUrl,
            appVersion = appVersion,
            autoStartWalletNearSensor = autoStartNearSensor,
            backgroundAcessFeedback = backgroundAccessFeedback,
            beaconUuid = beaconUUID,
            developerMode = deviceSettingsAddingRequestDeveloperMode,
            deviceToken = deviceToken,
            endpointVersion = endpointVersion,
            addUniversalCredentialToWallet = enableUniversal,
            leashingMode = leashingMode,
            leashingModePower = leashingModePower,
            license = license,
            logLevel = logLevel,
            multiRegion = multiRegion,
            openAuto = openAuto,
            orientation = orientation,
            passcodeEnable = passcodeEnable,
            powerOpen = powerOpen,
            proximityLevelToAutoActivateCredential = proximityLevelToAutoActivateCredential,
            recheckLicense = recheckLicense,
            recheckPrivacyPolicy = recheckPrivacyPolicy,
            reopenDoor = reopenDoor,
            serverUrl = serverUrl,
            shakeBackground = shakeBackground,
            tapIn = tapIn,
            tapOut = tapOut
        )
        // Holds the `data` of the POST response, or null when that body is null; the value is the
        // server's copy of the created settings, not the object passed in.
        val remoteDeviceSettingsResponse =
            userLevelReq(userId.orEmpty()) {
                // A new `DeviceSettingsApi` is built for each call from the current `basePath`, so
                // any later change to `basePath` applies to the next request without rebuilding
                // this repository.
                DeviceSettingsApi(basePath = basePath)
                    .createDeviceSettingsUsingPOST(
                        deviceSettingsAddingRequest,
                        it
                    ).data
            }


        // Only a non-null response reaches the mapper; the `return` inside this `let` leaves
        // `createDeviceSettings` itself, so the `return null` at the end runs only when the
        // response is null.
        remoteDeviceSettingsResponse?.let {
            // The manager instance is used solely as the tag of the error log in the else branch.
            val mapperManager = MapperManager.instance
            // The contract type is fixed here, so the `when` below always selects by
            // `IDeviceSettingsMapper::class`; a trace gives the `DeviceSettingsMapper()` branch, a
            // fresh instance per call.
            val mapperClass: KClass<IDeviceSettingsMapper> = IDeviceSettingsMapper::class
            // Resolve the concrete mapper for the requested contract
            val mapper: Any? = when (mapperClass) {
                IAuthContextMapper::class -> AuthContextMapper()
                IAccessRuleMapper::class -> AccessRuleMapper()
                IBuildingMapMapper::class -> BuildingMapMapper()
                IIdentitySystemMapper::class -> IdentitySystemMapper()
                ILicenseAgreementMapper::class -> LicenseAgreementMapper()
                ICardFormatMapper::class -> CardFormatMapper()
                ICardTypeMapper::class -> CardTypeMapper()
                ICredentialSystemMapper::class -> CredentialSystemMapper()
                ICoreDeviceMapper::class -> CoreDeviceMapper()
                IDeviceInfoMapper::class -> DeviceInfoMapper()
                // The branch chosen for this method: it matches the `mapperClass` set above and
                // produces the object that is cast and used on the response.
                IDeviceSettingsMapper::class -> DeviceSettingsMapper()
                ISensorMapper::class -> SensorMapper()
                ISensorProfileMapper::class -> SensorProfileMapper()
                ISensorTemplateMapper::class -> SensorTemplateMapper()
                IAccountContextMapper::class -> AccountContextMapper()
                IContactMapper::class -> ContactMapper()
                IUserContextMapper::class -> UserContextMapper()
                IUserMapper::class -> UserMapper()
                IAccountMapper::class -> AccountMapper()
                IActivationInfoMapper::class -> ActivationInfoMapper()
                IAuthenticationInfoMapper::class -> AuthenticationInfoMapper()
                IAlertNotificationMapper::class -> AlertNotificationMapper()
                IConfigurationMapper::class -> ConfigurationMapper()
                ICredentialMapper::class -> CredentialMapper()
                IOrganizationMapper::class -> OrganizationMapper()
                IPasscodeMapper::class -> PasscodeMapper()
                IServerApiContextMapper::class -> ServerApiContextMapper()
                ISettingMapper::class -> SettingMapper()
                IVersionMapper::class -> VersionMapper()
                IPortalSettingsMapper::class -> PortalSettingsMapper()
                ILogMapper::class -> LogMapper()
                IEventReportMapper::class -> EventReportMapper()
                IPasswordPolicyMapper::class -> PasswordPolicyMapper()
                ICredentialKeyPairMapper::class -> CredentialKeyPairMapper()
                ICertificateMapper::class -> CertificateMapper()
                IBleDESFireDataMapper::class -> BleDESFireDataMapper()
                IHceDESFireDataMapper::class -> HceDESFireDataMapper()
                IWalletSettingMapper::class -> WalletSettingMapper()
                ICredentialSettingMapper::class -> CredentialSettingMapper()
                IPreparePushProvisioningInfoMapper::class -> PreparePushProvisioningInfoMapper()
                IBuildingSystemCredentialSettingMapper::class -> BuildingSystemCredentialSettingMapper()
                IAppStateMapper::class -> AppStateMapper()
                ISabreCmdMapper::class -> SabreCmdMapper()
                IWifiProfileMapper::class -> WifiProfileMapper()
                IFirmwareMapper::class -> FirmwareMapper()
                ITwoFaInfoMapper::class -> TwoFaInfoMapper()
                IAppleWalletInformationMapper::class -> AppleWalletInformationMapper()
                IApplePassMapper::class -> ApplePassMapper()
                ILastSessionMapper::class -> LastSessionMapper()
                IWalletEventMapper::class -> WalletEventMapper()
                else -> {
                    // Logs that the contract named by `IDeviceSettingsMapper` has no matching case
                    // in the `when`, then yields null as the mapper value.
                    Log.e(mapperManager, "${IDeviceSettingsMapper::class.simpleName} has no implementation")
                    null
                }
            }
            // Casts the resolved mapper to the device settings contract and converts the response
            // into the entity returned to the caller, e.g. a `DeviceSettingsMapper` turns the
            // server's DTO into a `DeviceSettings`.
            return (mapper as IDeviceSettingsMapper).fromDtoToEntity(it)
        }

        // Reached only when `userLevelReq` produced a null body, so callers get null for a request
        // that gave no data back.
        return null
    }
}
