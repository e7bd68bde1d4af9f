/*
 * Builds the app's SQLite database. AppDatabaseImpl owns one query object per table, each
 * constructed with this instance and the shared SqlDriver, and Schema either creates every table
 * at version 7 or upgrades an older file step by step. Query objects keep the back reference so
 * that a write in one of them can notify listener lists held by others, as AppStateDbQueriesImpl
 * does with the user queries. The two KClass extensions hand out the Schema and new instances
 * without exposing the internal class name.
 */
package com.beldeto.swdk.database.models.model

import com.beldeto.swdk.database.models.AppDatabase
import com.squareup.sqldelight.TransacterImpl
import com.squareup.sqldelight.db.SqlDriver
import kotlin.reflect.KClass

/**
 * Lets a caller write AppDatabase::class.schema to obtain the Schema object, for example to pass
 * it to a driver that creates or migrates the file.
 */
internal val KClass<AppDatabase>.schema: SqlDriver.Schema
  get() = AppDatabaseImpl.Schema

/**
 * Each call builds a new AppDatabaseImpl with new listener lists. Two instances over one driver
 * share data but not notifications, so a write through one does not re-run queries made by the
 * other.
 */
internal fun KClass<AppDatabase>.newInstance(driver: SqlDriver): AppDatabase =
    AppDatabaseImpl(driver)

/**
 * This class implements AppDatabase on top of TransacterImpl. Transactions opened through it use
 * the driver passed in, and every query object below receives both this instance and that same
 * driver. It is internal, so callers outside the module reach it only through the AppDatabase type.
 */
