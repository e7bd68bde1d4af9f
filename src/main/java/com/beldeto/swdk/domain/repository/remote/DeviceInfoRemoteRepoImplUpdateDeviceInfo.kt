/*
 * Sends a device-info update to the server and turns the server's reply into a domain DeviceInfo.
 * The single extension function on DeviceInfoRemoteRepoImpl hands the device id, the update
 * payload and the request owner to that class's deviceInfoApi. If the reply carries data, it picks
 * a mapper by matching the IDeviceInfoMapper contract against a table of
 * contract-to-implementation pairs and converts the payload with fromDtoToEntity. A reply without
 * data yields null. The function suspends during the network call, so it has to be called from a
 * coroutine or from another suspending function.
 */
package com.beldeto.swdk.domain.repository.remote

import com.beldeto.swdk.domain.entities.deviceinfo.DeviceInfo
import com.beldeto.swdk.serverapi.extends.models.RequestOwner
import com.beldeto.swdk.serverapi.models.DeviceInfoUpdatingRequest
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
 * As an extension it reads deviceInfoApi from the receiver repository, and being internal it is
 * visible only inside the module. The result is null when the response has no data; otherwise it
 * is the mapped entity. Nothing here catches exceptions, so any failure thrown by the API call or
 * by the mapper reaches the caller unchanged.
 */
internal suspend fun DeviceInfoRemoteRepoImpl.updateDeviceInfo(
    owner: RequestOwner,
    deviceId: Long,
    updateRequest: DeviceInfoUpdatingRequest
): DeviceInfo? {
    // The arguments are forwarded as they came, in the order id, payload, owner. No check is made
    // here on deviceId, so any Long, including zero or a negative value, passes through. The
    // update request is not checked either; that is left to the API layer and the server.
    val response = deviceInfoApi.updateDeviceInfoUsingPUT(deviceId, updateRequest, owner)
    // The safe call with let runs the mapping only when the data field is non-null. When data is
    // null the block is skipped and deviceInfo stays null, which is exactly what the function then
    // returns.
    val deviceInfo = response.data?.let {
        // The manager instance is fetched only to serve as the first argument of the error log in
        // the fallback branch; none of the table entries uses it.
        val instance = MapperManager.instance
        // Resolve the mapper implementation for the requested contract type
        val mapper: Any? = when (IDeviceInfoMapper::class) {
            // The when compares KClass objects for equality and tries branches from top to bottom.
            // Because the subject is the fixed literal IDeviceInfoMapper::class, this entry and
            // every entry before the device-info one fail to match and are passed over on every
            // call.
            IAuthContextMapper::class -> AuthContextMapper()
            IAccessRuleMapper::class -> AccessRuleMapper()
            IBuildingMapMapper::class -> BuildingMapMapper()
            IIdentitySystemMapper::class -> IdentitySystemMapper()
            ILicenseAgreementMapper::class -> LicenseAgreementMapper()
            ICardFormatMapper::class -> CardFormatMapper()
            ICardTypeMapper::class -> CardTypeMapper()
            ICredentialSystemMapper::class -> CredentialSystemMapper()
            ICoreDeviceMapper::class -> CoreDeviceMapper()
            // This is the branch actually taken. The subject equals IDeviceInfoMapper::class, so
            // DeviceInfoMapper() is evaluated anew on each call, and its result becomes the mapper
            // for this response.
            IDeviceInfoMapper::class -> DeviceInfoMapper()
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
            // This entry and all the others after the device-info one are never reached for this
            // subject. A when expression stops at the first branch whose condition matches, and
            // that match has already happened above.
            IWalletEventMapper::class -> WalletEventMapper()
            else -> {
                // Fallback for a contract that has no entry in the table. It logs the contract's
                // simple class name at error level, passing the manager instance as the first
                // argument, and yields null as the mapper.
                Log.e(instance, "${IDeviceInfoMapper::class.simpleName} has no implementation")
                // mapper is declared Any? so that this null and the unrelated implementation types
                // returned by the branches all fit one variable. The cast after the when narrows
                // it to the IDeviceInfoMapper contract, which is what allows fromDtoToEntity to be
                // called on the response data.
                null
            }
        }
        (mapper as IDeviceInfoMapper).fromDtoToEntity(it)
    }
    // For a reply without data this is null. Otherwise it is the value that fromDtoToEntity
    // produced from that data, with no further checks or transformation applied before it goes
    // back to the caller.
    return deviceInfo
}
