/*
 * Pairs domain entity classes with the database model classes that persist them, in one read-only
 * table held by a Kotlin object, so storage code can choose a model type from an entity's runtime
 * class. The object is created on first access, so the table is built once and then shared by
 * every caller. Both sides are typed as KClass<*>, so the compiler does not tie a key to its
 * value, and any typed use of a value needs a cast. Most pairs are one to one, but several entity
 * classes share a model, so the table cannot be inverted without losing keys.
 */
package com.beldeto.swdk.infrastructure.database.helper

import com.beldeto.swdk.database.models.AccessRuleDb
import com.beldeto.swdk.database.models.AccountContextDb
import com.beldeto.swdk.database.models.AccountDb
import com.beldeto.swdk.database.models.AppStateDb
import com.beldeto.swdk.database.models.ApplePassDb
import com.beldeto.swdk.database.models.AppleWalletInformationDb
import com.beldeto.swdk.database.models.BuildingAccessDb
import com.beldeto.swdk.database.models.CardFormatDb
import com.beldeto.swdk.database.models.CardTypeDb
import com.beldeto.swdk.database.models.CertificateDb
import com.beldeto.swdk.database.models.ConfigurationDb
import com.beldeto.swdk.database.models.ContactDb
import com.beldeto.swdk.database.models.CoreDeviceDb
import com.beldeto.swdk.database.models.CredentialKeyPairDb
import com.beldeto.swdk.database.models.CredentialSystemDb
import com.beldeto.swdk.database.models.DESFireDataDb
import com.beldeto.swdk.database.models.DeviceInfoDb
import com.beldeto.swdk.database.models.DeviceSettingsDb
import com.beldeto.swdk.database.models.EventReportDb
import com.beldeto.swdk.database.models.HceDESFireDataDb
import com.beldeto.swdk.database.models.IdentitySystemDb
import com.beldeto.swdk.database.models.LastSessionDb
import com.beldeto.swdk.database.models.LicenseAgreementDb
import com.beldeto.swdk.database.models.LogDb
import com.beldeto.swdk.database.models.OrganizationDb
import com.beldeto.swdk.database.models.PasscodeDb
import com.beldeto.swdk.database.models.SensorDb
import com.beldeto.swdk.database.models.SensorProfileDb
import com.beldeto.swdk.database.models.ServerApiContextDb
import com.beldeto.swdk.database.models.SettingDb
import com.beldeto.swdk.database.models.TwoFaInfoDb
import com.beldeto.swdk.database.models.UserContextDb
import com.beldeto.swdk.database.models.UserDb
import com.beldeto.swdk.database.models.WalletCredentialSettingDb
import com.beldeto.swdk.database.models.WalletSettingDb
import com.beldeto.swdk.database.models.WalletTrackingEventDb
import com.beldeto.swdk.domain.entities.CredentialKeyPair
import com.beldeto.swdk.domain.entities.app.AppState
import com.beldeto.swdk.domain.entities.appleaccess.ApplePass
import com.beldeto.swdk.domain.entities.authentication.Account
import com.beldeto.swdk.domain.entities.authentication.TwoFaInfo
import com.beldeto.swdk.domain.entities.authentication.context.AccountContext
import com.beldeto.swdk.domain.entities.authentication.context.UserContext
import com.beldeto.swdk.domain.entities.building.AccessRule
import com.beldeto.swdk.domain.entities.building.IdentitySystem
import com.beldeto.swdk.domain.entities.certificate.Certificate
import com.beldeto.swdk.domain.entities.common.LicenseAgreement
import com.beldeto.swdk.domain.entities.common.ServerApiContext
import com.beldeto.swdk.domain.entities.common.Setting
import com.beldeto.swdk.domain.entities.company.Organization
import com.beldeto.swdk.domain.entities.configuration.ConfigurationInfo
import com.beldeto.swdk.domain.entities.configuration.LastSession
import com.beldeto.swdk.domain.entities.configuration.LogEntity
import com.beldeto.swdk.domain.entities.configuration.Passcode
import com.beldeto.swdk.domain.entities.credential.AppleWalletInformation
import com.beldeto.swdk.domain.entities.credential.Credential
import com.beldeto.swdk.domain.entities.credential.system.CardFormat
import com.beldeto.swdk.domain.entities.credential.system.CardType
import com.beldeto.swdk.domain.entities.credential.system.CredentialSystem
import com.beldeto.swdk.domain.entities.desfire.DESFireData
import com.beldeto.swdk.domain.entities.desfire.HceDESFireData
import com.beldeto.swdk.domain.entities.deviceinfo.CoreDevice
import com.beldeto.swdk.domain.entities.deviceinfo.DeviceInfo
import com.beldeto.swdk.domain.entities.devicesettings.DeviceSettings
import com.beldeto.swdk.domain.entities.event.reporting.Event
import com.beldeto.swdk.domain.entities.event.wallet.ApiEventStats
import com.beldeto.swdk.domain.entities.event.wallet.BleEventStats
import com.beldeto.swdk.domain.entities.event.wallet.EventStats
import com.beldeto.swdk.domain.entities.sensor.Sensor
import com.beldeto.swdk.domain.entities.sensor.SensorProfile
import com.beldeto.swdk.domain.entities.user.Contact
import com.beldeto.swdk.domain.entities.user.User
import com.beldeto.swdk.domain.entities.walletsetting.CredentialSetting
import com.beldeto.swdk.domain.entities.walletsetting.WalletSetting
import kotlin.reflect.KClass