internal class AppDatabaseImpl(
  driver: SqlDriver
) : TransacterImpl(driver), AppDatabase {
  // Properties initialize in declaration order while the constructor runs, and each query object
  // receives this before the later properties exist. That works for the query objects shown
  // because they read database properties only inside notifyQueries lambdas, and those lambdas run
  // after construction has finished.
  override val accessReportDbQueries: AccessReportDbQueriesImpl =
      AccessReportDbQueriesImpl(this, driver)

  override val accessReportInfoDbQueries: AccessReportInfoDbQueriesImpl =
      AccessReportInfoDbQueriesImpl(this, driver)

  override val accessReportNotesDbQueries: AccessReportNotesDbQueriesImpl =
      AccessReportNotesDbQueriesImpl(this, driver)

  override val accessRuleActionsDbQueries: AccessRuleActionsDbQueriesImpl =
      AccessRuleActionsDbQueriesImpl(this, driver)

  override val accessRuleDbQueries: AccessRuleDbQueriesImpl = AccessRuleDbQueriesImpl(this, driver)

  override val accountContextDbQueries: AccountContextDbQueriesImpl =
      AccountContextDbQueriesImpl(this, driver)

  override val accountDbQueries: AccountDbQueriesImpl = AccountDbQueriesImpl(this, driver)

  override val accountDetailDbQueries: AccountDetailDbQueriesImpl =
      AccountDetailDbQueriesImpl(this, driver)

  override val activationCheckingResultDbQueries: ActivationCheckingResultDbQueriesImpl =
      ActivationCheckingResultDbQueriesImpl(this, driver)

  override val activationCheckingResultDetailsDbQueries:
      ActivationCheckingResultDetailsDbQueriesImpl =
      ActivationCheckingResultDetailsDbQueriesImpl(this, driver)

  override val addressDbQueries: AddressDbQueriesImpl = AddressDbQueriesImpl(this, driver)

  // Its writes reach back through this property to notify its own selectById list, so renaming the
  // property means changing those lambdas as well.
  override val alertNotificationDbQueries: AlertNotificationDbQueriesImpl =
      AlertNotificationDbQueriesImpl(this, driver)

  // Same back-reference pattern, with one selectById list that every insert and delete notifies.
  override val appEventDbQueries: AppEventDbQueriesImpl = AppEventDbQueriesImpl(this, driver)

  // Holds two listener lists, selectAll and selectById, and each of its writes notifies both of
  // them through this property.
  override val appEventPropertiesDbQueries: AppEventPropertiesDbQueriesImpl =
      AppEventPropertiesDbQueriesImpl(this, driver)

  // Its writes notify userDbQueries.selectUserByIsActive as well as its own get list, so both
  // names must stay in step with AppStateDbQueriesImpl.
  override val appStateDbQueries: AppStateDbQueriesImpl = AppStateDbQueriesImpl(this, driver)

  override val applePassDbQueries: ApplePassDbQueriesImpl = ApplePassDbQueriesImpl(this, driver)

  override val appleWalletInformationDbQueries: AppleWalletInformationDbQueriesImpl =
      AppleWalletInformationDbQueriesImpl(this, driver)

  override val buildingAccessCustomDbQueries: BuildingAccessCustomDbQueriesImpl =
      BuildingAccessCustomDbQueriesImpl(this, driver)

  override val buildingAccessDbQueries: BuildingAccessDbQueriesImpl =
      BuildingAccessDbQueriesImpl(this, driver)

  override val buildingMapDbQueries: BuildingMapDbQueriesImpl =
      BuildingMapDbQueriesImpl(this, driver)

  override val captchaDbQueries: CaptchaDbQueriesImpl = CaptchaDbQueriesImpl(this, driver)

  override val cardFormatDbQueries: CardFormatDbQueriesImpl = CardFormatDbQueriesImpl(this, driver)

  override val cardSystemCheckResultDbQueries: CardSystemCheckResultDbQueriesImpl =
      CardSystemCheckResultDbQueriesImpl(this, driver)

  override val cardTypeDbQueries: CardTypeDbQueriesImpl = CardTypeDbQueriesImpl(this, driver)

  override val cartonInformationDbQueries: CartonInformationDbQueriesImpl =
      CartonInformationDbQueriesImpl(this, driver)

  override val cartonInformationsDbQueries: CartonInformationsDbQueriesImpl =
      CartonInformationsDbQueriesImpl(this, driver)

  override val certificateDataDbQueries: CertificateDataDbQueriesImpl =
      CertificateDataDbQueriesImpl(this, driver)

  override val certificateDbQueries: CertificateDbQueriesImpl =
      CertificateDbQueriesImpl(this, driver)

  override val configurationDbQueries: ConfigurationDbQueriesImpl =
      ConfigurationDbQueriesImpl(this, driver)

  override val contactDbQueries: ContactDbQueriesImpl = ContactDbQueriesImpl(this, driver)

  override val contactOtherDbQueries: ContactOtherDbQueriesImpl =
      ContactOtherDbQueriesImpl(this, driver)

  override val coreDeviceDbQueries: CoreDeviceDbQueriesImpl = CoreDeviceDbQueriesImpl(this, driver)

  override val credentialDbQueries: CredentialDbQueriesImpl = CredentialDbQueriesImpl(this, driver)

  override val credentialKeyPairDbQueries: CredentialKeyPairDbQueriesImpl =
      CredentialKeyPairDbQueriesImpl(this, driver)

  override val credentialSystemDbQueries: CredentialSystemDbQueriesImpl =
      CredentialSystemDbQueriesImpl(this, driver)

  override val credentialSystemMifareDbQueries: CredentialSystemMifareDbQueriesImpl =
      CredentialSystemMifareDbQueriesImpl(this, driver)

  override val dESFireDataDbQueries: DESFireDataDbQueriesImpl =
      DESFireDataDbQueriesImpl(this, driver)

  override val deviceInfoDbQueries: DeviceInfoDbQueriesImpl = DeviceInfoDbQueriesImpl(this, driver)

  override val deviceSettingsDbQueries: DeviceSettingsDbQueriesImpl =
      DeviceSettingsDbQueriesImpl(this, driver)

  override val emailTemplateDbQueries: EmailTemplateDbQueriesImpl =
      EmailTemplateDbQueriesImpl(this, driver)

  override val eventReportDbQueries: EventReportDbQueriesImpl =
      EventReportDbQueriesImpl(this, driver)

  override val firmwareDbQueries: FirmwareDbQueriesImpl = FirmwareDbQueriesImpl(this, driver)

  override val fullNameDbQueries: FullNameDbQueriesImpl = FullNameDbQueriesImpl(this, driver)

  override val geoFencingDbQueries: GeoFencingDbQueriesImpl = GeoFencingDbQueriesImpl(this, driver)

  override val hceDESFireDataDbQueries: HceDESFireDataDbQueriesImpl =
      HceDESFireDataDbQueriesImpl(this, driver)

  override val identitySystemDbQueries: IdentitySystemDbQueriesImpl =
      IdentitySystemDbQueriesImpl(this, driver)

  override val lastSessionDbQueries: LastSessionDbQueriesImpl =
      LastSessionDbQueriesImpl(this, driver)

  override val latLngDbQueries: LatLngDbQueriesImpl = LatLngDbQueriesImpl(this, driver)

  override val leashingConfigDbQueries: LeashingConfigDbQueriesImpl =
      LeashingConfigDbQueriesImpl(this, driver)

  override val licenseAgreementDbQueries: LicenseAgreementDbQueriesImpl =
      LicenseAgreementDbQueriesImpl(this, driver)

  override val logDbQueries: LogDbQueriesImpl = LogDbQueriesImpl(this, driver)

  override val mifareSectorDbQueries: MifareSectorDbQueriesImpl =
      MifareSectorDbQueriesImpl(this, driver)

  override val mqttConfigurationDbQueries: MqttConfigurationDbQueriesImpl =
      MqttConfigurationDbQueriesImpl(this, driver)

  override val notificationRuleDbQueries: NotificationRuleDbQueriesImpl =
      NotificationRuleDbQueriesImpl(this, driver)

  override val organizationDbQueries: OrganizationDbQueriesImpl =
      OrganizationDbQueriesImpl(this, driver)

  override val passcodeDBQueries: PasscodeDBQueriesImpl = PasscodeDBQueriesImpl(this, driver)

  override val passwordPolicyDbQueries: PasswordPolicyDbQueriesImpl =
      PasswordPolicyDbQueriesImpl(this, driver)

  override val privacyPolicyDbQueries: PrivacyPolicyDbQueriesImpl =
      PrivacyPolicyDbQueriesImpl(this, driver)

  override val privacyStatusDbQueries: PrivacyStatusDbQueriesImpl =
      PrivacyStatusDbQueriesImpl(this, driver)

  override val rangeAdjustDbQueries: RangeAdjustDbQueriesImpl =
      RangeAdjustDbQueriesImpl(this, driver)

  override val readerCommandCheckResponseDbQueries: ReaderCommandCheckResponseDbQueriesImpl =
      ReaderCommandCheckResponseDbQueriesImpl(this, driver)

  override val readerCommandResponseDbQueries: ReaderCommandResponseDbQueriesImpl =
      ReaderCommandResponseDbQueriesImpl(this, driver)

  override val readerCustomDbQueries: ReaderCustomDbQueriesImpl =
      ReaderCustomDbQueriesImpl(this, driver)

  override val readerExtensionConfigDbQueries: ReaderExtensionConfigDbQueriesImpl =
      ReaderExtensionConfigDbQueriesImpl(this, driver)

  override val readerTypeDbQueries: ReaderTypeDbQueriesImpl = ReaderTypeDbQueriesImpl(this, driver)

  override val requestCallResultDbQueries: RequestCallResultDbQueriesImpl =
      RequestCallResultDbQueriesImpl(this, driver)

  override val sDKConfigDbQueries: SDKConfigDbQueriesImpl = SDKConfigDbQueriesImpl(this, driver)

  override val samlServerDbQueries: SamlServerDbQueriesImpl = SamlServerDbQueriesImpl(this, driver)

  override val sensorDbQueries: SensorDbQueriesImpl = SensorDbQueriesImpl(this, driver)

  override val sensorProfileDbQueries: SensorProfileDbQueriesImpl =
      SensorProfileDbQueriesImpl(this, driver)

  override val sensorTemplateDbQueries: SensorTemplateDbQueriesImpl =
      SensorTemplateDbQueriesImpl(this, driver)

  override val serverApiContextDbQueries: ServerApiContextDbQueriesImpl =
      ServerApiContextDbQueriesImpl(this, driver)

  override val settingDbQueries: SettingDbQueriesImpl = SettingDbQueriesImpl(this, driver)

  override val ssoServerInfoDbQueries: SsoServerInfoDbQueriesImpl =
      SsoServerInfoDbQueriesImpl(this, driver)

  override val tagDbQueries: TagDbQueriesImpl = TagDbQueriesImpl(this, driver)

  override val twoFaInfoDbQueries: TwoFaInfoDbQueriesImpl = TwoFaInfoDbQueriesImpl(this, driver)

  override val userContextDbQueries: UserContextDbQueriesImpl =
      UserContextDbQueriesImpl(this, driver)

  // The selectUserByIsActive list on this object is also notified by every upsert and removeAll in
  // appStateDbQueries.
  override val userDbQueries: UserDbQueriesImpl = UserDbQueriesImpl(this, driver)

  override val userDeviceStatusDbQueries: UserDeviceStatusDbQueriesImpl =
      UserDeviceStatusDbQueriesImpl(this, driver)

  override val userFilterDbQueries: UserFilterDbQueriesImpl = UserFilterDbQueriesImpl(this, driver)

  override val virtualTemplateDbQueries: VirtualTemplateDbQueriesImpl =
      VirtualTemplateDbQueriesImpl(this, driver)

  override val virtualTemplatePreviewInfoDbQueries: VirtualTemplatePreviewInfoDbQueriesImpl =
      VirtualTemplatePreviewInfoDbQueriesImpl(this, driver)

  override val visualTemplatePreviewDbQueries: VisualTemplatePreviewDbQueriesImpl =
      VisualTemplatePreviewDbQueriesImpl(this, driver)

  override val walletCredentialSettingDbQueries: WalletCredentialSettingDbQueriesImpl =
      WalletCredentialSettingDbQueriesImpl(this, driver)

  override val walletSettingDbQueries: WalletSettingDbQueriesImpl =
      WalletSettingDbQueriesImpl(this, driver)

  override val walletTrackingEventDbQueries: WalletTrackingEventDbQueriesImpl =
      WalletTrackingEventDbQueriesImpl(this, driver)

  override val wifiProfileModelDbQueries: WifiProfileModelDbQueriesImpl =
      WifiProfileModelDbQueriesImpl(this, driver)

  // create writes the version-7 layout in one pass, and migrate brings an older file up to date.
  // Both must end with the same tables and column order, so changing a table means editing create,
  // adding a migrate step and raising version.
  object Schema : SqlDriver.Schema {
    // An upgrade runs every migrate step k with oldVersion <= k < newVersion. For example, a file
    // at version 4 runs steps 4, 5 and 6 to reach 7.
    override val version: Int
      get() = 7

    // Runs each CREATE TABLE with a null identifier, so the driver does not cache these one-off
    // statements. None of them uses IF NOT EXISTS, so create expects an empty file. trimMargin
    // strips each line up to its bar, so the SQL arrives unindented, and SQLite ignores the --
    // notes. No table declares REFERENCES, so the "reference to" notes are only comments: links
    // between tables are ordinary id values that nothing in the schema checks.
    override fun create(driver: SqlDriver): Unit {
      // userIds, sensorIds, users, sensors and devices each hold a whole collection in one TEXT
      // value per row, not in rows of UserDb or the other tables named in the notes.
      driver.execute(null, """
          |CREATE TABLE NotificationRuleDb (
          |    id TEXT PRIMARY KEY,
          |    notificationRuleName TEXT,
          |    notificationRuleDescription TEXT,
          |    notificationRuleAction TEXT,
          |    userIds TEXT, -- reference to List<long>
          |    sensorIds TEXT, -- reference to List<long>
          |    users TEXT, -- reference to List<UserDb>
          |    sensors TEXT, -- reference to List<ReaderDb>
          |    devices TEXT, -- reference to List<DeviceInfoDb>
          |    status TEXT
          |)
          """.trimMargin(), 0)
      // Flag columns such as visible and isDefault are INTEGER because SQLite has no boolean type.
      // On upgraded files, appleAccessCardURL and the two columns after it come from step 3.
      // cardURLDisplay, licenseType, isDefault and disableAppleAccessAfterExporting come from step
      // 4.
      driver.execute(null, """
          |CREATE TABLE BuildingAccessDb (
          |    id TEXT PRIMARY KEY,
          |    currentAccessRule TEXT,
          |    accessRules TEXT, -- reference to IList<AccessRule>
          |    activationDistance INTEGER,
          |    custom TEXT,
          |    buildingSystemID INTEGER,
          |    name TEXT,
          |    effectDate INTEGER,
          |    expiry INTEGER,
          |    cardBackSideUrl TEXT,
          |    cardURLDisplay TEXT,
          |    cardInfo TEXT,
          |    cardNumber INTEGER,
          |    cardSystemId TEXT, -- reference to CardSystemDb
          |    cardUrl TEXT,
          |    cardWiegand TEXT,
          |    certificateId INTEGER, -- reference to Certificate
          |    lastUsed INTEGER,
          |    lastLocation TEXT,
          |    timestamp INTEGER,
          |    transmitTime INTEGER,
          |    customFieldApi TEXT,
          |    visible INTEGER,
          |    windowHelloCert TEXT,
          |    windowHelloCompatible INTEGER,
          |    sendLocation INTEGER,
          |    licenseAgreementStatus TEXT,
          |    licenseType TEXT,
          |    uidHex TEXT,
          |    userId TEXT,
          |    userPin TEXT,
          |    rawLFData TEXT,
          |    rawWiegandAlign INTEGER,
          |    rawLFDataWithManchester TEXT,
          |    rawWiegandData TEXT,
          |    cardVisualTemplateId INTEGER,
          |    isSupportPassDesign INTEGER,
          |    cardWiegandSignature TEXT,
          |    cardInfoSignature TEXT,
          |    relayLockWiegandSignature TEXT,
          |    customCardWiegand TEXT,
          |    lastUpdate INTEGER,
          |    proximity TEXT,
          |    appleAccessCardURL TEXT,
          |    enableAddToAppleAccessWallet INTEGER,
          |    enableAppleAccessStatusCacheTime INTEGER,
          |    isDefault INTEGER,
          |    disableAppleAccessAfterExporting INTEGER
          |)
          """.trimMargin(), 0)
      // Looked up by id from AccountDetailDb.fullNameId and
      // ActivationCheckingResultDetailsDb.nameId. No constraint ensures such a row exists, so a
      // reader must handle a missing name.
      driver.execute(null, """
          |CREATE TABLE FullNameDb (
          |    id TEXT PRIMARY KEY,
          |    first TEXT,
          |    middle TEXT,
          |    last TEXT,
          |    salutation TEXT
          |)
          """.trimMargin(), 0)
      // Column names here start with a capital letter, but SQLite matches column names without
      // regard to case, so queries may write id or Id. HasReachedLimit gets 1 only when an INSERT
      // leaves it out.
      driver.execute(null, """
          |CREATE TABLE UserDeviceStatusDb (
          |    Id TEXT PRIMARY KEY,
          |    HasReachedLimit INTEGER DEFAULT 1,
          |    MaxNumberDevice INTEGER
          |)
          """.trimMargin(), 0)
      // Step 4 drops and recreates this table with the same definition, so rows from older files
      // are lost on that upgrade. orgIds is a single TEXT value.
      driver.execute(null, """
          |CREATE TABLE TwoFaInfoDb (
          |    id TEXT PRIMARY KEY,
          |    accountId TEXT,
          |    orgIds TEXT
          |)
          """.trimMargin(), 0)
      // Also rebuilt from scratch in step 4, discarding any rows an older file had.
      driver.execute(null, """
          |CREATE TABLE LastSessionDb (
          |    id TEXT PRIMARY KEY,
          |    logLevel INTEGER
          |)
          """.trimMargin(), 0)
      // Only id is a key, so nothing stops two rows from carrying the same indexSector.
      driver.execute(null, """
          |CREATE TABLE MifareSectorDb (
          |    id TEXT PRIMARY KEY,
          |    indexSector INTEGER,
          |    value TEXT
          |)
          """.trimMargin(), 0)
      // No migrate step mentions this table. Every column, the key included, is TEXT.
      driver.execute(null, """
          |CREATE TABLE VisualTemplatePreviewDb (
          |    id TEXT PRIMARY KEY,
          |    orientation TEXT,
          |    data TEXT,
          |    customFieldApi TEXT
          |)
          """.trimMargin(), 0)
      // Step 4 adds the 24 columns from userName to orgId in the same order they appear here. ADD
      // COLUMN appends, so an upgraded table ends up with the same column sequence as a new one.
      // otherId links to ContactOtherDb by value only.
      driver.execute(null, """
          |CREATE TABLE ContactDb (
          |    id TEXT PRIMARY KEY,
          |    languages TEXT,
          |    otherId INTEGER, -- reference to ContactOtherDb
          |    workingHours TEXT,
          |    userName TEXT,
          |    countryId INTEGER,
          |    avatarUrl TEXT,
          |    firstName TEXT,
          |    middleName TEXT,
          |    lastName TEXT,
          |    email TEXT,
          |    facebookId TEXT,
          |    linkedIn TEXT,
          |    phone TEXT,
          |    userInfo TEXT,
          |    userInfo1 TEXT,
          |    userInfo2 TEXT,
          |    userInfo3 TEXT,
          |    phoneSms INTEGER,
          |    phone2 TEXT,
          |    phone2SMS INTEGER,
          |    skype TEXT,
          |    home TEXT,
          |    office TEXT,
          |    address TEXT,
          |    custom TEXT,
          |    role INTEGER,
          |    orgId TEXT
          |)
          """.trimMargin(), 0)
      // No migrate step creates or alters this table. Each plain column and its Enc counterpart
      // are separate TEXT values that nothing in the schema ties together.
      driver.execute(null, """
          |CREATE TABLE SerialParserDb (
          |    id TEXT PRIMARY KEY,
          |    doorName TEXT,
          |    doorNameEnc TEXT,
          |    manufactureDataId TEXT,
          |    manufactureDataIDEnc TEXT,
          |    beaconEnc TEXT,
          |    rebootEnc TEXT,
          |    readDoorNameEnc TEXT,
          |    sabrKey TEXT,
          |    sabrKeyEnc TEXT
          |)
          """.trimMargin(), 0)
      // Step 1 creates the same table with IF NOT EXISTS, so that step does nothing when the table
      // is already present. Both payload columns are TEXT.
      driver.execute(null, """
          |CREATE TABLE CredentialKeyPairDb (
          |    id TEXT PRIMARY KEY,
          |    CertificateBase64Str TEXT,
          |    PrivateKeyBase64Str TEXT
          |)
          """.trimMargin(), 0)
      // The grouping notes inside are SQL comments only, and all columns sit in one flat table.
      // Step 6 drops and recreates it with this definition, so upgrading past version 6 empties
      // it.
      driver.execute(null, """
          |CREATE TABLE WalletTrackingEventDb (
          |    -- common fields
          |    id TEXT PRIMARY KEY,
          |    userId TEXT,
          |    requestTime INTEGER,
          |    eventTime INTEGER,
          |    updatedTime INTEGER,
          |    numberOfCalls INTEGER,
          |    numberOfFailedAttempts INTEGER,
          |    eventResult INTEGER,
          |    errorCode TEXT,
          |    errorDescription TEXT,
          |    tag TEXT,
          |    eventType INTEGER,
          |    appVersion TEXT,
          |    extraInformation TEXT, -- as json string
          |
          |    --ble fields
          |    commandHexStr TEXT,
          |    sensorName TEXT,
          |    sensorSerial TEXT,
          |    dataLength INTEGER,
          |    sensorType INTEGER,
          |    averageTime INTEGER,
          |    sensorRssi INTEGER,
          |
          |    -- api fields
          |    requestUrl TEXT,
          |    method TEXT,
          |    data TEXT
          |)
          """.trimMargin(), 0)
      driver.execute(null, """
          |CREATE TABLE CardSystemCheckResultDb (
          |    id TEXT PRIMARY KEY,
          |    isBeingUsed TEXT,
          |    existed INTEGER,
          |    cardSystemKey INTEGER,
          |    cardNumber INTEGER
          |)
          """.trimMargin(), 0)
      // DEFAULT 0 and DEFAULT -1 take effect only when an INSERT omits those columns; an INSERT
      // that binds NULL stores NULL.
      driver.execute(null, """
          |CREATE TABLE CredentialSystemMifareDb (
          |    id TEXT PRIMARY KEY,
          |    customFieldApi TEXT,
          |    isUidOnly INTEGER DEFAULT 0,
          |    embeddedWiegandFormatKey INTEGER DEFAULT -1
          |)
          """.trimMargin(), 0)
      // On files at version 3 or below, step 3 adds enableUniversalCredentials and passcodeType.
      // Step 4 then drops lastAntiPassBackTime and debugLog and adds developerMode through
      // appBuildNumber, plus hybrid and openAuto. antiPassBack is REAL, so it keeps fractional
      // values. SQLite reads the type name Text the same as TEXT.
      driver.execute(null, """
          |CREATE TABLE ConfigurationDb (
          |    id TEXT PRIMARY KEY,
          |    leashing INTEGER,
          |    hybrid INTEGER,
          |    openAuto INTEGER,
          |    leashingUUID TEXT,
          |    leashingPower INTEGER,
          |    shake INTEGER,
          |    accessFeedback INTEGER,
          |    antiPassBack REAL,
          |    bleConnectionTimeout INTEGER,
          |    dBVersion TEXT,
          |    beaconUUID TEXT,
          |    apiUrl TEXT,
          |    serverUrl TEXT,
          |    endpointVersion TEXT,
          |    mobileDbVersion TEXT,
          |    gClientId TEXT,
          |    autoStartBaseOnLocation INTEGER,
          |    showNotificationForMesh INTEGER,
          |    showNotificationWhenWakeupFromBeacon INTEGER,
          |    hardware TEXT,
          |    bleLeashingMaxConnections INTEGER,
          |    leashingV3Interval INTEGER,
          |    enableUniversalCredentials INTEGER,
          |    passcodeType Text,
          |    developerMode INTEGER,
          |    shouldShowTutorial INTEGER,
          |    bleFailedAttemps INTEGER,
          |    analyticLog INTEGER,
          |    localPushNotification INTEGER,
          |    universalOrgId INTEGER,
          |    advertiseSapLocalName INTEGER,
          |    enableAuthV2 INTEGER,
          |    enableAuthV2Noti INTEGER,
          |    enableAuthTime INTEGER,
          |    proximityLevelToAutoActivateCredential INTEGER,
          |    tapIn INTEGER,
          |    tapOut INTEGER,
          |    appVersion TEXT,
          |    appBuildNumber TEXT
          |)
          """.trimMargin(), 0)
      // Defaults such as minuteTimeout 5 and wrongCount 0 apply only to columns an INSERT leaves
      // out. On older files, wrongCount comes from step 4.
      driver.execute(null, """
          |CREATE TABLE PasscodeDb (
          |    id TEXT PRIMARY KEY,
          |    enabled INTEGER DEFAULT 0,
          |    initialized INTEGER DEFAULT 0,
          |    length INTEGER DEFAULT 0,
          |    minuteTimeout INTEGER DEFAULT 5,
          |    secret TEXT,
          |    touchIdAllowed INTEGER,
          |    timeoutAfter INTEGER,
          |    isSecretValid INTEGER,
          |    wrongCount INTEGER DEFAULT 0
          |)
          """.trimMargin(), 0)
      // leashingUUID is NOT NULL, so an insert or update that sets it to null fails with a
      // constraint error. backgroundUUID may be null.
      driver.execute(null, """
          |CREATE TABLE LeashingConfigDb (
          |    id TEXT PRIMARY KEY,
          |    leashingUUID TEXT NOT NULL,
          |    backgroundUUID TEXT
          |)
          """.trimMargin(), 0)
      // leashingConfigs holds the whole list in one TEXT value rather than in LeashingConfigDb
      // rows, so the schema does not keep the two tables in step.
      driver.execute(null, """
          |CREATE TABLE SDKConfigDb (
          |    id TEXT PRIMARY KEY,
          |    leashingConfigs TEXT -- reference to List<LeasingConfig>
          |)
          """.trimMargin(), 0)
      driver.execute(null, """
          |CREATE TABLE BuildingAccessCustomDb (
          |    id TEXT PRIMARY KEY,
          |    serverStatus TEXT
          |)
          """.trimMargin(), 0)
      // extensionSteps keeps its list of steps in one TEXT value beside the single originalStep.
      driver.execute(null, """
          |CREATE TABLE ReaderExtensionConfigDb (
          |    id TEXT PRIMARY KEY,
          |    originalStep TEXT,
          |    extensionSteps TEXT -- reference to List<String>
          |)
          """.trimMargin(), 0)
      driver.execute(null, """
          |CREATE TABLE SsoServerInfoDb (
          |    id TEXT PRIMARY KEY,
          |    custom TEXT,
          |    description TEXT,
          |    name TEXT,
          |    logo TEXT
          |)
          """.trimMargin(), 0)
      driver.execute(null, """
          |CREATE TABLE SensorTemplateDb (
          |    id TEXT PRIMARY KEY,
          |    sensorTemplateName TEXT,
          |    sensorTemplateDescription TEXT
          |)
          """.trimMargin(), 0)
      // nameId points at a FullNameDb row by value only, and no constraint checks it.
      driver.execute(null, """
          |CREATE TABLE ActivationCheckingResultDetailsDb (
          |    id TEXT PRIMARY KEY,
          |    companyKey INTEGER,
          |    avatarUrl TEXT,
          |    salutation TEXT,
          |    phone TEXT,
          |    phone2Sms INTEGER,
          |    phone2 TEXT,
          |    email TEXT,
          |    phoneSms INTEGER,
          |    nameId INTEGER, -- reference to FullNameDb
          |    countryid INTEGER
          |)
          """.trimMargin(), 0)
      // rssi_1 to rssi_3 are separate TEXT columns. TEXT affinity turns a bound number into text,
      // so these values compare as strings.
      driver.execute(null, """
          |CREATE TABLE RangeAdjustDb (
          |    id TEXT PRIMARY KEY,
          |    chipType INTEGER,
          |    model TEXT,
          |    name TEXT,
          |    rssi_1 TEXT,
          |    rssi_2 TEXT,
          |    rssi_3 TEXT
          |)
          """.trimMargin(), 0)
      // The three date columns are INTEGER, so comparisons and ordering on them are numeric. The
      // remaining certificate fields are TEXT.
      driver.execute(null, """
          |CREATE TABLE CertificateDataDb (
          |    id TEXT PRIMARY KEY,
          |    basicConst INTEGER,
          |    cert TEXT,
          |    createDate INTEGER,
          |    endDate INTEGER,
          |    error TEXT,
          |    issuerName TEXT,
          |    keyUsage TEXT,
          |    keyUsageExt TEXT,
          |    message TEXT,
          |    p12 TEXT,
          |    privateKey TEXT,
          |    sig TEXT,
          |    sigAlg TEXT,
          |    sigAlgName TEXT,
          |    sigAlgOld TEXT,
          |    startDate INTEGER,
          |    status TEXT,
          |    subjectName TEXT,
          |    tbsCert TEXT,
          |    version INTEGER
          |)
          """.trimMargin(), 0)
      // The text defaults are written with double quotes, which SQLite accepts as string literals
      // here. Like every DEFAULT, they apply only when an INSERT omits the column; for example,
      // start becomes 0 and companyId becomes -1.
      driver.execute(null, """
          |CREATE TABLE UserFilterDb (
          |    id TEXT PRIMARY KEY,
          |    userName TEXT DEFAULT "",
          |    companyId INTEGER DEFAULT -1,
          |    statuses TEXT, -- reference to String[]
          |    roles TEXT, -- reference to String[]
          |    userStatuses TEXT, -- reference to String[]
          |    isVirtualCredential TEXT DEFAULT "",
          |    orderBy TEXT DEFAULT "",
          |    orderFilter TEXT DEFAULT "",
          |    start INTEGER DEFAULT 0,
          |    limitFilter INTEGER DEFAULT 0
          |)
          """.trimMargin(), 0)
      // Step 4 drops and recreates this table, so data from older files is discarded on that
      // upgrade.
      driver.execute(null, """
          |CREATE TABLE HceDESFireDataDb (
          |    id TEXT PRIMARY KEY,
          |    accessibleCredentialSystemIds TEXT,
          |    gmak TEXT,
          |    credential TEXT,
          |    lastSync INTEGER
          |)
          """.trimMargin(), 0)
      // AppEventPropertiesDbQueriesImpl relies on this column order: insert binds three positional
      // values, and both selects read cursor indexes 0 to 2. Because insert binds all three
      // columns, the -1 default never applies through it.
      driver.execute(null, """
          |CREATE TABLE AppEventPropertiesDb (
          |    id TEXT PRIMARY KEY,
          |    messageFormatParams TEXT, -- reference to IList<String>
          |    maximumPersonalSSIDInstance INTEGER DEFAULT -1
          |)
          """.trimMargin(), 0)
      // notesId, infoId and notificationMessageId hold ids of AccessReportNotesDb,
      // AccessReportInfoDb and AlertNotificationDb rows as plain TEXT, so deleting one of those
      // rows leaves the id here pointing at nothing. errorDetails gets "Success" only when an
      // insert omits it.
      driver.execute(null, """
          |CREATE TABLE AccessReportDb (
          |    id TEXT PRIMARY KEY,
          |    appVersion TEXT,
          |    batteryLevel INTEGER,
          |    bLEMode INTEGER, -- true is central, false is leasing
          |    sensorType TEXT,
          |    buildingAccessID INTEGER,
          |    readerID INTEGER,
          |    serialNumber TEXT,
          |    status INTEGER,
          |    request TEXT,
          |    response TEXT,
          |    notesId TEXT, -- reference to AccessReportNotesDb
          |    infoId TEXT, -- reference to AccessReportInfoDb
          |    timestamp INTEGER,
          |    transactionId INTEGER,
          |    notificationMessageId TEXT, -- reference to AlertNotificationDb
          |    errorDetails TEXT DEFAULT "Success"
          |)
          """.trimMargin(), 0)
      // The commented-out list columns are not created. Step 4 adds allowNumberOfAppleAccessPhones
      // and allowNumberOfAppleAccessWatches, and step 5 adds allowChangeAvatar and
      // isRequiredOtpFor2fa, each appended in this same order.
      driver.execute(null, """
          |CREATE TABLE OrganizationDb (
          |    id TEXT PRIMARY KEY,
          |    -- contacts TEXT, -- reference to List<ContactDb>
          |    custom TEXT,
          |    deleteAllow TEXT,
          |    logoUrl TEXT,
          |    name TEXT,
          |    address TEXT,
          |    duns TEXT,
          |    vendor TEXT,
          |    -- buildingMaps TEXT, -- reference to List<BuildingMapDb>
          |    -- buildingSystems TEXT,  -- reference to List<BuildingSystemDb>
          |    -- cardSystems TEXT, -- reference to List<CardSystemDb>
          |    cardRange TEXT,
          |    primaryContactId INTEGER,
          |    type TEXT,
          |    allowAllocateLicenses INTEGER,
          |    firmwareUpdateType TEXT,
          |    status TEXT,
          |    domain TEXT,
          |    userAcceptanceStatus TEXT,
          |    userDeviceStatus TEXT,
          |    allowAuthenticate TEXT,
          |    supportVirtualCredential TEXT,
          |    allowResendManualPin TEXT,
          |    userRoles TEXT,
          |    calculated TEXT,
          |    universalIdentity TEXT,
          |    requiredCredentialSignature TEXT,
          |    created INTEGER,
          |    allowNumberOfAppleAccessPhones INTEGER,
          |    allowNumberOfAppleAccessWatches INTEGER,
          |    allowChangeAvatar INTEGER,
          |    isRequiredOtpFor2fa INTEGER
          |)
          """.trimMargin(), 0)
      driver.execute(null, """
          |CREATE TABLE BuildingMapDb (
          |    id TEXT PRIMARY KEY,
          |    name TEXT,
          |    url TEXT,
          |    location TEXT,
          |    level TEXT,
          |    displayName TEXT,
          |    status INTEGER
          |)
          """.trimMargin(), 0)
      // datas, checkConfigWarnings and extensions each pack a list into one TEXT value. extensions
      // does not point at ReaderExtensionConfigDb rows.
      driver.execute(null, """
          |CREATE TABLE ReaderCommandCheckResponseDb (
          |    id TEXT PRIMARY KEY,
          |    bleMacAddress TEXT,
          |    datas TEXT, -- reference to List<String>
          |    deviceType INTEGER,
          |    originalWifiMacAddress TEXT,
          |    checkConfigWarnings TEXT, -- reference to List<CHECK_CONFIG_WARNING>
          |    extensions TEXT -- reference to List<ReaderExtensionConfig>
          |)
          """.trimMargin(), 0)
      driver.execute(null, """
          |CREATE TABLE CardTypeDb (
          |    id TEXT PRIMARY KEY,
          |    cardUrl TEXT,
          |    name TEXT,
          |    status TEXT,
          |    type TEXT,
          |    cardBackSideUrl TEXT,
          |    suggestionCardUrls TEXT,
          |    suggestionCarBackSidedUrls TEXT
          |)
          """.trimMargin(), 0)
      driver.execute(null, """
          |CREATE TABLE TagDb (
          |    id TEXT PRIMARY KEY,
          |    name TEXT,
          |    description TEXT,
          |    companyKey INTEGER,
          |    tagObject TEXT
          |)
          """.trimMargin(), 0)
      // count is stored beside cartons. Nothing in the schema keeps count equal to the number of
      // entries in cartons or ties those entries to CartonInformationDb rows.
      driver.execute(null, """
          |CREATE TABLE CartonInformationsDb (
          |    id TEXT PRIMARY KEY,
          |    count INTEGER,
          |    cartons TEXT -- reference to List<CartoonInformationDb>
          |)
          """.trimMargin(), 0)
      driver.execute(null, """
          |CREATE TABLE PrivacyPolicyDb (
          |    id TEXT PRIMARY KEY,
          |    privacyVersion TEXT,
          |    privacyDetail TEXT
          |)
          """.trimMargin(), 0)
      // Referenced from AccessReportDb.notesId. The location and rssi values are TEXT here, unlike
      // the REAL columns of LatLngDb.
      driver.execute(null, """
          |CREATE TABLE AccessReportNotesDb (
          |    id TEXT PRIMARY KEY,
          |    action TEXT,
          |    bleStats TEXT,
          |    locationLatitude TEXT,
          |    locationLongtitude TEXT,
          |    readerName TEXT,
          |    rssi TEXT,
          |    requestType TEXT,
          |    userName TEXT,
          |    authentication INTEGER,
          |    cardAuthentication INTEGER,
          |    encryption INTEGER,
          |    signing INTEGER,
          |    custom TEXT
          |)
          """.trimMargin(), 0)
      // lat and lng are REAL, so they keep fractional values. GeoFencingDb.centerPointId refers to
      // a row here by value.
      driver.execute(null, """
          |CREATE TABLE LatLngDb (
          |    id TEXT PRIMARY KEY,
          |    lat REAL,
          |    lng REAL
          |)
          """.trimMargin(), 0)
      driver.execute(null, """
          |CREATE TABLE AddressDb (
          |    id TEXT PRIMARY KEY,
          |    address1 TEXT,
          |    address2 TEXT,
          |    city TEXT,
          |    countryKey INTEGER,
          |    postCode TEXT,
          |    state TEXT
          |)
          """.trimMargin(), 0)
      // acceptedPrivacyPolicy defaults to 1 and pin to an empty string, each only when an INSERT
      // omits it. accountDetailId points at an AccountDetailDb row by value.
      driver.execute(null, """
          |CREATE TABLE AccountDb (
          |    id TEXT PRIMARY KEY,
          |    countryCode INTEGER,
          |    registrationToken TEXT,
          |    accountDetailId TEXT,  -- reference to AccountDetailDb
          |    userName TEXT,
          |    password TEXT,
          |    passwordReset TEXT,
          |    passwordDefine INTEGER,
          |    acceptedPrivacyPolicy INTEGER DEFAULT 1,
          |    privacyVersion TEXT,
          |    pin TEXT DEFAULT "",
          |    custom TEXT
          |)
          """.trimMargin(), 0)
      // The info line is commented out, so no such column exists. coreDeviceKey is an INTEGER that
      // points at CoreDeviceDb by value.
      driver.execute(null, """
          |CREATE TABLE DeviceInfoDb (
          |    id TEXT PRIMARY KEY,
          |    activateDate INTEGER,
          |    licenseKey INTEGER,
          |    licenseUUID TEXT,
          |    userKey INTEGER,
          |    lastLoginDateTime INTEGER,
          |    coreDeviceKey INTEGER, -- reference to CoreDeviceDb
          |    udid TEXT,
          |    type TEXT,
          |--     info TEXT, -- reference to DeviceAdditionInfo
          |    lastUsedDateTime INTEGER,
          |    status TEXT,
          |    touchIDRequired TEXT,
          |    lastLoginLocation TEXT
          |)
          """.trimMargin(), 0)
      // Step 2 drops and recreates this table with the same definition. The four certificate
      // columns are TEXT and are not tied to CertificateDataDb by any constraint.
      driver.execute(null, """
          |CREATE TABLE CertificateDb (
          |    id TEXT PRIMARY KEY,
          |    authentication TEXT, -- reference to CerificateData
          |    cardAuthentication TEXT, -- reference to CerificateData
          |    encryption TEXT, -- reference to CerificateData
          |    signing TEXT, -- reference to CerificateData
          |    chuid TEXT
          |)
          """.trimMargin(), 0)
      driver.execute(null, """
          |CREATE TABLE CardFormatDb (
          |    id TEXT PRIMARY KEY,
          |    cardTypeId INTEGER,
          |    cardRange TEXT,
          |    cardUrl TEXT,
          |    companyCodeRange TEXT,
          |    facility TEXT,
          |    modifier TEXT,
          |    modified INTEGER,
          |    name TEXT,
          |    status TEXT,
          |    type TEXT,
          |    cardBacksideURL TEXT,
          |    version INTEGER,
          |    displayIndex INTEGER,
          |    cardIndex INTEGER
          |)
          """.trimMargin(), 0)
      driver.execute(null, """
          |CREATE TABLE CaptchaDb (
          |    id TEXT PRIMARY KEY,
          |    base64Image TEXT,
          |    code TEXT,
          |    base64Voice TEXT
          |)
          """.trimMargin(), 0)
      // isSupport defaults to 0 when omitted. ActivationCheckingResultDb.samlServerId refers to
      // rows here.
      driver.execute(null, """
          |CREATE TABLE SamlServerDb (
          |    id TEXT PRIMARY KEY,
          |    isSupport INTEGER DEFAULT 0,
          |    description TEXT,
          |    name TEXT,
          |    logo TEXT,
          |    custom TEXT
          |)
          """.trimMargin(), 0)
      // keyType has BLOB affinity, so SQLite stores whatever is bound there without converting it.
      // openResult defaults to "Success" only when omitted.
      driver.execute(null, """
          |CREATE TABLE AccessReportInfoDb (
          |    id TEXT PRIMARY KEY,
          |    status INTEGER,
          |    openDoorRequest TEXT,
          |    action TEXT,
          |    keyType BLOB,
          |    requestType TEXT,
          |    openResult TEXT DEFAULT "Success"
          |)
          """.trimMargin(), 0)
      // The isActive and buildingAccessIds lines are commented out. On older files, step 3 drops
      // isActive, step 4 adds deviceInfoId and workingTime, and step 5 appends resetSabre,
      // safetrustAdvanceUser and hasSafetrustAdminRoles. organizationId and list columns such as
      // cardTypes and hashTags refer to other data by value only.
      driver.execute(null, """
          |CREATE TABLE UserDb (
          |    id TEXT PRIMARY KEY,
          |    userName TEXT,
          |    countryId INTEGER,
          |    avatarUrl TEXT,
          |    avatarUrlFullPath TEXT,
          |    salutation TEXT,
          |    status TEXT,
          |    userStatus TEXT,
          |    fullName TEXT,
          |    firstName TEXT,
          |    middleName TEXT,
          |    lastName TEXT,
          |    email TEXT,
          |    deviceInfoId TEXT,
          |    facebookId TEXT,
          |    linkedIn TEXT,
          |    phone TEXT,
          |    userInfo TEXT,
          |    userInfo1 TEXT,
          |    userInfo2 TEXT,
          |    userInfo3 TEXT,
          |    visualTemplateId INTEGER,
          |    phoneSms INTEGER,
          |    phone2 TEXT,
          |    phone2SMS INTEGER,
          |    skype TEXT,
          |    home TEXT,
          |    office TEXT,
          |    address TEXT,
          |--         isActive INTEGER AS Boolean,
          |    loginByPhoneAllowed INTEGER,
          |    --buildingAccessIds TEXT, -- reference to List<BuildingAccess>
          |    cardTypes TEXT, -- reference to List<CardType>
          |    accountId TEXT,
          |    loginKey INTEGER,
          |    token TEXT,
          |    autoAllocateLicenses INTEGER,
          |    custom TEXT,
          |    hashTags TEXT, -- reference to List<Tag>
          |    organizationId TEXT, -- reference to OrganizationDb
          |    isUniversalUser INTEGER,
          |    lastSync INTEGER,
          |    loginTime INTEGER,
          |    role INTEGER,
          |    workingTime TEXT,
          |    resetSabre INTEGER,
          |    safetrustAdvanceUser INTEGER,
          |    hasSafetrustAdminRoles INTEGER
          |)
          """.trimMargin(), 0)
      driver.execute(null, """
          |CREATE TABLE PrivacyStatusDb (
          |    id TEXT PRIMARY KEY,
          |    privacyVersion TEXT,
          |    updatedTime INTEGER,
          |    acceptedPrivacyPolicy INTEGER
          |)
          """.trimMargin(), 0)
      // On older files, step 3 adds enableUniversal, passCodeType and autoStartNearSensor, and
      // they sit at the end here, where ADD COLUMN places them. reopenDoor is REAL.
      driver.execute(null, """
          |CREATE TABLE DeviceSettingsDb (
          |    id TEXT PRIMARY KEY,
          |    apiUrl TEXT,
          |    appVersion TEXT,
          |    backgroundAcessFeedback INTEGER,
          |    beaconUUID TEXT,
          |    deviceToken TEXT,
          |    leashingMode INTEGER,
          |    leashingModePower INTEGER,
          |    license TEXT,
          |    logLevel INTEGER,
          |    multiRegion INTEGER,
          |    openAuto INTEGER,
          |    orientation INTEGER,
          |    powerOpen INTEGER,
          |    recheckLicense INTEGER,
          |    recheckPrivacyPolicy INTEGER,
          |    reopenDoor REAL,
          |    serverUrl TEXT,
          |    shakeBackground INTEGER,
          |    proximityLevelToAutoActivateCredential INTEGER,
          |    tapIn INTEGER,
          |    tapOut INTEGER,
          |    developerMode INTEGER,
          |    endpointVersion TEXT,
          |    enableUniversal INTEGER,
          |    passCodeType TEXT,
          |    autoStartNearSensor INTEGER
          |)
          """.trimMargin(), 0)
      driver.execute(null, """
          |CREATE TABLE MqttConfigurationDb (
          |    id TEXT PRIMARY KEY,
          |    host TEXT,
          |    port INTEGER,
          |    serverPath TEXT,
          |    sslRequired INTEGER,
          |    enable INTEGER
          |)
          """.trimMargin(), 0)
      driver.execute(null, """
          |CREATE TABLE PasswordPolicyDb (
          |    id TEXT PRIMARY KEY,
          |    allowSequentialCharacters INTEGER,
          |    maxRetries INTEGER,
          |    minLength INTEGER,
          |    maxLength INTEGER,
          |    requireAlphaNumericCharacters INTEGER,
          |    requireMixedCase INTEGER,
          |    requireSpecialCharacters INTEGER
          |)
          """.trimMargin(), 0)
      // Step 3 drops and recreates this table. The key is the only uniqueness rule, so each id
      // value has at most one row.
      driver.execute(null, """
          |CREATE TABLE WalletCredentialSettingDb (
          |    id TEXT PRIMARY KEY, -- BuildingAccessId
          |    accessFeedback TEXT,
          |    accessFeedbackEditable INTEGER,
          |    antiPassback REAL ,
          |    antiPassbackEditable INTEGER,
          |    autoAuthMode TEXT,
          |    autoAuthModeEditable INTEGER,
          |    shakeToOpen INTEGER,
          |    shakeToOpenEditable INTEGER,
          |    enableAddToAppleWallet INTEGER,
          |    buildingSystemKey TEXT,
          |    settingKey TEXT
          |)
          """.trimMargin(), 0)
      // Most numeric columns default to 0, and relayLockTrigger defaults to "None", again only
      // when an insert omits them. sdkConfigurations keeps its list in one TEXT value.
      driver.execute(null, """
          |CREATE TABLE IdentitySystemDb (
          |    id TEXT PRIMARY KEY,
          |    activationDistance INTEGER DEFAULT 0,
          |    description TEXT,
          |    displayName TEXT,
          |    domain TEXT,
          |    guestAccessTTL INTEGER DEFAULT 0,
          |    parentKey INTEGER DEFAULT 0,
          |    primaryContactId INTEGER DEFAULT 0,
          |    secondaryContactId INTEGER DEFAULT 0,
          |    status INTEGER DEFAULT 0,
          |    licenseAgreementKey INTEGER DEFAULT 0,
          |    companyId INTEGER,
          |    systemType TEXT,
          |    relayLockTrigger TEXT DEFAULT "None",
          |    sdkConfigurations TEXT, -- reference to IList<SDKConfig>
          |    customFieldApi TEXT,
          |    allowCustomerDeviceNumberAllocation INTEGER DEFAULT 1
          |)
          """.trimMargin(), 0)
      driver.execute(null, """
          |CREATE TABLE LicenseAgreementDb (
          |    id TEXT PRIMARY KEY,
          |    buildingSystemKey INTEGER,
          |    licenseAgreementKey INTEGER,
          |    agreement TEXT,
          |    reApproveBuildingAccess INTEGER,
          |    type TEXT,
          |    enabled INTEGER,
          |    timestamp INTEGER
          |)
          """.trimMargin(), 0)
      driver.execute(null, """
          |CREATE TABLE SensorProfileDb (
          |    id TEXT PRIMARY KEY,
          |    wifiProfileKey INTEGER,
          |    configurationTemplateKey INTEGER,
          |    customFieldApi TEXT,
          |    name TEXT,
          |    hardwareType INTEGER,
          |    sensorType TEXT,
          |    description TEXT,
          |    oneConfigData TEXT,
          |    shippingAddress TEXT,
          |    bLESelfEnrollment TEXT,
          |    primaryContactKey INTEGER,
          |    secondaryContactKey INTEGER,
          |    allowSelfUpdate INTEGER,
          |    createdDate INTEGER,
          |    deviceType INTEGER
          |)
          """.trimMargin(), 0)
      // infoId and samlServerId are INTEGER links by value to ActivationCheckingResultDetailsDb
      // and SamlServerDb. activateOneTime and isSupportSSO default to 0 when omitted.
      driver.execute(null, """
          |CREATE TABLE ActivationCheckingResultDb (
          |    id TEXT PRIMARY KEY,
          |    authenticationMethods TEXT, -- reference to List<String>
          |    userName TEXT,
          |    activateOneTime INTEGER DEFAULT 0,
          |    infoId INTEGER, -- reference to ActivationCheckingResultDetailsDb
          |    pin TEXT,
          |    samlServerId INTEGER, -- reference to SamlServerDb
          |    isSupportSSO INTEGER DEFAULT 0
          |)
          """.trimMargin(), 0)
      driver.execute(null, """
          |CREATE TABLE ReaderCommandResponseDb (
          |    id TEXT PRIMARY KEY,
          |    dataEncrypted TEXT,
          |    actionCode TEXT
          |)
          """.trimMargin(), 0)
      // Step 4 creates this table on older files.
      driver.execute(null, """
          |CREATE TABLE ApplePassDb (
          |    id TEXT PRIMARY KEY,
          |    appleAccessUuid TEXT,
          |    appleDeviceId TEXT,
          |    applePassKey INTEGER,
          |    appleUserId TEXT,
          |    appPackageName TEXT,
          |    createdDate INTEGER,
          |    deviceType TEXT,
          |    deviceUdid TEXT,
          |    hardware TEXT,
          |    lastUsedDatetime INTEGER,
          |    modified INTEGER,
          |    operatingSystem TEXT,
          |    provisioningBundleId TEXT,
          |    provisioningCredentialIdentifier TEXT,
          |    referenceId TEXT,
          |    state TEXT,
          |    tci TEXT,
          |    userKey INTEGER,
          |    xpod TEXT
          |)
          """.trimMargin(), 0)
      driver.execute(null, """
          |CREATE TABLE CartonInformationDb (
          |    id TEXT PRIMARY KEY,
          |    cartonNumber INTEGER,
          |    numberOfReaders INTEGER,
          |    productionDate INTEGER,
          |    sensorActivationStatus TEXT,
          |    shippingAddress TEXT,
          |    shippingNotificationEmail TEXT, -- reference to List<String>
          |    trackingNumber TEXT,
          |    trackingStatus TEXT,
          |    trackingUrl TEXT
          |)
          """.trimMargin(), 0)
      driver.execute(null, """
          |CREATE TABLE FirmwareDb (
          |    id TEXT PRIMARY KEY,
          |    userId INTEGER,
          |    name TEXT,
          |    description TEXT,
          |    versionNumber TEXT,
          |    url TEXT,
          |    targetSOC TEXT,
          |    firmwareSOC TEXT,
          |    hardwareVersion TEXT,
          |    aESKey TEXT,
          |    blob TEXT,
          |    status TEXT,
          |    submitDatetime INTEGER,
          |    download INTEGER,
          |    allowDeliveryViaWifi TEXT
          |)
          """.trimMargin(), 0)
      // On older files, step 4 adds these four columns and drops a json column that create never
      // makes.
      driver.execute(null, """
          |CREATE TABLE LogDb (
          |    id TEXT PRIMARY KEY,
          |    isDebugLogEnabled INTEGER,
          |    logLevel INTEGER,
          |    writeLogEnabled INTEGER,
          |    showThreadInfo INTEGER
          |)
          """.trimMargin(), 0)
      // On older files, step 4 appends openWhenDeviceUnlockOnly, which matches its last place
      // here.
      driver.execute(null, """
          |CREATE TABLE AccessRuleDb (
          |    id TEXT PRIMARY KEY,
          |    activationMethod TEXT,
          |    credentialId INTEGER,
          |    credentialSystemId INTEGER,
          |    identitySystemId INTEGER,
          |    geofencing TEXT,
          |    action TEXT,
          |    tag TEXT,
          |    timeSpan TEXT,
          |    type TEXT,
          |    pushToOpen INTEGER,
          |    openWhenDeviceUnlockOnly INTEGER
          |)
          """.trimMargin(), 0)
      // Target of AccountDb.accountDetailId. fullNameId in turn points at FullNameDb, so an
      // account's name is two id hops away, and neither hop is enforced.
      driver.execute(null, """
          |CREATE TABLE AccountDetailDb (
          |    id TEXT PRIMARY KEY,
          |    companyId TEXT,
          |    fullNameId TEXT, -- reference to FullNameDb
          |    gender TEXT
          |)
          """.trimMargin(), 0)
      // boundaryPoints keeps its point list in one TEXT value, while the center is a separate
      // LatLngDb row named by centerPointId. radius is REAL.
      driver.execute(null, """
          |CREATE TABLE GeoFencingDb (
          |    id TEXT PRIMARY KEY,
          |    boundaryPoints TEXT, -- reference to List<LatLng>
          |    centerPointId INTEGER, -- reference to LatLng
          |    radius REAL,
          |    type TEXT
          |)
          """.trimMargin(), 0)
      driver.execute(null, """
          |CREATE TABLE VirtualTemplateDb (
          |    id TEXT PRIMARY KEY,
          |    buildingSystemTemplateId INTEGER,
          |    buildingSystemId INTEGER,
          |    name TEXT,
          |    status TEXT,
          |    priority INTEGER,
          |    customFieldApi TEXT
          |)
          """.trimMargin(), 0)
      driver.execute(null, """
          |CREATE TABLE CredentialDb (
          |    id TEXT PRIMARY KEY,
          |    isValid INTEGER,
          |    token TEXT,
          |    accountToken TEXT
          |)
          """.trimMargin(), 0)
      // These twelve columns, in this order, are the twelve positional binds of
      // AppEventDbQueriesImpl.insert and the cursor indexes 0 to 11 of its selectById, so adding
      // or moving a column means changing both. eventPropertiesId points at AppEventPropertiesDb
      // by value.
      driver.execute(null, """
          |CREATE TABLE AppEventDb (
          |    id TEXT PRIMARY KEY,
          |    message TEXT,
          |    messageCode TEXT,
          |    title TEXT,
          |    titleCode TEXT,
          |    type TEXT DEFAULT "NONE",
          |    duration INTEGER DEFAULT -1,
          |    action TEXT DEFAULT "NONE",
          |    actionDelay INTEGER DEFAULT -1,
          |    exception TEXT,
          |    exceptionCode TEXT,
          |    eventPropertiesId INTEGER -- reference to AppEventPropertiesDb
          |)
          """.trimMargin(), 0)
      driver.execute(null, """
          |CREATE TABLE VirtualTemplatePreviewInfoDb (
          |    id TEXT PRIMARY KEY,
          |    avatarUrl TEXT,
          |    buildingSystemKey INTEGER,
          |    cardNumber INTEGER,
          |    deviceOrientation TEXT,
          |    expiry INTEGER,
          |    firstName TEXT,
          |    issuesDate INTEGER,
          |    lastName TEXT,
          |    userInfo TEXT,
          |    userInfo1 TEXT,
          |    userInfo2 TEXT,
          |    userInfo3 TEXT,
          |    visualTemplateKey INTEGER
          |)
          """.trimMargin(), 0)
      // SQLite lets a non-integer primary key hold NULL unless NOT NULL is given. So this table
      // and UserContextDb reject a null id, while the other TEXT-keyed tables accept one.
      driver.execute(null, """
          |CREATE TABLE AccountContextDb (
          |    id TEXT NOT NULL PRIMARY KEY,
          |    credential TEXT,
          |    checkCode TEXT
          |)
          """.trimMargin(), 0)
      // Same NOT NULL key rule as AccountContextDb, with an extra organizationId column.
      driver.execute(null, """
          |CREATE TABLE UserContextDb (
          |    id TEXT  NOT NULL PRIMARY KEY,
          |    organizationId TEXT,
          |    credential TEXT,
          |    checkCode TEXT
          |)
          """.trimMargin(), 0)
      driver.execute(null, """
          |CREATE TABLE RequestCallResultDb (
          |    id TEXT PRIMARY KEY,
          |    timeBlock INTEGER,
          |    sid TEXT,
          |    status TEXT
          |)
          """.trimMargin(), 0)
      // Target of DeviceInfoDb.coreDeviceKey, by value only.
      driver.execute(null, """
          |CREATE TABLE CoreDeviceDb (
          |    id TEXT PRIMARY KEY,
          |    token TEXT,
          |    name TEXT,
          |    hardware TEXT,
          |    operatingSystem TEXT,
          |    appVersion TEXT,
          |    status TEXT,
          |    appPackageName TEXT
          |)
          """.trimMargin(), 0)
      // The one table with an INTEGER key. Inserting NULL or omitting id makes SQLite assign the
      // next number, and AUTOINCREMENT keeps numbers from being reused after deletes. Step 4
      // appends domain through deviceId in the same order as here.
      driver.execute(null, """
          |CREATE TABLE EventReportDb (
          |    id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT,
          |    -- For internal and public
          |    timestamp TEXT,
          |    timeStampAsTicks INTEGER DEFAULT 0,
          |    response TEXT,
          |    request TEXT,
          |    sendingStatus TEXT,
          |    action TEXT,
          |    userId TEXT,
          |    userName TEXT,
          |    type TEXT,
          |    -- For only internal
          |    bLEMode INTEGER, -- true is central, false is leasing
          |    credentialId TEXT,
          |    transactionId INTEGER,
          |    status INTEGER,
          |    serialNumber TEXT,
          |    appVersion TEXT,
          |    buildingAccessID INTEGER,
          |    sensorId TEXT,
          |    sensorType TEXT,
          |    sensorName TEXT,
          |    sensorLocationLatitude TEXT,
          |    sensorLocationLongtitude TEXT,
          |    stats TEXT,
          |    rssi TEXT,
          |    requestType TEXT,
          |    locationLatitude TEXT,
          |    locationLongtitude TEXT,
          |    location TEXT,
          |    authentication TEXT,
          |    cardAuthentication TEXT,
          |    encryption TEXT,
          |    signing TEXT,
          |
          |    domain TEXT,
          |    orgId TEXT,
          |    sensorDesc TEXT,
          |    deviceAccess TEXT,
          |    deviceId TEXT
          |)
          """.trimMargin(), 0)
      // Target of ContactDb.otherId, by value only.
      driver.execute(null, """
          |CREATE TABLE ContactOtherDb (
          |    id TEXT PRIMARY KEY,
          |    info TEXT
          |)
          """.trimMargin(), 0)
      driver.execute(null, """
          |CREATE TABLE EmailTemplateDb (
          |    id TEXT PRIMARY KEY,
          |    content TEXT,
          |    subject TEXT,
          |    type TEXT,
          |    subjectType TEXT
          |)
          """.trimMargin(), 0)
      driver.execute(null, """
          |CREATE TABLE AccessRuleActionsDb (
          |    id TEXT PRIMARY KEY,
          |    enabled INTEGER,
          |    requireDeviceBio INTEGER
          |)
          """.trimMargin(), 0)
      // Rebuilt in step 3 together with DESFireDataDb and WalletCredentialSettingDb, which empties
      // it on that upgrade.
      driver.execute(null, """
          |CREATE TABLE WalletSettingDb (
          |    id TEXT PRIMARY KEY,
          |    leashingPowerValue TEXT,
          |    leashingIsEditable INTEGER,
          |    autoStartValue INTEGER,
          |    autoStartEditable INTEGER,
          |    addUniCredential INTEGER,
          |    addUniCredentialEditable INTEGER
          |)
          """.trimMargin(), 0)
      // Each row's content sits in the single json TEXT column, so the schema sees no separate
      // fields inside it.
      driver.execute(null, """
          |CREATE TABLE SettingDb (
          |    id TEXT PRIMARY KEY,
          |    json TEXT
          |)
          """.trimMargin(), 0)
      // Step 4 creates this table on older files.
      driver.execute(null, """
          |CREATE TABLE AppleWalletInformationDb (
          |    id TEXT PRIMARY KEY,
          |    appleAccessUserIdLinked TEXT,
          |    reason TEXT
          |)
          """.trimMargin(), 0)
      driver.execute(null, """
          |CREATE TABLE WifiProfileModelDb (
          |    id TEXT PRIMARY KEY,
          |    wifiProfileKey INTEGER,
          |    wifiProfileName TEXT,
          |    wifiProfileDecription TEXT,
          |    wifiProfileModified INTEGER
          |)
          """.trimMargin(), 0)
      // Step 3 drops and recreates this table with this definition. keySets is one TEXT value.
      driver.execute(null, """
          |CREATE TABLE DESFireDataDb (
          |    id TEXT PRIMARY KEY,
          |    assessibleCredentialSystemIds TEXT,
          |    gmak TEXT,
          |    keySets TEXT,
          |    lastSync INTEGER
          |)
          """.trimMargin(), 0)
      // Its three columns match the three binds of AppStateDbQueriesImpl.upsert and the cursor
      // indexes 0 to 2 of get. On older files, step 3 creates it with id and activeUserId only,
      // and step 4 appends lastRetrieveTime, which gives the same order.
      driver.execute(null, """
          |CREATE TABLE AppStateDb (
          |    id TEXT PRIMARY KEY,
          |    activeUserId TEXT,
          |    lastRetrieveTime INTEGER
          |)
          """.trimMargin(), 0)
      // On older files, step 3 adds the thirteen columns from ecoBadgeSerialNumber to
      // hidSamVersion plus oldConfigTime. Step 4 drops wifiFirmware, and step 5 adds
      // allowEmergencyKeypadAccess. antiPassback is REAL.
      driver.execute(null, """
          |CREATE TABLE SensorDb (
          |    id TEXT PRIMARY KEY,
          |    cardSystemId INTEGER,
          |    sensorId INTEGER,
          |    name TEXT,
          |    friendlyName TEXT,
          |    serial TEXT,
          |    hardwareType INTEGER,
          |    lastConfigTime INTEGER,
          |    oldConfigTime INTEGER,
          |    readNameTime INTEGER,
          |    identifier TEXT,
          |    helperIdentifier TEXT,
          |    enableAuthenWithUniversal INTEGER,
          |    responseMode INTEGER,
          |    helperResponseMode INTEGER,
          |    version TEXT,
          |    txPower INTEGER,
          |    accessibleCardSystemIDs TEXT,
          |    bleBootLoaderVersion TEXT,
          |    secondChipBootLoaderVersion TEXT,
          |    hidRModuleOutput INTEGER,
          |    blePushToOpen INTEGER,
          |    tapInOutDistance INTEGER,
          |    wifiVersion TEXT,
          |    leashingEnable INTEGER,
          |    mifareSectorsToRead INTEGER,
          |    extenderReaderData TEXT,
          |    keypadFormatType INTEGER,
          |    pinMaxDaysStore INTEGER,
          |    secondChipVersion TEXT,
          |    deviceSerialNumber TEXT,
          |    batteryLevel INTEGER,
          |    batteryLevelWarning INTEGER,
          |    peripheralId INTEGER,
          |    antiPassback REAL,
          |    ecoBadgeSerialNumber TEXT,
          |    antennaMacAddress TEXT,
          |    firmwareInfo TEXT,
          |    advertisement TEXT,
          |    masterIdentifier TEXT,
          |    enableWifiConfig INTEGER,
          |    wifiType INTEGER,
          |    wifiName TEXT,
          |    useWifiExternalAntenna INTEGER,
          |    wifiMacAddress TEXT,
          |    factoryConfig TEXT,
          |    hidRouterVersion TEXT,
          |    hidSamVersion TEXT,
          |    allowEmergencyKeypadAccess INTEGER
          |)
          """.trimMargin(), 0)
      // Its two columns are the two positional binds in AlertNotificationDbQueriesImpl.insert and
      // the cursor indexes 0 and 1 of its selectById.
      driver.execute(null, """
          |CREATE TABLE AlertNotificationDb (
          |    id TEXT PRIMARY KEY,
          |    message TEXT
          |)
          """.trimMargin(), 0)
      // Step 5 adds apiUrl; appended last, it matches its place here.
      driver.execute(null, """
          |CREATE TABLE ServerApiContextDb (
          |    id TEXT PRIMARY KEY,
          |    serverUrl TEXT,
          |    applicationUuid TEXT,
          |    sdkUuid TEXT,
          |    apiUrl TEXT
          |)
          """.trimMargin(), 0)
      // Written as one string with \n escapes and no margin, so it needs no trimMargin; SQLite
      // reads it the same as the multi-line forms.
      driver.execute(null,
          "CREATE TABLE ReaderCustomDb (\n    id TEXT PRIMARY KEY,\n    leashingDistance INTEGER\n)",
          0)
      // transportChannel and referenceTransportChannels come from step 3 and are the last two
      // columns here as well. readers and mifareCustom hold their data as TEXT, while
      // mifareCustomId is an INTEGER link by value.
      driver.execute(null, """
          |CREATE TABLE CredentialSystemDb (
          |    id TEXT PRIMARY KEY,
          |    companyKey INTEGER,
          |    allowAccess INTEGER,
          |    allowRequestAccess TEXT,
          |    bLESelfEnrollment INTEGER,
          |    identitySystemId INTEGER,
          |    cardFormatId INTEGER,
          |    cardNumberAllocation TEXT,
          |    cardNumberRange TEXT,
          |    cardUrl TEXT,
          |    aesKey TEXT,
          |    facility TEXT,
          |    readers TEXT, -- reference to List<Reader>
          |    mifareCustomId INTEGER, -- reference to CardSystemMifare
          |    status INTEGER,
          |    allowEmergencyKeypadAccess INTEGER,
          |    allowCustomerDeviceNumberAllocation INTEGER,
          |    cardBacksideURL TEXT,
          |    description TEXT,
          |    name TEXT,
          |    mifareCustom TEXT, -- reference to CardSystemMifare
          |    transportChannel TEXT,
          |    referenceTransportChannels TEXT
          |)
          """.trimMargin(), 0)
    }

    // Each if block is one version step k, guarded by oldVersion <= k && newVersion > k, and the
    // blocks run top to bottom. So an upgrade from 2 to 7 runs steps 2, 3, 4, 5 and 6 once each,
    // in order, and equal versions run none. A failing statement throws out of migrate, and the
    // statements after it in that call do not run.
    override fun migrate(
      driver: SqlDriver,
      oldVersion: Int,
      newVersion: Int
    ): Unit {
      // Step 1 to 2. IF NOT EXISTS makes this step do nothing on a file that already has the
      // table.
      if (oldVersion <= 1 && newVersion > 1) {
        driver.execute(null, """
            |CREATE TABLE IF NOT EXISTS CredentialKeyPairDb (
            |   id TEXT PRIMARY KEY,
            |   CertificateBase64Str TEXT,
            |   PrivateKeyBase64Str TEXT
            |)
            """.trimMargin(), 0)
      }

      // IF EXISTS keeps the DROP from failing when the table is absent, and the recreate leaves
      // the table empty, so any rows stored earlier are gone after this step.
      if (oldVersion <= 2 && newVersion > 2) {
        driver.execute(null, "DROP TABLE IF EXISTS CertificateDb", 0)
        driver.execute(null, """
            |CREATE TABLE CertificateDb (
            |    id TEXT PRIMARY KEY,
            |    authentication TEXT, -- reference to CerificateData
            |    cardAuthentication TEXT, -- reference to CerificateData
            |    encryption TEXT, -- reference to CerificateData
            |    signing TEXT, -- reference to CerificateData
            |    chuid TEXT
            |)
            """.trimMargin(), 0)
      }

      // Step 3 to 4 rebuilds three tables empty and creates AppStateDb. It then adds columns to
      // ConfigurationDb, DeviceSettingsDb, BuildingAccessDb, CredentialSystemDb and SensorDb, and
      // drops one from UserDb. ADD COLUMN fills the new column with NULL in existing rows.
      if (oldVersion <= 3 && newVersion > 3) {
        driver.execute(null, "DROP TABLE IF EXISTS DESFireDataDb", 0)
        driver.execute(null, "DROP TABLE IF EXISTS WalletSettingDb", 0)
        driver.execute(null, "DROP TABLE IF EXISTS WalletCredentialSettingDb", 0)
        // The three drops run before these creates, so each CREATE finds its name free.
        driver.execute(null, """
            |CREATE TABLE DESFireDataDb (
            |    id TEXT PRIMARY KEY,
            |    assessibleCredentialSystemIds TEXT,
            |    gmak TEXT,
            |    keySets TEXT,
            |    lastSync INTEGER
            |)
            """.trimMargin(), 0)
        driver.execute(null, """
            |CREATE TABLE WalletSettingDb (
            |    id TEXT PRIMARY KEY,
            |    leashingPowerValue TEXT,
            |    leashingIsEditable INTEGER,
            |    autoStartValue INTEGER,
            |    autoStartEditable INTEGER,
            |    addUniCredential INTEGER,
            |    addUniCredentialEditable INTEGER
            |)
            """.trimMargin(), 0)
        driver.execute(null, """
            |CREATE TABLE WalletCredentialSettingDb (
            |    id TEXT PRIMARY KEY, -- BuildingAccessId
            |    accessFeedback TEXT,
            |    accessFeedbackEditable INTEGER,
            |    antiPassback REAL ,
            |    antiPassbackEditable INTEGER,
            |    autoAuthMode TEXT,
            |    autoAuthModeEditable INTEGER,
            |    shakeToOpen INTEGER,
            |    shakeToOpenEditable INTEGER,
            |    enableAddToAppleWallet INTEGER,
            |    buildingSystemKey TEXT,
            |    settingKey TEXT
            |)
            """.trimMargin(), 0)
        // No DROP and no IF NOT EXISTS precede this CREATE, so the step expects AppStateDb to be
        // absent. It gets two columns here, and step 4 appends lastRetrieveTime.
        driver.execute(null, """
            |CREATE TABLE AppStateDb (
            |    id TEXT PRIMARY KEY,
            |    activeUserId TEXT
            |)
            """.trimMargin(), 0)
        // SQLite appends each added column after the existing ones, so the order of these
        // statements sets the column order of an upgraded table.
        driver.execute(null,
            "ALTER TABLE ConfigurationDb ADD COLUMN enableUniversalCredentials INTEGER", 0)
        driver.execute(null, "ALTER TABLE ConfigurationDb ADD COLUMN passcodeType Text", 0)
        driver.execute(null, "ALTER TABLE DeviceSettingsDb ADD COLUMN enableUniversal INTEGER", 0)
        driver.execute(null, "ALTER TABLE DeviceSettingsDb ADD COLUMN passCodeType TEXT", 0)
        driver.execute(null,
            "ALTER TABLE DeviceSettingsDb ADD COLUMN autoStartNearSensor INTEGER", 0)
        driver.execute(null, "ALTER TABLE BuildingAccessDb ADD COLUMN appleAccessCardURL TEXT", 0)
        driver.execute(null,
            "ALTER TABLE BuildingAccessDb ADD COLUMN enableAddToAppleAccessWallet INTEGER", 0)
        driver.execute(null,
            "ALTER TABLE BuildingAccessDb ADD COLUMN enableAppleAccessStatusCacheTime INTEGER", 0)
        driver.execute(null, "ALTER TABLE CredentialSystemDb ADD COLUMN transportChannel TEXT", 0)
        driver.execute(null,
            "ALTER TABLE CredentialSystemDb ADD COLUMN referenceTransportChannels TEXT", 0)
        driver.execute(null, "ALTER TABLE SensorDb ADD COLUMN ecoBadgeSerialNumber TEXT", 0)
        driver.execute(null, "ALTER TABLE SensorDb ADD COLUMN antennaMacAddress TEXT", 0)
        driver.execute(null, "ALTER TABLE SensorDb ADD COLUMN firmwareInfo TEXT", 0)
        driver.execute(null, "ALTER TABLE SensorDb ADD COLUMN advertisement TEXT", 0)
        driver.execute(null, "ALTER TABLE SensorDb ADD COLUMN masterIdentifier TEXT", 0)
        driver.execute(null, "ALTER TABLE SensorDb ADD COLUMN enableWifiConfig INTEGER", 0)
        driver.execute(null, "ALTER TABLE SensorDb ADD COLUMN wifiType INTEGER", 0)
        driver.execute(null, "ALTER TABLE SensorDb ADD COLUMN wifiName TEXT", 0)
        driver.execute(null, "ALTER TABLE SensorDb ADD COLUMN useWifiExternalAntenna INTEGER", 0)
        driver.execute(null, "ALTER TABLE SensorDb ADD COLUMN wifiMacAddress TEXT", 0)
        driver.execute(null, "ALTER TABLE SensorDb ADD COLUMN factoryConfig TEXT", 0)
        driver.execute(null, "ALTER TABLE SensorDb ADD COLUMN hidRouterVersion TEXT", 0)
        driver.execute(null, "ALTER TABLE SensorDb ADD COLUMN hidSamVersion TEXT", 0)
        driver.execute(null, "ALTER TABLE SensorDb ADD COLUMN oldConfigTime INTEGER", 0)
        // DROP COLUMN removes isActive from UserDb; create keeps isActive only as a commented-out
        // line.
        driver.execute(null, "ALTER TABLE UserDb DROP COLUMN isActive", 0)
      }

      // Step 4 to 5 rebuilds TwoFaInfoDb, HceDESFireDataDb and LastSessionDb empty and creates
      // ApplePassDb and AppleWalletInformationDb. It then adds or drops columns in ContactDb,
      // UserDb, ConfigurationDb, OrganizationDb, SensorDb, BuildingAccessDb, LogDb, EventReportDb,
      // AppStateDb, AccessRuleDb and PasscodeDb.
      if (oldVersion <= 4 && newVersion > 4) {
        driver.execute(null, "DROP TABLE IF EXISTS TwoFaInfoDb", 0)
        driver.execute(null, """
            |CREATE TABLE TwoFaInfoDb (
            |    id TEXT PRIMARY KEY,
            |    accountId TEXT,
            |    orgIds TEXT
            |)
            """.trimMargin(), 0)
        // Created with no DROP and no IF NOT EXISTS, so this step expects ApplePassDb and
        // AppleWalletInformationDb to be absent from a version-4 file.
        driver.execute(null, """
            |CREATE TABLE ApplePassDb (
            |    id TEXT PRIMARY KEY,
            |    appleAccessUuid TEXT,
            |    appleDeviceId TEXT,
            |    applePassKey INTEGER,
            |    appleUserId TEXT,
            |    appPackageName TEXT,
            |    createdDate INTEGER,
            |    deviceType TEXT,
            |    deviceUdid TEXT,
            |    hardware TEXT,
            |    lastUsedDatetime INTEGER,
            |    modified INTEGER,
            |    operatingSystem TEXT,
            |    provisioningBundleId TEXT,
            |    provisioningCredentialIdentifier TEXT,
            |    referenceId TEXT,
            |    state TEXT,
            |    tci TEXT,
            |    userKey INTEGER,
            |    xpod TEXT
            |)
            """.trimMargin(), 0)
        driver.execute(null, """
            |CREATE TABLE AppleWalletInformationDb (
            |    id TEXT PRIMARY KEY,
            |    appleAccessUserIdLinked TEXT,
            |    reason TEXT
            |)
            """.trimMargin(), 0)
        // The 24 ContactDb columns are added in create's order, so the upgraded table lines up
        // with a new one.
        driver.execute(null, "ALTER TABLE ContactDb ADD COLUMN userName TEXT", 0)
        driver.execute(null, "ALTER TABLE ContactDb ADD COLUMN countryId INTEGER", 0)
        driver.execute(null, "ALTER TABLE ContactDb ADD COLUMN avatarUrl TEXT", 0)
        driver.execute(null, "ALTER TABLE ContactDb ADD COLUMN firstName TEXT", 0)
        driver.execute(null, "ALTER TABLE ContactDb ADD COLUMN middleName TEXT", 0)
        driver.execute(null, "ALTER TABLE ContactDb ADD COLUMN lastName TEXT", 0)
        driver.execute(null, "ALTER TABLE ContactDb ADD COLUMN email TEXT", 0)
        driver.execute(null, "ALTER TABLE ContactDb ADD COLUMN facebookId TEXT", 0)
        driver.execute(null, "ALTER TABLE ContactDb ADD COLUMN linkedIn TEXT", 0)
        driver.execute(null, "ALTER TABLE ContactDb ADD COLUMN phone TEXT", 0)
        driver.execute(null, "ALTER TABLE ContactDb ADD COLUMN userInfo TEXT", 0)
        driver.execute(null, "ALTER TABLE ContactDb ADD COLUMN userInfo1 TEXT", 0)
        driver.execute(null, "ALTER TABLE ContactDb ADD COLUMN userInfo2 TEXT", 0)
        driver.execute(null, "ALTER TABLE ContactDb ADD COLUMN userInfo3 TEXT", 0)
        driver.execute(null, "ALTER TABLE ContactDb ADD COLUMN phoneSms INTEGER", 0)
        driver.execute(null, "ALTER TABLE ContactDb ADD COLUMN phone2 TEXT", 0)
        driver.execute(null, "ALTER TABLE ContactDb ADD COLUMN phone2SMS INTEGER", 0)
        driver.execute(null, "ALTER TABLE ContactDb ADD COLUMN skype TEXT", 0)
        driver.execute(null, "ALTER TABLE ContactDb ADD COLUMN home TEXT", 0)
        driver.execute(null, "ALTER TABLE ContactDb ADD COLUMN office TEXT", 0)
        driver.execute(null, "ALTER TABLE ContactDb ADD COLUMN address TEXT", 0)
        driver.execute(null, "ALTER TABLE ContactDb ADD COLUMN custom TEXT", 0)
        driver.execute(null, "ALTER TABLE ContactDb ADD COLUMN role INTEGER", 0)
        driver.execute(null, "ALTER TABLE ContactDb ADD COLUMN orgId TEXT", 0)
        driver.execute(null, "ALTER TABLE UserDb ADD COLUMN deviceInfoId TEXT", 0)
        driver.execute(null, "ALTER TABLE UserDb ADD COLUMN workingTime TEXT", 0)
        // Removes two ConfigurationDb columns that create does not make, before the additions
        // below.
        driver.execute(null, "ALTER TABLE ConfigurationDb DROP COLUMN lastAntiPassBackTime", 0)
        driver.execute(null, "ALTER TABLE ConfigurationDb DROP COLUMN debugLog", 0)
        driver.execute(null, "ALTER TABLE ConfigurationDb ADD COLUMN developerMode INTEGER", 0)
        driver.execute(null, "ALTER TABLE ConfigurationDb ADD COLUMN shouldShowTutorial INTEGER", 0)
        driver.execute(null, "ALTER TABLE ConfigurationDb ADD COLUMN bleFailedAttemps INTEGER", 0)
        driver.execute(null, "ALTER TABLE ConfigurationDb ADD COLUMN analyticLog INTEGER", 0)
        driver.execute(null, "ALTER TABLE ConfigurationDb ADD COLUMN localPushNotification INTEGER",
            0)
        driver.execute(null, "ALTER TABLE ConfigurationDb ADD COLUMN universalOrgId INTEGER", 0)
        driver.execute(null, "ALTER TABLE ConfigurationDb ADD COLUMN advertiseSapLocalName INTEGER",
            0)
        driver.execute(null, "ALTER TABLE ConfigurationDb ADD COLUMN enableAuthV2 INTEGER", 0)
        driver.execute(null, "ALTER TABLE ConfigurationDb ADD COLUMN enableAuthV2Noti INTEGER", 0)
        driver.execute(null, "ALTER TABLE ConfigurationDb ADD COLUMN enableAuthTime INTEGER", 0)
        driver.execute(null, "ALTER TABLE ConfigurationDb ADD COLUMN hybrid INTEGER", 0)
        driver.execute(null, "ALTER TABLE ConfigurationDb ADD COLUMN openAuto INTEGER", 0)
        driver.execute(null,
            "ALTER TABLE ConfigurationDb ADD COLUMN proximityLevelToAutoActivateCredential INTEGER",
            0)
        driver.execute(null, "ALTER TABLE ConfigurationDb ADD COLUMN tapIn INTEGER", 0)
        driver.execute(null, "ALTER TABLE ConfigurationDb ADD COLUMN tapOut INTEGER", 0)
        driver.execute(null, "ALTER TABLE ConfigurationDb ADD COLUMN appVersion TEXT", 0)
        driver.execute(null, "ALTER TABLE ConfigurationDb ADD COLUMN appBuildNumber TEXT", 0)
        driver.execute(null,
            "ALTER TABLE OrganizationDb ADD COLUMN allowNumberOfAppleAccessPhones INTEGER", 0)
        driver.execute(null,
            "ALTER TABLE OrganizationDb ADD COLUMN allowNumberOfAppleAccessWatches INTEGER", 0)
        // Drops a SensorDb column that create does not make.
        driver.execute(null, "ALTER TABLE SensorDb DROP COLUMN wifiFirmware", 0)
        driver.execute(null, "ALTER TABLE BuildingAccessDb ADD COLUMN isDefault INTEGER", 0)
        driver.execute(null,
            "ALTER TABLE BuildingAccessDb ADD COLUMN disableAppleAccessAfterExporting INTEGER", 0)
        driver.execute(null, "ALTER TABLE BuildingAccessDb ADD COLUMN cardURLDisplay TEXT", 0)
        driver.execute(null, "ALTER TABLE BuildingAccessDb ADD COLUMN licenseType TEXT", 0)
        driver.execute(null, "ALTER TABLE LogDb ADD COLUMN isDebugLogEnabled INTEGER", 0)
        driver.execute(null, "ALTER TABLE LogDb ADD COLUMN writeLogEnabled INTEGER", 0)
        driver.execute(null, "ALTER TABLE LogDb ADD COLUMN showThreadInfo INTEGER", 0)
        driver.execute(null, "ALTER TABLE LogDb ADD COLUMN logLevel INTEGER", 0)
        // json is dropped after the four LogDb additions, leaving only columns that create also
        // makes.
        driver.execute(null, "ALTER TABLE LogDb DROP COLUMN json", 0)
        // HceDESFireDataDb is rebuilt empty with create's definition.
        driver.execute(null, "DROP TABLE IF EXISTS HceDESFireDataDb", 0)
        driver.execute(null, """
            |CREATE TABLE HceDESFireDataDb (
            |    id TEXT PRIMARY KEY,
            |    accessibleCredentialSystemIds TEXT,
            |    gmak TEXT,
            |    credential TEXT,
            |    lastSync INTEGER
            |)
            """.trimMargin(), 0)
        // Appended in the same order as the last five columns of EventReportDb in create.
        driver.execute(null, "ALTER TABLE EventReportDb ADD COLUMN domain TEXT", 0)
        driver.execute(null, "ALTER TABLE EventReportDb ADD COLUMN orgId TEXT", 0)
        driver.execute(null, "ALTER TABLE EventReportDb ADD COLUMN sensorDesc TEXT", 0)
        driver.execute(null, "ALTER TABLE EventReportDb ADD COLUMN deviceAccess TEXT", 0)
        driver.execute(null, "ALTER TABLE EventReportDb ADD COLUMN deviceId TEXT", 0)
        // LastSessionDb is rebuilt empty, discarding its old rows.
        driver.execute(null, "DROP TABLE IF EXISTS LastSessionDb", 0)
        driver.execute(null, """
            |CREATE TABLE LastSessionDb (
            |    id TEXT PRIMARY KEY,
            |    logLevel INTEGER
            |)
            """.trimMargin(), 0)
        // Completes the AppStateDb made in step 3, giving it create's three columns in create's
        // order.
        driver.execute(null, "ALTER TABLE AppStateDb ADD COLUMN lastRetrieveTime INTEGER", 0)
        driver.execute(null,
            "ALTER TABLE AccessRuleDb ADD COLUMN openWhenDeviceUnlockOnly INTEGER", 0)
        driver.execute(null, "ALTER TABLE PasscodeDb ADD COLUMN wrongCount INTEGER", 0)
      }

      // Step 5 to 6 only adds columns. Each one sits last in its table in create, in this same
      // order, so upgraded and new tables match.
      if (oldVersion <= 5 && newVersion > 5) {
        driver.execute(null, "ALTER TABLE ServerApiContextDb ADD COLUMN apiUrl TEXT", 0)
        driver.execute(null, "ALTER TABLE UserDb ADD COLUMN resetSabre INTEGER", 0)
        driver.execute(null, "ALTER TABLE UserDb ADD COLUMN safetrustAdvanceUser INTEGER", 0)
        driver.execute(null, "ALTER TABLE UserDb ADD COLUMN hasSafetrustAdminRoles INTEGER", 0)
        driver.execute(null, "ALTER TABLE OrganizationDb ADD COLUMN allowChangeAvatar INTEGER", 0)
        driver.execute(null, "ALTER TABLE OrganizationDb ADD COLUMN isRequiredOtpFor2fa INTEGER", 0)
        driver.execute(null,
            "ALTER TABLE SensorDb ADD COLUMN allowEmergencyKeypadAccess INTEGER", 0)
      }

      // Step 6 to 7 replaces WalletTrackingEventDb with create's definition, so any rows stored in
      // it earlier are dropped.
      if (oldVersion <= 6 && newVersion > 6) {
        driver.execute(null, "DROP TABLE IF EXISTS WalletTrackingEventDb", 0)
        driver.execute(null, """
            |CREATE TABLE WalletTrackingEventDb (
            |    -- common fields
            |    id TEXT PRIMARY KEY,
            |    userId TEXT,
            |    requestTime INTEGER,
            |    eventTime INTEGER,
            |    updatedTime INTEGER,
            |    numberOfCalls INTEGER,
            |    numberOfFailedAttempts INTEGER,
            |    eventResult INTEGER,
            |    errorCode TEXT,
            |    errorDescription TEXT,
            |    tag TEXT,
            |    eventType INTEGER,
            |    appVersion TEXT,
            |    extraInformation TEXT, -- as json string
            |
            |    --ble fields
            |    commandHexStr TEXT,
            |    sensorName TEXT,
            |    sensorSerial TEXT,
            |    dataLength INTEGER,
            |    sensorType INTEGER,
            |    averageTime INTEGER,
            |    sensorRssi INTEGER,
            |
            |    -- api fields
            |    requestUrl TEXT,
            |    method TEXT,
            |    data TEXT
            |)
            """.trimMargin(), 0)
      }
    }
  }
}
