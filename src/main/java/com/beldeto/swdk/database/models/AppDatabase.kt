/*
 * Defines the SQLDelight database entry point, which exposes one query object per table model and
 * builds the concrete database from a SqlDriver. A caller first builds a driver from Schema and
 * then calls AppDatabase(driver). After that, each property hands out the query set for one table.
 * Because AppDatabase is itself a Transacter, a transaction opened on it can wrap calls made
 * through several of these query objects, so they commit or roll back together.
 */
package com.beldeto.swdk.database.models

import com.beldeto.swdk.database.models.model.schema
import com.beldeto.swdk.database.models.model.newInstance
import com.squareup.sqldelight.Transacter
import com.squareup.sqldelight.db.SqlDriver

/**
 * Every member is a read-only property, so the tables reachable through a database are exactly
 * those listed here, and adding a table's queries means adding a property to this interface.
 */
interface AppDatabase : Transacter {
  val accessReportDbQueries: AccessReportDbQueries

  val accessReportInfoDbQueries: AccessReportInfoDbQueries

  val accessReportNotesDbQueries: AccessReportNotesDbQueries

  val accessRuleActionsDbQueries: AccessRuleActionsDbQueries

  val accessRuleDbQueries: AccessRuleDbQueries

  val accountContextDbQueries: AccountContextDbQueries

  val accountDbQueries: AccountDbQueries

  val accountDetailDbQueries: AccountDetailDbQueries

  val activationCheckingResultDbQueries: ActivationCheckingResultDbQueries

  val activationCheckingResultDetailsDbQueries: ActivationCheckingResultDetailsDbQueries

  val addressDbQueries: AddressDbQueries

  val alertNotificationDbQueries: AlertNotificationDbQueries

  val appStateDbQueries: AppStateDbQueries

  val applePassDbQueries: ApplePassDbQueries

  val appleWalletInformationDbQueries: AppleWalletInformationDbQueries

  val appEventDbQueries: AppEventDbQueries

  val appEventPropertiesDbQueries: AppEventPropertiesDbQueries

  val buildingAccessCustomDbQueries: BuildingAccessCustomDbQueries

  val buildingAccessDbQueries: BuildingAccessDbQueries

  val buildingMapDbQueries: BuildingMapDbQueries

  val captchaDbQueries: CaptchaDbQueries

  val cardFormatDbQueries: CardFormatDbQueries

  val cardSystemCheckResultDbQueries: CardSystemCheckResultDbQueries

  val cardTypeDbQueries: CardTypeDbQueries

  val cartonInformationDbQueries: CartonInformationDbQueries

  /**
   * This is a separate query type from cartonInformationDbQueries above despite the near-identical
   * name, so pick between the two by type rather than by spelling.
   */
  val cartonInformationsDbQueries: CartonInformationsDbQueries

  val certificateDataDbQueries: CertificateDataDbQueries

  val certificateDbQueries: CertificateDbQueries

  val configurationDbQueries: ConfigurationDbQueries

  val contactDbQueries: ContactDbQueries

  val contactOtherDbQueries: ContactOtherDbQueries

  val coreDeviceDbQueries: CoreDeviceDbQueries

  val credentialDbQueries: CredentialDbQueries

  val credentialKeyPairDbQueries: CredentialKeyPairDbQueries

  val credentialSystemDbQueries: CredentialSystemDbQueries

  val credentialSystemMifareDbQueries: CredentialSystemMifareDbQueries

  /**
   * The property name lower-cases only the first letter of the type name, so DESFireDataDbQueries
   * becomes dESFireDataDbQueries, and sDKConfigDbQueries below follows the same rule.
   */
  val dESFireDataDbQueries: DESFireDataDbQueries

  val deviceInfoDbQueries: DeviceInfoDbQueries

  val deviceSettingsDbQueries: DeviceSettingsDbQueries

  val emailTemplateDbQueries: EmailTemplateDbQueries

  val eventReportDbQueries: EventReportDbQueries

  val firmwareDbQueries: FirmwareDbQueries

  val fullNameDbQueries: FullNameDbQueries