/**
 * Lookups compare KClass objects for equality, so only the exact classes listed resolve. A
 * subclass of a listed class, if one exists, is not matched through its parent's entry, and any
 * unlisted class gets null from mapper[...]; a new entity resolves only once its pair is added
 * here. BleEventStats, EventStats and ApiEventStats all map to WalletTrackingEventDb, so mapping
 * back from that model gives three candidate keys. Some model names differ from their entity, such
 * as Credential to BuildingAccessDb and CredentialSetting to WalletCredentialSettingDb, so find an
 * entry by its key class rather than by name. Iterating the map follows insertion order.
 */
object DbConst {
  // Domain entity class -> database model class used to persist it.
  val mapper: Map<KClass<*>, KClass<*>> =
    mapOf(
      AccountContext::class to AccountContextDb::class,
      UserContext::class to UserContextDb::class,
      Account::class to AccountDb::class,
      User::class to UserDb::class,
      AccessRule::class to AccessRuleDb::class,
      CardFormat::class to CardFormatDb::class,
      CardType::class to CardTypeDb::class,
      Certificate::class to CertificateDb::class,
      ConfigurationInfo::class to ConfigurationDb::class,
      Contact::class to ContactDb::class,
      CoreDevice::class to CoreDeviceDb::class,
      Credential::class to BuildingAccessDb::class,
      CredentialKeyPair::class to CredentialKeyPairDb::class,
      CredentialSystem::class to CredentialSystemDb::class,
      DESFireData::class to DESFireDataDb::class,
      HceDESFireData::class to HceDESFireDataDb::class,
      DeviceInfo::class to DeviceInfoDb::class,
      DeviceSettings::class to DeviceSettingsDb::class,
      Event::class to EventReportDb::class,
      IdentitySystem::class to IdentitySystemDb::class,
      LicenseAgreement::class to LicenseAgreementDb::class,
      LogEntity::class to LogDb::class,
      Organization::class to OrganizationDb::class,
      Passcode::class to PasscodeDb::class,
      Sensor::class to SensorDb::class,
      SensorProfile::class to SensorProfileDb::class,
      ServerApiContext::class to ServerApiContextDb::class,
      Setting::class to SettingDb::class,
      User::class to UserDb::class,
      WalletSetting::class to WalletSettingDb::class,
      AppState::class to AppStateDb::class,
      CredentialSetting::class to WalletCredentialSettingDb::class,
      TwoFaInfo::class to TwoFaInfoDb::class,
      AppleWalletInformation::class to AppleWalletInformationDb::class,
      ApplePass::class to ApplePassDb::class,
      LastSession::class to LastSessionDb::class,
      BleEventStats::class to WalletTrackingEventDb::class,
      EventStats::class to WalletTrackingEventDb::class,
      ApiEventStats::class to WalletTrackingEventDb::class,
    )
}
