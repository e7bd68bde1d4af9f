package com.beldeto.swdk.domain.base

import com.beldeto.swdk.base.Base
import com.beldeto.swdk.domain.repository.RemoteRepoManager
import com.beldeto.swdk.domain.repository.contracts.remote.IBaseRemoteRepo
import com.beldeto.swdk.domain.services.ServiceManager
import com.beldeto.swdk.domain.services.contracts.IBase
import com.beldeto.swdk.otherInfrastructure.OtherInfrastructureManager
import com.beldeto.swdk.otherInfrastructure.base.IOtherInfrastructureBase
import com.beldeto.swdk.serverapi.ServerApiManager
import com.beldeto.swdk.serverapi.base.IServerApiBase
import com.beldeto.swdk.sharing.mapper.MapperManager
import com.beldeto.swdk.sharing.mapper.base.IMapper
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
 * Base for domain classes. Its companion holds static lookups for mappers, remote repos, server
 * API services, services and other infrastructure, so subclasses reach their dependencies through
 * these helpers.
 */
abstract class DomainBase : Base() {

    companion object {

        // Creates a new mapper implementation for the contract type T; logs and yields null when none is known.
        inline fun <reified T : IMapper> map(): T {
            val instance = MapperManager.getInstance()
            // T::class is only available because map is inline with a reified T. The when below
            // compares this KClass by equality. Only the exact contract interface matches, so
            // map<AuthContextMapper>() or a subinterface of a contract falls through to the else
            // branch.
            val contractClass = T::class
            var mapper: IMapper? = null
            // Every matched call builds a new mapper object and nothing is cached. Two calls for
            // the same contract never share an instance. Adding a new contract means adding a
            // branch here, or lookups for it end in the else branch.
            when (contractClass) {
                // Each branch pairs one contract interface with its implementation class. Since
                // mapper is typed IMapper, the compiler does not check that the class on the right
                // implements the contract on the left. A wrong pairing shows up only at the cast
                // below, at run time.
                IAuthContextMapper::class -> {
                    mapper = AuthContextMapper()
                }

                IAccessRuleMapper::class -> {
                    mapper = AccessRuleMapper()
                }

                IBuildingMapMapper::class -> {
                    mapper = BuildingMapMapper()
                }

                IIdentitySystemMapper::class -> {
                    mapper = IdentitySystemMapper()
                }

                ILicenseAgreementMapper::class -> {
                    mapper = LicenseAgreementMapper()
                }

                ICardFormatMapper::class -> {
                    mapper = CardFormatMapper()
                }

                ICardTypeMapper::class -> {
                    mapper = CardTypeMapper()
                }

                ICredentialSystemMapper::class -> {
                    mapper = CredentialSystemMapper()
                }

                ICoreDeviceMapper::class -> {
                    mapper = CoreDeviceMapper()
                }

                IDeviceInfoMapper::class -> {
                    mapper = DeviceInfoMapper()
                }

                IDeviceSettingsMapper::class -> {
                    mapper = DeviceSettingsMapper()
                }

                ISensorMapper::class -> {
                    mapper = SensorMapper()
                }

                ISensorProfileMapper::class -> {
                    mapper = SensorProfileMapper()
                }

                ISensorTemplateMapper::class -> {
                    mapper = SensorTemplateMapper()
                }

                IAccountContextMapper::class -> {
                    mapper = AccountContextMapper()
                }

                IContactMapper::class -> {
                    mapper = ContactMapper()
                }

                IUserContextMapper::class -> {
                    mapper = UserContextMapper()
                }

                IUserMapper::class -> {
                    mapper = UserMapper()
                }

                IAccountMapper::class -> {
                    mapper = AccountMapper()
                }

                IActivationInfoMapper::class -> {
                    mapper = ActivationInfoMapper()
                }

                IAuthenticationInfoMapper::class -> {
                    mapper = AuthenticationInfoMapper()
                }

                IAlertNotificationMapper::class -> {
                    mapper = AlertNotificationMapper()
                }

                IConfigurationMapper::class -> {
                    mapper = ConfigurationMapper()
                }

                ICredentialMapper::class -> {
                    mapper = CredentialMapper()
                }

                IOrganizationMapper::class -> {
                    mapper = OrganizationMapper()
                }

                IPasscodeMapper::class -> {
                    mapper = PasscodeMapper()
                }

                IServerApiContextMapper::class -> {
                    mapper = ServerApiContextMapper()
                }

                ISettingMapper::class -> {
                    mapper = SettingMapper()
                }

                IVersionMapper::class -> {
                    mapper = VersionMapper()
                }

                IPortalSettingsMapper::class -> {
                    mapper = PortalSettingsMapper()
                }

                ILogMapper::class -> {
                    mapper = LogMapper()
                }

                IEventReportMapper::class -> {
                    mapper = EventReportMapper()
                }

                IPasswordPolicyMapper::class -> {
                    mapper = PasswordPolicyMapper()
                }

                ICredentialKeyPairMapper::class -> {
                    mapper = CredentialKeyPairMapper()
                }

                ICertificateMapper::class -> {
                    mapper = CertificateMapper()
                }

                IBleDESFireDataMapper::class -> {
                    mapper = BleDESFireDataMapper()
                }

                IHceDESFireDataMapper::class -> {
                    mapper = HceDESFireDataMapper()
                }

                IWalletSettingMapper::class -> {
                    mapper = WalletSettingMapper()
                }

                ICredentialSettingMapper::class -> {
                    mapper = CredentialSettingMapper()
                }

                IPreparePushProvisioningInfoMapper::class -> {
                    mapper = PreparePushProvisioningInfoMapper()
                }

                IBuildingSystemCredentialSettingMapper::class -> {
                    mapper = BuildingSystemCredentialSettingMapper()
                }

                IAppStateMapper::class -> {
                    mapper = AppStateMapper()
                }

                ISabreCmdMapper::class -> {
                    mapper = SabreCmdMapper()
                }

                IWifiProfileMapper::class -> {
                    mapper = WifiProfileMapper()
                }

                IFirmwareMapper::class -> {
                    mapper = FirmwareMapper()
                }

                ITwoFaInfoMapper::class -> {
                    mapper = TwoFaInfoMapper()
                }

                IAppleWalletInformationMapper::class -> {
                    mapper = AppleWalletInformationMapper()
                }

                IApplePassMapper::class -> {
                    mapper = ApplePassMapper()
                }

                ILastSessionMapper::class -> {
                    mapper = LastSessionMapper()
                }

                IWalletEventMapper::class -> {
                    mapper = WalletEventMapper()
                }

                else -> {
                    // This branch leaves mapper null and only logs. The simple name of the
                    // requested contract goes into the message, for example "IFooMapper has no
                    // implementation". instance is only read here, as the first argument to Log.e.
                    Log.e(instance, "${contractClass.simpleName} has no implementation")
                }
            }
            // The value handed back is whatever the when assigned. Its type matches T only as far
            // as the branch pairings above are correct.
            @Suppress("UNCHECKED_CAST")
            return mapper as T
        }

        /**
         * The outer getInstance fetches the manager, and the inner one looks up a repo by T's
         * KClass. T must therefore be the same class the manager keys its repos by. The function
         * is inline with a reified T so that T::class can be read here.
         */
        inline fun <reified T : IBaseRemoteRepo> remoteRepo(): T {
            return RemoteRepoManager
                .getInstance()
                .getInstance(T::class) as T
        }

        // The params array is handed on as one argument, not spread.
        fun <T : IServerApiBase> serverApiService(contract: Any, vararg params: Any): T {
            // T is picked by the caller, and contract is typed Any. Nothing in this signature ties
            // the requested type to the contract passed.
            return ServerApiManager.instance.getInstance(contract, params)
        }

        /**
         * contract is typed Any and T is inferred from the call site. The compiler does not check
         * that the service returned for contract is a T.
         */
        fun <T : IBase> service(contract: Any): T {
            return ServiceManager.instance.getInstance(contract)
        }

        /**
         * Unlike serverApiService, params are spread here, so the manager receives each element as
         * a separate argument. T is chosen by the caller and is not checked against contract in
         * this signature.
         */
        fun <T : IOtherInfrastructureBase> sharingInfraManager(contract: Any, vararg params: Any): T {
            return OtherInfrastructureManager.instance.getInstance(contract, *params)
        }

    }

}