  val geoFencingDbQueries: GeoFencingDbQueries

  val hceDESFireDataDbQueries: HceDESFireDataDbQueries

  val identitySystemDbQueries: IdentitySystemDbQueries

  val lastSessionDbQueries: LastSessionDbQueries

  val latLngDbQueries: LatLngDbQueries

  val leashingConfigDbQueries: LeashingConfigDbQueries

  val licenseAgreementDbQueries: LicenseAgreementDbQueries

  val logDbQueries: LogDbQueries

  val mqttConfigurationDbQueries: MqttConfigurationDbQueries

  val mifareSectorDbQueries: MifareSectorDbQueries

  val notificationRuleDbQueries: NotificationRuleDbQueries

  val organizationDbQueries: OrganizationDbQueries

  /**
   * This type and property use upper-case DB, unlike the Db used everywhere else, and references
   * must match that spelling exactly.
   */
  val passcodeDBQueries: PasscodeDBQueries

  val passwordPolicyDbQueries: PasswordPolicyDbQueries

  val privacyPolicyDbQueries: PrivacyPolicyDbQueries

  val privacyStatusDbQueries: PrivacyStatusDbQueries

  val rangeAdjustDbQueries: RangeAdjustDbQueries

  val readerCommandCheckResponseDbQueries: ReaderCommandCheckResponseDbQueries

  val readerCommandResponseDbQueries: ReaderCommandResponseDbQueries

  val readerCustomDbQueries: ReaderCustomDbQueries

  val readerExtensionConfigDbQueries: ReaderExtensionConfigDbQueries

  val readerTypeDbQueries: ReaderTypeDbQueries

  val requestCallResultDbQueries: RequestCallResultDbQueries

  val samlServerDbQueries: SamlServerDbQueries

  val sDKConfigDbQueries: SDKConfigDbQueries

  val sensorDbQueries: SensorDbQueries

  val sensorProfileDbQueries: SensorProfileDbQueries

  val sensorTemplateDbQueries: SensorTemplateDbQueries

  val serverApiContextDbQueries: ServerApiContextDbQueries

  val settingDbQueries: SettingDbQueries

  val ssoServerInfoDbQueries: SsoServerInfoDbQueries

  val tagDbQueries: TagDbQueries

  val twoFaInfoDbQueries: TwoFaInfoDbQueries

  val userContextDbQueries: UserContextDbQueries

  val userDbQueries: UserDbQueries

  val userDeviceStatusDbQueries: UserDeviceStatusDbQueries

  val userFilterDbQueries: UserFilterDbQueries

  val virtualTemplateDbQueries: VirtualTemplateDbQueries

  /**
   * virtualTemplatePreviewInfoDbQueries and visualTemplatePreviewDbQueries below are separate
   * types with similar names, so check which one a caller needs.
   */
  val virtualTemplatePreviewInfoDbQueries: VirtualTemplatePreviewInfoDbQueries

  val visualTemplatePreviewDbQueries: VisualTemplatePreviewDbQueries

  val walletCredentialSettingDbQueries: WalletCredentialSettingDbQueries

  val walletSettingDbQueries: WalletSettingDbQueries

  val walletTrackingEventDbQueries: WalletTrackingEventDbQueries

  val wifiProfileModelDbQueries: WifiProfileModelDbQueries

  /**
   * Members here are reached through the interface name itself, as AppDatabase(driver) and
   * AppDatabase.Schema, because an interface has no constructor of its own.
   */
  companion object {
    /**
     * The operator invoke makes AppDatabase(driver) read like a constructor call, and it forwards
     * the driver to the newInstance extension imported from the model package, which returns the
     * concrete instance.
     */
    operator fun invoke(driver: SqlDriver): AppDatabase = AppDatabase::class.newInstance(driver)

    /**
     * This is a custom getter with no backing field, so each read calls schema again instead of
     * returning a stored value. SQLDelight drivers use a Schema's create and migrate steps to
     * build or upgrade the tables.
     */
    val Schema: SqlDriver.Schema
      get() = AppDatabase::class.schema
  }
}
