/*
 * Sends one sensor entity to the server, choosing a create or an update request by its ID, and
 * returns the data carried in the server's reply. The top-level suspend function resolves an
 * ISensorMapper through a private extension on MapperManager, converts the entity into the
 * matching request DTO, and hands that DTO with the request owner to the sensor API held by the
 * given SensorRemoteRepoImpl. The extension is a fixed table from mapper contract classes to
 * implementation constructors, so each resolution builds a new mapper object and nothing is kept
 * between calls. Nothing here catches errors, so exceptions from mapping, from the cast or from
 * the API call reach the caller.
 */
package com.beldeto.swdk.domain.repository.remote

import com.beldeto.swdk.domain.entities.sensor.Sensor
import com.beldeto.swdk.serverapi.extends.models.RequestOwner
import com.beldeto.swdk.serverapi.models.SensorResponseDto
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

/**
 * The repository is passed in as a parameter instead of being the receiver, and only its sensorApi
 * property is read. The function suspends only at the API call, so it must be called from a
 * coroutine or another suspend function. The result is null whenever the reply carries no data.
 */
suspend fun PostSensorResponse(
    impl: SensorRemoteRepoImpl,
    sensor: Sensor,
    requestOwner: RequestOwner
): SensorResponseDto? {
    // The ID alone picks the request. Any value below 1 takes the create branch: for example 0, or
    // a negative placeholder. Any value of 1 or more, for example 42, takes the update branch.
    // Both branches yield a response of the same type, so the data is read the same way
    // afterwards.
    val response = if (sensor.sensorID < 1) {
        // The mapper is resolved separately inside each branch rather than once above the if. Both
        // branches ask for the same contract, so a new SensorMapper instance is built on every
        // call either way.
        val dto = MapperManager.instance
            .resolveMapper<ISensorMapper>()
            .fromEntityToAddingRequestDto(sensor)
        // requestOwner is passed through unchanged to both endpoints. The adding DTO goes only to
        // the POST call and the updating DTO only to the PUT call, so the two conversions must
        // stay paired with their own endpoints.
        impl.sensorApi.createSensorUsingPOST(dto, requestOwner)
    } else {
        val dto = MapperManager.instance
            .resolveMapper<ISensorMapper>()
            .fromEntityToUpdatingRequestDto(sensor)
        // This branch runs only for IDs of at least 1. Its DTO comes from the updating conversion
        // rather than the adding one; exchanging the two mapper calls between branches would send
        // each endpoint the other's request shape.
        impl.sensorApi.updateSensorUsingPUT(dto, requestOwner)
    }
    // Only the data field of the response is returned; any other content of the response is
    // dropped here, so callers cannot tell an empty reply from one whose data was null.
    return response.data
}

// Picks a fresh implementation for the mapper contract; an unknown contract is logged and fails the cast.
private inline fun <reified T> MapperManager.resolveMapper(): T {
    // The match is on T::class, which needs T to be reified, which in turn needs the function to
    // be inline. The when compares KClass values by equality, so only the exact contract
    // interfaces listed match. Asking for an implementation class such as SensorMapper, or for an
    // interface not in the table, falls through to the else branch. Adding a new contract
    // therefore means adding a line here as well as its import.
    val mapper: Any? = when (T::class) {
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
        IDeviceSettingsMapper::class -> DeviceSettingsMapper()
        // The only entry this file's code reaches. Both the create and the update branch above
        // resolve through it, asking for ISensorMapper.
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
        // Each entry must pair a contract with a class that implements it. A mismatched pair would
        // not fail here, because mapper is typed Any?, but only at the cast below, when that
        // contract is first requested.
        IWalletEventMapper::class -> WalletEventMapper()
        else -> {
            // The receiver this is the MapperManager instance, used as the log source. simpleName
            // is nullable; string concatenation turns a null name into the text null, so the
            // message is still logged for classes without a simple name, such as anonymous ones.
            Log.e(this, T::class.simpleName + " has no implementation")
            null
        }
    }
    // Because T is reified, this cast is checked at run time against the requested type rather
    // than erased. A null mapper from the else branch, or an object of the wrong type, makes it
    // throw at the call site inside PostSensorResponse instead of returning a usable mapper.
    return mapper as T
}
