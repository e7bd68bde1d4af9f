/*
 * Moves data kept by the old app into this core's local storage and marks the move as done.
 * migrateXamarinToNewCore first asks needMigrate whether the stored database version has a zero
 * minor part. It then runs the v1 and the v2 migration through hooks on the database object, and
 * finally raises the minor version by one. For v1 data, parseV1 splits flat key/value pairs into
 * configuration and model entries, turns each JSON value into an entity with one of the many parse
 * functions, and stores the results through LocalRepoBase.set. Most parsers default a missing ID
 * to "ID" and map stored enum numbers straight through entries[...] as ordinals.
 */
package com.beldeto.swdk.domain.services.implementations

import com.beldeto.swdk.auth.v2.services.utils.thirdparty.soywiz.krypto.AES
import com.beldeto.swdk.auth.v2.services.utils.thirdparty.soywiz.krypto.Padding
import com.beldeto.swdk.auth.v2.services.utils.thirdparty.soywiz.krypto.encoding.fromBase64
import com.beldeto.swdk.base.AppMode
import com.beldeto.swdk.database.contracts.IDatabase
import com.beldeto.swdk.domain.base.DomainBase
import com.beldeto.swdk.domain.entities.user.User
import com.beldeto.swdk.domain.services.contracts.IXamarinDb
import com.beldeto.swdk.infrastructure.database.DatabaseHelper
import com.beldeto.swdk.utils.logs.Log
import kotlinx.serialization.json.Json
import com.beldeto.swdk.domain.entities.configuration.ConfigurationInfo
import com.beldeto.swdk.infrastructure.caching.CacheEntity
import com.beldeto.swdk.infrastructure.caching.CacheHelper
import com.beldeto.swdk.infrastructure.database.helper.DbUtil
import com.beldeto.swdk.sharing.mapper.MapperManager
import com.beldeto.swdk.domain.entities.authentication.Account
import com.beldeto.swdk.domain.entities.authentication.AccountDetail
import com.beldeto.swdk.domain.entities.authentication.credentials.UserCredential
import com.beldeto.swdk.domain.entities.authentication.enums.LoginType
import com.beldeto.swdk.domain.entities.building.AccessRule
import com.beldeto.swdk.domain.entities.building.ActivationMethod
import com.beldeto.swdk.domain.entities.credential.system.CardFormat
import com.beldeto.swdk.domain.entities.credential.system.CardType
import com.beldeto.swdk.domain.entities.event.reporting.AccessRuleActions
import com.beldeto.swdk.domain.entities.geofencing.GeoFencing
import com.beldeto.swdk.domain.entities.geofencing.GeoFencingType
import com.beldeto.swdk.domain.entities.geofencing.LatLng
import com.beldeto.swdk.domain.entities.user.FullName
import com.beldeto.swdk.infrastructure.extension.JsonObjectExt.Companion.getBool
import com.beldeto.swdk.infrastructure.extension.JsonObjectExt.Companion.getDouble
import com.beldeto.swdk.infrastructure.extension.JsonObjectExt.Companion.getInt
import com.beldeto.swdk.infrastructure.extension.JsonObjectExt.Companion.getLong
import com.beldeto.swdk.infrastructure.extension.JsonObjectExt.Companion.getStr
import com.beldeto.swdk.infrastructure.extension.JsonObjectExt.Companion.toObj
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.jsonArray
import com.beldeto.swdk.domain.entities.deviceinfo.CoreDevice
import com.beldeto.swdk.domain.entities.deviceinfo.DeviceAdditionInfo
import com.beldeto.swdk.domain.entities.deviceinfo.DeviceInfo
import com.beldeto.swdk.domain.entities.user.Contact
import com.beldeto.swdk.domain.entities.walletsetting.CredentialSetting
import com.beldeto.swdk.domain.entities.walletsetting.EditableItem
import com.beldeto.swdk.domain.entities.walletsetting.enums.AccessFeedbackEnum
import com.beldeto.swdk.domain.entities.walletsetting.enums.AuthModeEnum
import com.beldeto.swdk.infrastructure.extension.JsonObjectExt
import com.beldeto.swdk.sharing.mapper.extensions.orZero
import com.beldeto.swdk.domain.entities.building.IdentitySystem
import com.beldeto.swdk.domain.entities.building.Range
import com.beldeto.swdk.domain.entities.common.Address
import com.beldeto.swdk.domain.entities.common.LicenseAgreement
import com.beldeto.swdk.domain.entities.common.enums.IdentitySystemType
import com.beldeto.swdk.domain.entities.common.enums.RelayLockType
import com.beldeto.swdk.domain.entities.company.AcceptanceStatus
import com.beldeto.swdk.domain.entities.company.Organization
import com.beldeto.swdk.domain.entities.company.OrganizationCustom
import com.beldeto.swdk.domain.entities.company.UniversalIdentity
import com.beldeto.swdk.domain.entities.configuration.Passcode
import com.beldeto.swdk.domain.entities.configuration.enums.LeashingPower
import com.beldeto.swdk.domain.entities.user.UserDeviceStatus
import com.beldeto.swdk.domain.entities.user.enums.UserRole
import com.beldeto.swdk.domain.entities.walletsetting.WalletSetting
import kotlinx.serialization.json.JsonElement
import com.beldeto.swdk.domain.entities.common.ServerApiContext
import com.beldeto.swdk.domain.repository.local.LocalRepoBase
import kotlinx.datetime.Instant
import com.beldeto.swdk.domain.entities.authentication.enums.LicenseStatus
import com.beldeto.swdk.domain.entities.credential.Credential
import com.beldeto.swdk.domain.entities.credential.CredentialCustom
import com.beldeto.swdk.domain.entities.credential.enums.TransportChannel
import com.beldeto.swdk.domain.entities.credential.system.CredentialSystem
import com.beldeto.swdk.domain.entities.credential.system.CredentialSystemMifare
import kotlinx.serialization.json.intOrNull
import kotlinx.serialization.json.jsonPrimitive

/**
 * Keeps the app mode in mode, which saveUserConfigs checks before writing. Besides the interface
 * overrides, decrypt, parseV1, parseCredentialSystem and parseCredential are public; the remaining
 * parse functions are private.
 */
internal class XamarinDbImpl(appMode: AppMode) : DomainBase(), IXamarinDb {

    /**
     * All parsing goes through parseToJsonElement on this instance, and fields are then picked out
     * by key with the JsonObjectExt helpers, so the serializer itself decodes no class.
     */
    private val serializer = Json {
        ignoreUnknownKeys = true
    }
    /**
     * Read once when the object is built, so it holds whatever DatabaseHelper.instance.database
     * returns at that moment; both migration hooks are called on it.
     */
    private val db = DatabaseHelper.instance.database
    /**
     * Reverses a Base64 plus AES-CBC encoding with PKCS7 padding and returns the text, using
     * cipherKey as the key and a new 16-byte array as the IV. Null or empty input gives "", and so
     * does every failure (bad Base64, wrong key length, bad padding). Failures are only logged, so
     * callers cannot tell a failed decrypt from empty plaintext.
     */
    fun decrypt(cipherKey: ByteArray, input: String?): String {
        try {
            if (input.isNullOrEmpty()) return ""
            // fromBase64 may throw on malformed text; the catch below turns that into the same
            // empty result.
            val bytesEnc = input.fromBase64()
            val parts = AES.decryptAesCbc(
                bytesEnc,
                cipherKey,
                ByteArray(16),
                padding = Padding.PKCS7Padding
            )
            // decodeToString reads the bytes as UTF-8 and replaces malformed sequences instead of
            // throwing. A wrong key that still passes the padding check therefore yields garbled
            // text rather than an error.
            return parts.decodeToString()
        } catch (ex: Exception) {
            Log.e(this, "decrypt -> error = $ex")
            return ""
        }
    }

    /**
     * Returns the value of the first pair whose key contains predict anywhere, so input order
     * decides between keys such as "User" and "ActiveUser". Gives null when nothing matches or the
     * matched value is null.
     */
    private fun List<Pair<String, String?>>.getValue(predict: String): String? {
        return this.firstOrNull { it.first.contains(predict) }?.second
    }

    /**
     * Resolves a list of ids to the values of their entries. It finds the first key that starts
     * with "List" and ends with predict, for example "ListUser" holding "[3,7]". It strips the
     * brackets, splits on commas, and for each id returns the value of the first key containing
     * "User_3" or "User_7". Returns null only when no list key exists; ids with no matching entry
     * or a null value are dropped.
     */
    private fun List<Pair<String, String?>>.getValues(predict: String): List<String?>? {
        // predict goes into the pattern unescaped and only its end is anchored, so a key such as
        // "ListActiveUser" also fits "User"; the first fitting key in input order wins.
        val strinValues = this.firstOrNull { it.first.matches("^List.*${predict}$".toRegex()) }?.second
            ?: return null
        // Removes every square bracket, not just the outer pair, before the split.
        val listParts = strinValues.replace("[\\[\\]]".toRegex(), "")
        return listParts.split(",").mapNotNull {
            // The negative lookahead stops a partial id from matching: "User_3" matches the key
            // "Models.User_3" but not "Models.User_37" or "Models.User_3-x". Any text may come
            // before the match.
            val idKey = Regex(Regex.escape(predict + "_" + it) + "(?![\\w-])")
            this.firstOrNull { p -> idKey.containsMatchIn(p.first) }?.second
        }
    }

    /**
     * Hands the v1 database object the key, this and the caller's callback; any exception escapes
     * to migrateXamarinToNewCore, which logs it.
     */
    private suspend fun migrateV1ToNewCore(
        cipherKey: String,
        userCallback: suspend (List<User>?) -> Unit
    ) {
        db.getXamarinDbv1 { it.migrateV1ToNewCoreAction(cipherKey, this, userCallback) }
    }

    /**
     * Runs the v2 migration on the database object and returns true whenever no exception is
     * thrown, so a failure shows up only as an exception.
     */
    private suspend fun migrateV2ToNewCore(cipherKey: String): Boolean {
        db.getXamarinDbv2 { it.migrateV2ToNewCore(cipherKey, this) }
        return true
    }

    /**
     * Returns false only when needMigrate says no migration is needed. Otherwise it returns true,
     * even when the version check throws, unless updateMinorDbVersion throws. The v1 step runs
     * before v2, each in its own try, so a failing v1 does not stop v2, and neither failure stops
     * the version bump.
     */
    override suspend fun migrateXamarinToNewCore(
        cipherKey: String,
        needMigrateV1: Boolean,
        needMigrateV2: Boolean,
        userCallback: suspend (List<User>?) -> Unit
    ): Boolean {
        Log.v(this, "migrateXamarinToNewCore")
        try {
            if (!needMigrate())
                return false
        } catch (ex: Exception) {
            // A failed version check is logged and treated as needing migration, so the requested
            // steps still run.
            Log.e(this, "AppVersionMigrateFailed - Check version failed: ${ex.stackTraceToString()}")
        }

        if (needMigrateV1) {
            try {
                migrateV1ToNewCore(cipherKey, userCallback)
                Log.d(this, "migrate v1 done =======")
            } catch (ex: Exception) {
                Log.e(this, "AppVersionMigrateFailed - Migrate v1 Failed: ${ex.stackTraceToString()}")
            }
        }
        if (needMigrateV2) {
            try {
                migrateV2ToNewCore(cipherKey)
                Log.d(this, "migrate v2 done =======")
            } catch (ex: Exception) {
                Log.e(this, "AppVersionMigrateFailed - Migrate v2 Failed: ${ex.stackTraceToString()}")
            }
        }
        // Runs even when both flags are false or both steps failed. With a stored version of
        // "1.0.0" this makes "1.1.0", after which needMigrate returns false and later calls stop
        // at the check above. If no configuration is stored, updateMinorDbVersion returns without
        // change and the next call migrates again.
        updateMinorDbVersion(1)
        return true
    }

    // Reads the stored configuration from the cache or the database and
    // reports whether the minor part of its database version is zero.
    override suspend fun needMigrate(): Boolean {
        // The configuration is a single record stored under this key; updateMinorDbVersion reads
        // the same one.
        val key = "ID"

        // Looks up the cache entry of ConfigurationInfo, creating and registering it when missing.
        fun configurationCache(): CacheEntity<ConfigurationInfo> {
            // The value is discarded; only the access itself happens, before CacheEntity.maps is
            // read.
            CacheHelper.instance
            val cacheName = ConfigurationInfo::class.qualifiedName ?: ""
            // The safe cast gives null when the stored entry is not a CacheEntity, and a new entry
            // is created in that case. The put below then registers the entry, or stores the same
            // one again.
            @Suppress("UNCHECKED_CAST")
            val cache = CacheEntity.maps[cacheName] as? CacheEntity<ConfigurationInfo>
                ?: CacheEntity(cacheName)
            CacheEntity.maps[cacheName] = cache
            return cache
        }

        // Cache first; the database is read only on a miss.
        var entity: ConfigurationInfo? = configurationCache().get(key)
        if (entity == null) {
            val databaseHelper = DatabaseHelper.instance
            // Without a database engine the base query for the type is used; otherwise the
            // engine's own get is used.
            val dbObject = if (databaseHelper.databaseEngine == null) {
                DbUtil.getBaseQuery(ConfigurationInfo::class)?.get(key)
            } else {
                databaseHelper.databaseEngine!!.get(ConfigurationInfo::class, key)
            }
            entity = dbObject?.let {
                MapperManager.getEntityToDbMapper<ConfigurationInfo>().fromDbToEntity(it)
            }
            // Only a found record is cached, so a missing configuration means every call queries
            // the database again.
            if (entity != null) {
                configurationCache().put(entity)
            }
        }
        // doAfterGet comes from DomainBase; its result is cast back and may be null.
        val info = doAfterGet(entity) as ConfigurationInfo?
        val dbVersion = info?.dBVersion ?: "1.0.0"
        val splitVersion = dbVersion.split(".")
        // A non-numeric part throws NumberFormatException, and a version without a dot throws on
        // version[1]. migrateXamarinToNewCore catches both and migrates anyway.
        val version = splitVersion.map { it.toInt() }
        // Only the minor part decides: "2.0.5" gives true and "1.1.0" gives false.
        val needMigrate = version[1] == 0
        Log.d(this, "needMigrate xamarin = $needMigrate")
        return needMigrate
    }


    /**
     * Reads the "$values" array of an AccessRules object into rules. Null input or a missing array
     * gives null, and array items that are not objects are skipped.
     */
    private fun parseAccessRules(
        jsonObject: JsonObject?,
    ): List<AccessRule>? {
        if (jsonObject == null) return null

        // The "$values" key is typically used by JSON.NET for serialized collections.
        val valuesElement = jsonObject["\$values"]
        return valuesElement
            ?.jsonArray
            ?.mapNotNull {
                it.toObj()?.let { obj ->
                    AccessRule().apply {
                        // A missing ID becomes the literal "ID", as in the other parsers here.
                        id = obj.getStr("ID") ?: "ID"
                        pushToOpen = obj.getBool("PushToOpen")
                        openWhenDeviceUnlockOnly = obj.getBool("OpenWhenDeviceUnlockOnly")
                        credentialId = obj.getStr("BuildingAccessKey")
                        credentialSystemId = obj.getStr("BuildingSystemKey")
                        identitySystemId = obj.getStr("CardSystemKey")
                        tag = obj.getStr("Tag")
                        type = obj.getStr("Type")
                        timeSpan = obj.getStr("TimeSpan")
                        // Actions is set only when its object is present; missing flags inside it
                        // become false.
                        actions = obj["Actions"]?.toObj()?.let {
                            AccessRuleActions(
                                it.getBool("Enabled") ?: false,
                                it.getBool("RequireDeviceBio") ?: false
                            )
                        }
                        // The stored number is used as an ordinal, so 0 is the first
                        // ActivationMethod entry. A missing number gives None, while a number
                        // outside the entries throws and aborts the whole parse.
                        activationMethod = obj.getInt("ActivationMethod")?.let {
                            ActivationMethod.entries[it]
                        } ?: ActivationMethod.None
                        // Boundary points come from BoundaryPoints.$values and the center from
                        // CenterPoint. A point missing Lat or Lng gets 0.0 for it, Radius stays
                        // null when absent, and Type defaults to Boundary.
                        geoFencing = obj["Geofencing"]?.toObj()?.let {
                            GeoFencing(
                                it["BoundaryPoints"]?.toObj()?.get("\$values")?.jsonArray?.let { b ->
                                    b.mapNotNull {
                                        it.toObj()?.let { p ->
                                            LatLng(
                                                p.getDouble("Lat") ?: 0.0,
                                                p.getDouble("Lng") ?: 0.0
                                            )
                                        }
                                    }
                                },
                                it["CenterPoint"]?.toObj()?.let {
                                    LatLng(
                                        it.getDouble("Lat") ?: 0.0,
                                        it.getDouble("Lng") ?: 0.0
                                    )
                                },
                                it.getDouble("Radius"),
                                it.getInt("Type")?.let { t ->
                                    GeoFencingType.entries[t]
                                } ?: GeoFencingType.Boundary
                            )
                        }
                    }
                }
            }
    }


    /**
     * Parses the Account JSON text; a value that is not an object gives null. Detail (with its
     * nested FullName) and Credential are optional sub-objects.
     */
    private fun parseAccount(data: String) = serializer.parseToJsonElement(data)
        .toObj()
        ?.let {
            val detail = it.get("Detail")?.toObj()
            val fullName = detail?.get("FullName")?.toObj()
            val credential = it.get("Credential")?.toObj()
            Account().apply {
                id = (it.getStr("ID")) ?: "ID"
                userName = it.getStr("UserName")
                passwordDefine = it.getBool("PasswordDefine")
                pin = it.getStr("Pin")
                // RegistrationKey is read as a number and stored as its decimal text, or null.
                registrationKey = it.getLong("RegistrationKey")?.toString()
                acceptedPrivacyPolicy = it.getStr("AcceptedPrivacyPolicy")
                privacyVersion = it.getStr("PrivacyVersion")
                activateOneTime = it.getBool("ActivateOneTime") ?: false
                // this@apply is needed because the local val detail above shadows the property of
                // the same name, so a plain name would refer to the local. The same holds for
                // credential below.
                this@apply.detail = AccountDetail(
                    companyKey = detail?.getLong("CompanyID"),
                    fullName = fullName?.let { names ->
                        FullName(
                            names.getStr("First"),
                            names.getStr("Middle"),
                            names.getStr("Last"),
                            names.getStr("Salutation")
                        )
                    }
                )
                this@apply.credential = credential?.let { userCred ->
                    UserCredential().apply {
                        id = userCred.getStr("ID") ?: "ID"
                        isValid = userCred.getBool("IsValid") ?: false
                        token = userCred.getStr("AccountToken")
                        orgToken = userCred.getStr("Token")
                        // A missing LoginType falls back to index 5 of the entries. Any stored
                        // number is used as an ordinal and throws when out of range.
                        type =
                            LoginType.entries.toTypedArray()[userCred.getInt("LoginType") ?: 5]
                    }
                }
            }
        }


    /**
     * Returns the ActiveUserID number as text. When the key is missing, toString on null yields
     * "null", which matches no user unless its ID is that text.
     */
    private fun parseActiveUserId(data: String) = serializer.parseToJsonElement(data)
        .toObj()
        ?.let { it.getInt("ActiveUserID").toString() }

    /**
     * Type is matched by the enum's value field, not its ordinal, so an unknown number leaves type
     * null instead of throwing.
     */
    private fun parseCardType(data: String): CardType? {
        return serializer
            .parseToJsonElement(data)
            .toObj()
            ?.let {
                CardType().apply {
                    id = it.getStr("ID") ?: "ID"
                    cardURL = it.getStr("CardURL")
                    name = it.getStr("Name")
                    type = CardType.Types.entries.find { type ->
                        type.value == it.getInt("Type")
                    }
                    status = it.getBool("Status")
                    cardFormats = parseCardFormats(it["CardFormats"]?.toObj())
                }
            }
    }

    /**
     * Uses the same $values layout as access rules; CardTypeID and Version stay null when absent.
     */
    private fun parseCardFormats(
        jsonObject: JsonObject?
    ): List<CardFormat>? {
        if (jsonObject == null) return null

        // The "$values" key is typically used by JSON.NET for serialized collections.
        val valuesElement = jsonObject["\$values"]
        return valuesElement
            ?.jsonArray
            ?.mapNotNull {
                it.toObj()?.let { obj ->
                    CardFormat().apply {
                        id = obj.getStr("ID") ?: "ID"
                        cardTypeKey = obj.getLong("CardTypeID")
                        cardRange = obj.getStr("CardRange")
                        cardURL = obj.getStr("CardURL")
                        fullName = obj.getStr("FullName")
                        facility = obj.getStr("Facility")
                        modifier = obj.getStr("Modifier")
                        name = obj.getStr("Name")
                        status = obj.getBool("Status")
                        type = obj.getStr("Type")
                        version = obj.getInt("Version")
                    }
                }
            }
    }

    /**
     * Builds the configuration from values whose keys have lost their "Configuration." prefix and
     * which may still carry quotes. Boolean, int and string fields go through the helpers below,
     * which strip quotes. The other numeric fields are parsed from the raw text, so a quoted
     * number there falls back to its default (ReopenDoor 2.0, BleConnectionTimeout 20000,
     * BleFailedAttempts 3, BleLeashingMaxConnections 5, LeashingV3Interval 600).
     */
    private fun parseConfiguration(data: Map<String, String>): ConfigurationInfo {
        val info = ConfigurationInfo(
            leashing = toBoolOrTrue(data["LeashingMode"]),
            leashingUUID = stripQuote(data["LeashingUUID"]),
            shake = toBoolOrFalse(data["ShakeBackground"]),
            accessFeedback = toIntOrZero(data["BackgroundAcessFeedback"]),
            antiPassBack = data["ReopenDoor"]?.toDoubleOrNull() ?: 2.0,
            bleConnectionTimeoutMs = data["BleConnectionTimeout"]?.toLongOrNull() ?: 20_000,
            bleFailedAttemps = data["BleFailedAttempts"]?.toIntOrNull() ?: 3,
            dBVersion = stripQuote(data["DBVersion"]),
            beaconUUID = stripQuote(data["BeaconUUID"]),
            apiUrl = stripQuote(data["ApiUrl"]),
            serverUrl = stripQuote(data["ServerUrl"]),
            endpointVersion = stripQuote(data["EndpointVersion"]),
            showNotificationForMesh = toBoolOrFalse(data["ShowNotificationForHelper"]),
            autoStartBaseOnLocation = toBoolOrFalse(data["AutoStartBaseOnLocation"]),
            bleLeashingMaxConnections = data["BleLeashingMaxConnections"]?.toIntOrNull() ?: 5,
            leashingV3Interval = data["LeashingV3Interval"]?.toLongOrNull() ?: 600,
        ).apply {
            // Leashing power goes through its setter and defaults to 0. The proximity level and
            // the tap values are set only when they parse; otherwise the object's own defaults
            // stay.
            setLeashingPower(toIntOrZero(data["LeashingModePower"]))
            shouldShowTutorial = toBoolOrFalse(data["ShouldShowTutorial"])
            developerMode = toBoolOrFalse(data["DeveloperMode"])
            analyticLog = toBoolOrFalse(data["analyticLog"])
            localPushNotification = toBoolOrFalse(data["LocalPushNotification"])
            data["ProximityLevelToAutoActivateCredential"]?.toIntOrNull()?.let { setProximityLevelToAutoActivateCredential(it) }
            data["TapIn"]?.toIntOrNull()?.let { tapIn = it }
            data["TapOut"]?.toIntOrNull()?.let { tapOut = it }
            // These flags become true when missing or not exactly "true" or "false"; the
            // toBoolOrFalse flags become false in that case.
            enableUniversalCredential = toBoolOrTrue(data["EnableUniversalCredential"])
            advertiseSapLocalName = toBoolOrTrue(data["AdvertiseSapLocalName"])
            enableAuthV2 = toBoolOrTrue(data["EnableAuthV2"])
            enableAuthTime = toBoolOrFalse(data["EnableAuthTime"])
            enableAuthV2Noti = toBoolOrTrue(data["EnableAuthV2Noti"])
        }
        return info
    }


    /**
     * Parses a contact from JSON; a value that is not an object gives null. deviceInfo is always
     * left null.
     */
    private fun parseContact(data: String): Contact? {
        val obj = serializer.parseToJsonElement(data).toObj() ?: return null

        return Contact().apply {
            id = obj.getStr("ID") ?: "ID"
            languages = obj.getStr("Languages")
            workingHours = obj.getStr("WorkingHours")
            accountId = obj.getStr("AccountID")
            address = obj.getStr("Address")
            autoAllocateLicenses = obj.getInt("AutoAllocateLicenses")
            isUniversalUser = obj.getBool("IsUniversalUser")
            countryId = obj.getLong("CountryID")
            deviceInfo = null
            email = obj.getStr("Email")
            facebookId = obj.getStr("FaceBookID")
            fullName = obj["FullName"]?.let { it.toObj() }?.let { objOfFullName ->
                FullName(
                    objOfFullName.getStr("First"),
                    objOfFullName.getStr("Middle"),
                    objOfFullName.getStr("Last"),
                    objOfFullName.getStr("Salutation")
                )
            }
            home = obj.getStr("Home")
            // lastSync becomes 0 when the time is missing or unreadable, while loginTime below
            // stays null in that case.
            lastSync = toMs(obj.getStr("LastSync")).orZero()
            linkedIn = obj.getStr("Linked_In")
            loginKey = obj.getLong("LoginKey")
            loginByPhoneAllowed = obj.getBool("LoginByPhoneAllowed")
            loginTime = toMs(obj.getStr("LoginTime"))
            office = obj.getStr("Office")
            phone = obj.getStr("Phone")
            phone2 = obj.getStr("Phone2")
            phoneSMS = obj.getBool("PhoneSMS")
            phone2SMS = obj.getBool("Phone2SMS")
            visualTemplateId = obj.getLong("VisualTemplateId")
            resetSabre = obj.getBool("ResetSabre")
            safetrustAppTester = obj.getBool("SafetrustAppTester") ?: false
            hasSafetrustAdminRoles = obj.getBool("HasSafetrustAdminRoles")
            salutation = obj.getStr("Salutation")
            skype = obj.getStr("Skype")
            userStatus = obj.getStr("UserStatus")
            username = obj.getStr("UserName")
            organizationId = obj.getStr("CompanyID")
        }
    }

    /**
     * A plain field copy; OperatingSystem feeds os.
     */
    private fun parseCoreDevice(data: String): CoreDevice? {
        val obj = serializer.parseToJsonElement(data).toObj() ?: return null
        return CoreDevice().apply {
            id = obj.getStr("ID") ?: "ID"
            status = obj.getStr("Status")
            token = obj.getStr("Token")
            name = obj.getStr("Name")
            hardware = obj.getStr("Hardware")
            os = obj.getStr("OperatingSystem")
            appVersion = obj.getStr("AppVersion")
            appPackageName = obj.getStr("AppPackageName")
        }
    }

    /**
     * Reads the upper-case credential-setting layout. The three keys are numbers stored as text,
     * each defaulting to "ID". Each editable item is set only when its sub-object exists, so
     * absent ones keep the object's defaults.
     */
    private fun parseCredentialSetting(data: String): CredentialSetting? {
        val obj = serializer.parseToJsonElement(data).toObj() ?: return null
        return CredentialSetting().apply {
            id = obj.getInt("BUILDING_ACCESS_KEY")?.toString() ?: "ID"
            buildingSystemKey = obj.getInt("BUILDING_SYSTEM_KEY")?.toString() ?: "ID"
            settingKey = obj.getInt("WALLET_SETTING_FOR_CREDENTIAL_KEY")?.toString() ?: "ID"
            obj["ACCESS_FEEDBACK"]?.let { it.toObj() }?.let {
                // FIELD_PERMISSION decides editability through parseEditable, so a missing
                // permission makes the item read-only.
                accessFeedback = EditableItem(
                    itemValue = AccessFeedbackEnum.get(it.getStr("ACCESS_FEEDBACK_VALUE") ?: ""),
                    isEditable = parseEditable(it.getStr("FIELD_PERMISSION").orEmpty())
                )
            }
            obj["SHAKE_TO_OPEN"]?.let { it.toObj() }?.let {
                shakeToOpen = EditableItem(
                    itemValue = it.getBool("ENABLE") ?: false,
                    isEditable = parseEditable(it.getStr("FIELD_PERMISSION").orEmpty())
                )
            }
            obj["ANTI_PASSBACK"]?.let { it.toObj() }?.let {
                antiPassback = EditableItem(
                    itemValue = it.getDouble("ANTI_PASSBACK_VALUE") ?: 2.0,
                    isEditable = parseEditable(it.getStr("FIELD_PERMISSION").orEmpty())
                )
            }
            obj["ADD_TO_APPLE_WALLET"]?.let { it.toObj() }?.let {
                // Defaults to true when the sub-object exists without ENABLE; when the sub-object
                // is missing, the property is not touched.
                isEnableAddToAppleWallet = it.getBool("ENABLE") ?: true
            }
            obj["AUTO_AUTHENTICATE"]?.let { it.toObj() }?.let { autoAuthenticate ->
                val isEditable = parseEditable(autoAuthenticate.getStr("FIELD_PERMISSION").orEmpty())
                // The auth mode is taken from the first entry of the "$values" array
                autoAuthenticate["AUTO_AUTHENTICATE_VALUE"]
                    ?.let { it.toObj() }
                    ?.let { it["\$values"]?.jsonArray?.firstOrNull() }
                    ?.let { first ->
                        authMode = EditableItem(
                            itemValue = AuthModeEnum.get(first.toObj()
                                ?.let { it.getStr("VALUE") }
                                .orEmpty()
                            ),
                            isEditable = isEditable
                        )
                    }
            }
        }
    }

    /**
     * Dates are ISO instants converted to epoch milliseconds by toMs and stay null when missing or
     * unreadable; Info is kept only for its IpAddress.
     */
    private fun parseDeviceInfo(data: String): DeviceInfo? {
        val obj = serializer.parseToJsonElement(data).toObj() ?: return null

        return DeviceInfo().apply {
            id = obj.getStr("ID") ?: "ID"
            activateDate = toMs(obj.getStr("ActivateDate"))
            lastLoginDateTime = toMs(obj.getStr("LastLoginDateTime"))
            lastUsedDateTime = toMs(obj.getStr("LastUsedDateTime"))
            licenseKey = obj.getLong("LicenseKey")
            licenseUUID = obj.getStr("LicenseUUID")
            userId = obj.getLong("UserKey")
            coreDeviceId = obj.getLong("CoreDeviceKey")
            uuid = obj.getStr("Udid")
            type = obj.getStr("Type")
            status = obj.getStr("Status")
            touchIdRequired = obj.getStr("TouchIDRequired")
            lastLoginLocation = obj.getStr("LastLoginLocation")
            info = obj["Info"]?.let { it.toObj() }?.let {
                DeviceAdditionInfo(
                    ipAddress = it.getStr("IpAddress").orEmpty()
                )
            }
        }
    }

    /**
     * Case-sensitive: only the exact text "EDITABLE" gives true; "READONLY", "editable" and any
     * other value give false.
     */
    private fun parseEditable(data: String): Boolean = when (data) {
        "EDITABLE" -> true
        "READONLY" -> false
        else -> false
    }

    /**
     * Copies the identity system, its nested license agreement and three enums stored as ordinals.
     */
    private fun parseIdentitySystem(data: String): IdentitySystem? {
        val root = serializer.parseToJsonElement(data)
        val json = root.toObj() ?: return null

        return IdentitySystem().apply {
            id = json.getStr("ID")                                          ?: "ID"
            status = json.getBool("Status")
            companyId = json.getLong("CompanyID")
            hasVisualTemplate = json.getBool("HasVisualTemplate")
            activationDistance = json.getLong("ActivationDistance")
            displayName = json.getStr("DisplayName")
            guestAccessTTL = json.getLong("GuestAccessTTL")
            parentKey = json.getLong("ParentKey")
            primaryContactID = json.getLong("PrimaryContactID")
            provideAccessKey = json.getLong("ProvideAccessKey")
            secondaryContactID = json.getLong("SecondaryContactID")
            licenseAgreement = parseLicenseAgreement(json["LicenseAgreement"])
            licenseAgreementKey = json.getLong("LicenseAgreementKey")

            // SystemType and IdentitySystemType are both ordinals into IdentitySystemType and
            // default to BuildingSystem; RelayLockTrigger defaults to None. An ordinal outside the
            // entries throws.
            val systemTypeOrdinal = json.getInt("SystemType")
            val systemTypeEnum = systemTypeOrdinal?.let {
                IdentitySystemType.entries[it]
            } ?: IdentitySystemType.BuildingSystem
            systemType = systemTypeEnum

            val identityTypeOrdinal = json.getInt("IdentitySystemType")
            val identityTypeEnum = identityTypeOrdinal?.let {
                IdentitySystemType.entries[it]
            } ?: IdentitySystemType.BuildingSystem
            identitySystemType = identityTypeEnum

            val relayLockOrdinal = json.getInt("RelayLockTrigger")
            val relayLockEnum = relayLockOrdinal?.let {
                RelayLockType.entries[it]
            } ?: RelayLockType.None
            relayLockTrigger = relayLockEnum

            allowCustomerDeviceNumberAllocation = json.getBool("AllowCustomerDeviceNumberAllocation")
            domain = json.getStr("Domain")
        }
    }

    /**
     * Takes the element itself rather than text; null or a non-object gives null. Timestamp
     * becomes epoch milliseconds or null.
     */
    private fun parseLicenseAgreement(data: JsonElement?): LicenseAgreement? {
        val json = data?.let { it.toObj() } ?: return null
        return LicenseAgreement().apply {
            id = json.getStr("ID") ?: "ID"
            identitySystemId = json.getLong("BuildingSystemKey")
            agreement = json.getStr("Agreement")
            reApproveBuildingAccess = json.getBool("ReApproveBuildingAccess")
            timestamp = toMs(json.getStr("Timestamp"))
            type = json.getStr("Type")
        }
    }

    // region Organization ---------------------------------------------------

    private fun parseOrg(data: String): Organization? {
        // Parses an organization; the sub-objects are pulled out first, and each may be absent.
        val root = serializer.parseToJsonElement(data)
        val json = root.toObj() ?: return null

        val addressJson = json["Address"]?.let { it.toObj() }
        val statusJson  = json["UserDeviceStatus"]?.let { it.toObj() }
        val customJson  = json["Custom"]?.let { it.toObj() }
        val rangeJson   = json["CardRange"]?.let { it.toObj() }

        return Organization().apply {
            id = json.getStr("ID") ?: "ID"
            status = json.getStr("Status")
            domain = json.getStr("Domain")
            primaryContactId = json.getLong("PrimaryContactID")
            authenticationRequired = json.getBool("iAuthenticationRequired")
            // Address is null when its object is missing; inside it every field may be null.
            address = addressJson?.let { aj ->
                Address(
                    address = aj.getStr("Address1"),
                    address2 = aj.getStr("Address2"),
                    city = aj.getStr("City"),
                    countryKey = aj.getLong("CountryKey"),
                    postcode = aj.getStr("Postcode"),
                    state = aj.getStr("State")
                )
            }
            basicAuthAllowed = json.getBool("BasicAuthAllowed") ?: false
            certAuthAllowed = json.getBool("CertAuthAllowed") ?: false
            googleOAuth2Allowed = json.getBool("GoogleOAuth2Allowed") ?: false
            samlOAuth2Allowed = json.getBool("SamlOAuth2Allowed") ?: false
            deleteAllowed = json.getBool("DeleteAllow")
            isVendor = json.getBool("IsVendor")
            duns = json.getStr("DUNS")
            logoUrl = json.getStr("LogoUrl")
            // Falls back to NameEncoded, taken as stored with no decoding, when Name is absent.
            name = json.getStr("Name")
                ?: json.getStr("NameEncoded")
            type = json.getStr("Type")
            version = json.getStr("Version")
            firmwareUpdateType = json.getStr("FirmwareUpdateType")
            allowAllocateLicenses = json.getLong("AllowAllocateLicenses")
            // AcceptanceStatus and UniversalIdentity are ordinals with the defaults None and
            // Disable; out-of-range numbers throw.
            userAcceptanceStatus = json.getInt("UserAcceptanceStatus")
                    ?.let { AcceptanceStatus.entries[it] }
                    ?: AcceptanceStatus.None
            orgUniversalIdentity = json.getInt("OrgUniversalIdentity")
                    ?.let { UniversalIdentity.entries[it] }
                    ?: UniversalIdentity.Disable
            // UserRoles is a bit value passed to UserRole.fromBit, with General when missing.
            userRoles = json.getInt("UserRoles")?.let { UserRole.fromBit(it) } ?: UserRole.General
            userDeviceStatus = statusJson?.let { sj ->
                    UserDeviceStatus(
                        hasReachedLimit = sj.getBool("HasReachedLimit"),
                        maxNumberDevice = sj.getInt("MaxNumberDevice")
                    )
                }
            isSupportVirtualWallet = json.getBool("IsSupportVirtualWallet")
            isUniversalOrg = json.getBool("IsUniversalOrg") ?: false
            // A custom value is always set, even with no "Custom" object. In that case offlineLimitHrs
            // is null.
            custom = OrganizationCustom(
                    offlineLimitHrs = customJson?.let { cj -> cj.getLong("LimitOffine") }
                )
            // The range is always set: a missing CardRange, Min or Max each gives 0.
            cardRange = Range(
                    min = rangeJson?.let { rj -> rj.getLong("Min") } ?: 0L,
                    max = rangeJson?.let { rj -> rj.getLong("Max") } ?: 0L
                )
        }
    }

    // endregion

    // region Passcode -------------------------------------------------------

    private fun parsePasscode(data: Map<String, String>): Passcode =
        Passcode().apply {
            // Keys arrive without the "Configuration.Passcode." prefix. Flags default to false and
            // numbers to 0, and quotes are stripped before parsing, so a length stored as 4 in
            // quotes gives 4.
            enabled = toBoolOrFalse(data["Enabled"])
            length = toLongOrZero(data["Length"])
            minuteTimeout = toLongOrZero(data["MinuteTimeout"])
            secret = stripQuote(data["Secret"])
            touchIdAllowed = toBoolOrFalse(data["TouchIDAllowed"])
            timeoutAfter = toLongOrZero(data["TimeoutAfter"])
        }

    // endregion

    // region User -----------------------------------------------------------

    private fun parseUser(data: String): User? {
        // Parses a user; a value that is not an object gives null.
        val root = serializer.parseToJsonElement(data)
        val json = root.toObj() ?: return null

        // Logs the key set and the full-name object at debug level.
        Log.d(this,"parseUser -> json keys = ${json.keys}")
        val fullNameJson = json["FullName"]?.let { it.toObj() }
        Log.d(this,"parseUser -> fullName = $fullNameJson")

        return User().apply {
            id = json.getStr("ID") ?: "ID"
            countryId = json.getLong("CountryID")
            username = json.getStr("UserName")
            accountId = json.getStr("AccountID")
            address = json.getStr("Address")
            avatarUrl = json.getStr("AvatarUrl")
            autoAllocateLicenses = json.getInt("AutoAllocateLicenses")
            isUniversalUser = json.getBool("IsUniversalUser")

            // The Account element is written back to text and parsed again by parseAccount. When
            // the key is missing, the text is "null", which parses to a JSON null rather than an
            // object.
            account = parseAccount(
                    data = json["Account"].toString()
                )

            email = json.getStr("Email")
            facebookId = json.getStr("FaceBookID")
            fullName = fullNameJson?.let { fnJson ->
                    FullName(
                        firstName = fnJson.getStr("First"),
                        lastName = fnJson.getStr("Last"),
                        middleName = fnJson.getStr("Middle"),
                        salutation = fnJson.getStr("Salutation")
                    )
                }
            home = json.getStr("Home")
            // lastSync is 0 when missing or unreadable; loginTime below stays null.
            lastSync = toMs(json.getStr("LastSync")).orZero()
            linkedIn = json.getStr("Linked_In")
            loginKey = json.getLong("LoginKey")
            loginByPhoneAllowed = json.getBool("LoginByPhoneAllowed")
            loginTime = toMs(json.getStr("LoginTime"))
            office = json.getStr("Office")
            phone = json.getStr("Phone")
            phoneSMS = json.getBool("PhoneSMS")
            phone2 = json.getStr("Phone2")
            phone2SMS = json.getBool("Phone2SMS")
            visualTemplateId = json.getLong("VisualTemplateId")
            // Role is kept as the raw number, unlike the enum-mapped roles in parseOrg.
            role = json.getInt("Role")
            resetSabre = json.getBool("ResetSabre")
            safetrustAppTester = json.getBool("SafetrustAppTester") ?: false
            hasSafetrustAdminRoles = json.getBool("HasSafetrustAdminRoles")
            salutation = json.getStr("Salutation")
            skype = json.getStr("Skype")
            status = json.getStr("Status")
            userStatus = json.getStr("UserStatus")
            token = json.getStr("Token")
            userInfo = json.getStr("UserInfo")
            userInfo1 = json.getStr("UserInfo1")
            userInfo2 = json.getStr("UserInfo2")
            userInfo3 = json.getStr("UserInfo3")
            workingHours = json.getStr("WorkingHours")
            organizationId = json.getStr("CompanyID")
        }
    }

    // endregion

    // region WalletSetting --------------------------------------------------

    private fun parseWalletSetting(data: String): WalletSetting? {
        // Parses the wallet setting, whose id comes from UserId.
        val root = serializer.parseToJsonElement(data)
        val json = root.toObj() ?: return null

        return WalletSetting().apply {
            id = json.getStr("UserId") ?: "ID"
            // LeashingPower defaults to the number 2 before LeashingPower.get maps it, and stays
            // editable unless the flag says false.
            leashingPower = EditableItem(
                    itemValue = LeashingPower.get(
                        json.getInt("LeashingPower") ?: 2
                    ),
                    isEditable = json.getBool("IsLeashingPowerEditAble") ?: true
                )
            // Each editable item defaults to itemValue = false and isEditable = true, so absent settings
            // stay user-editable.
            autoStartNearSensor = EditableItem(
                    itemValue = json.getBool("IsAutoStartWalletNearSensor") ?: false,
                    isEditable = json.getBool("IsAutoStartWalletNearSensorEditAble") ?: true
                )
            addUniversalCredential = EditableItem(
                    itemValue = json.getBool("IsAddUniversalCredential") ?: false,
                    isEditable = json.getBool("IsAddUniversalCredentialEditAble") ?: true
                )
        }
    }

	/**
	 * Only saveUserConfigs checks this; saveUserData writes in every mode.
	 */
	internal val mode: AppMode = appMode

	// Entries keyed false hold configuration values, entries keyed true hold passcode values.
	// Both are stored in the cache and the database; nothing is stored in testing mode.
	private suspend fun saveUserConfigs(configs: Map<Boolean, List<Pair<String, String>>>) {
		// Both groups are parsed before the mode check, so malformed values still throw in testing
		// mode.
		var configurationInfo: ConfigurationInfo? = null
		if (configs[false] != null) {
			val conf = (configs[false])!!.associate {
				// replace removes "Configuration." wherever it occurs in the key, not only at the
				// start. When two keys end up the same, associate keeps the later one.
				it.first.replace("Configuration.", "") to it.second
			}
			configurationInfo = parseConfiguration(conf)
		}
		var passcode: Passcode? = null
		if (configs[true] != null) {
			val conf = (configs[true])!!.associate {
				// For passcode keys the longer prefix is removed, leaving names such as "Length"
				// or "Secret".
				it.first.replace("Configuration.Passcode.", "") to it.second
			}
			passcode = parsePasscode(conf)
		}
		if (mode == AppMode.Testing)
			return
		configurationInfo?.let {
			LocalRepoBase.set(it)
			// A server context is built from the saved configuration's server URL, leashing UUID
			// and API URL, and stored alongside it.
			val context = ServerApiContext(it.serverUrl, it.leashingUUID, "", it.apiUrl)
			LocalRepoBase.set(context)
		}
		passcode?.let {
			LocalRepoBase.set(it)
		}
	}

    /**
     * Removes every double quote, not only the outer ones, and turns null into empty text, so a
     * value stored as abc in quotes becomes abc.
     */
    private fun stripQuote(str: String?): String {
        return str?.replace("\"", "") ?: ""
    }

    /**
     * toBooleanStrictOrNull accepts only lower-case "true" and "false", so "True", "1" or a
     * missing value gives false.
     */
    private fun toBoolOrFalse(str: String?): Boolean {
        return stripQuote(str)?.toBooleanStrictOrNull() ?: false
    }

    /**
     * Uses the same strict parse with true as the fallback, so only the exact text "false" gives
     * false.
     */
    private fun toBoolOrTrue(str: String?): Boolean {
        return stripQuote(str)?.toBooleanStrictOrNull() ?: true
    }

    /**
     * Quotes are stripped before parsing; unparseable or missing text gives d.
     */
    private fun toDouble(str: String?, d: Double = 0.0): Double {
        return stripQuote(str)?.toDoubleOrNull() ?: d
    }

    /**
     * A missing or non-integer value such as "3.5" gives 0.
     */
    private fun toIntOrZero(str: String?): Int {
        return stripQuote(str)?.toIntOrNull() ?: 0
    }

    private fun toLongOrZero(str: String?): Long {
        return stripQuote(str)?.toLongOrNull() ?: 0L
    }

    /**
     * Parses an ISO-8601 instant with a zone or offset into epoch milliseconds. Null input or any
     * parse error gives null, and text without a zone counts as an error.
     */
    private fun toMs(str: String?): Long? {
        return try {
            if (str == null) null else Instant.parse(str).toEpochMilliseconds()
        } catch (e: Throwable) {
            null
        }
    }


    /**
     * Only the second part changes: with increment 1, "1.0.0" becomes "1.1.0" and "2.3" becomes
     * "2.4". A version with fewer than two parts, or with a non-numeric part, throws;
     * migrateXamarinToNewCore calls this outside any try.
     */
    override suspend fun updateMinorDbVersion(increment: Int) {
        // Loads the stored configuration (cache first, then database) and bumps the minor part of its version
        val entity = LocalRepoBase.get<ConfigurationInfo>("ID") ?: return
        val parts = entity.dBVersion.split(".").map { it.toInt() }.toMutableList()
        parts[1] += increment
        entity.dBVersion = parts.joinToString(".")
        LocalRepoBase.set(entity)
    }


    // region Parser
    /**
     * The old app's model entries: each type has a "List...<Type>" key naming its ids and one entry per
     * id. The users, their organizations, contacts, devices and settings are kept; the users are
     * returned, the active one marked.
     */
    private suspend fun saveUserData(data: List<Pair<String, String>>): List<User> {
        // Widens the pairs to nullable values so the list extensions above apply.
        val entries: List<Pair<String, String?>> = data
        // Resolves the ids listed for a type and parses each value; a missing list gives an empty
        // result. Malformed JSON in any value throws and stops all later saves.
        fun <T> parsed(type: String, parse: (String) -> T?): List<T> =
            entries.getValues(type)?.mapNotNull { it?.let(parse) }.orEmpty()
        // The first key containing "ActiveUser" supplies the active id; with none, no user is
        // marked.
        val activeUserId = entries.firstOrNull { it.first.contains("ActiveUser") }?.second?.let(::parseActiveUserId)
        // isActiveUser is set on every user, true only for the matching id, before anything is
        // stored.
        val users = parsed("User", ::parseUser).onEach { it.isActiveUser = it.id == activeUserId }
        users.forEach { LocalRepoBase.set(it) }
        // Each other type is stored in this order after the users; none of them is returned.
        parsed("Organization", ::parseOrg).forEach { LocalRepoBase.set(it) }
        parsed("Contact", ::parseContact).forEach { LocalRepoBase.set(it) }
        parsed("CoreDevice", ::parseCoreDevice).forEach { LocalRepoBase.set(it) }
        parsed("DeviceInfo", ::parseDeviceInfo).forEach { LocalRepoBase.set(it) }
        parsed("IdentitySystem", ::parseIdentitySystem).forEach { LocalRepoBase.set(it) }
        parsed("WalletSetting", ::parseWalletSetting).forEach { LocalRepoBase.set(it) }
        parsed("CredentialSetting", ::parseCredentialSetting).forEach { LocalRepoBase.set(it) }
        return users
    }

    /**
     * Splits the old app's flat key/value pairs. Keys containing "Configuration" form the
     * settings, and among the rest, keys containing "Models" form the model data; any other key is
     * ignored. Users are saved and handed to userCallback before any configuration is stored, and
     * the callback gets null when there are no model keys.
     */
    suspend fun parseV1(map: List<Pair<String, String>>, userCallback: suspend (List<User>?) -> Unit) {
        val group = map.groupBy { (key, _) -> key.contains("Configuration") }
        // These verbose logs print every key and value of each group.
        Log.v(this, "group -> $group")

        val others = group[false]?.groupBy { it.first.contains("Models") }
        Log.v(this, "others -> $others")
        // Keys containing both "List" and "Parent" are left out of the model data.
        val userData = others?.get(true)?.filter { !(it.first.contains("List") && it.first.contains("Parent")) }
        Log.v(this, "userData -> $userData")
        val users = userData?.let { saveUserData(it) }
        userCallback(users)

        // Configuration pairs are split by whether the key contains "Passcode", which gives the
        // true/false map that saveUserConfigs expects. With no configuration keys, nothing is
        // saved.
        group[true]
            ?.groupBy { (key, _) -> key.contains("Passcode") }
            ?.also { saveUserConfigs(it) }
    }

    /**
     * Parses a credential system for a known organization; a null orgId or empty data gives null
     * without parsing. companyId comes from orgId, not from the JSON.
     */
    fun parseCredentialSystem(orgId: Long?, data: String): CredentialSystem? {
        if (orgId == null || data.isEmpty()) return null
        val obj = serializer.parseToJsonElement(data).toObj() ?: return null
        val mifare = obj["MifareCustom"]?.toObj()
        return CredentialSystem().apply {
            identitySystemId = obj.getLong("BuildingSystemID")
            id = obj.getStr("ID") ?: "ID"
            companyId = orgId
            cardUrl = obj.getStr("CardURL")
            allowRequestAccess = obj.getStr("AllowRequestAccess")
            allowAccess = obj.getBool("AllowAccess")
            aesKey = obj.getStr("AesKey") ?: "00000000000000000000000000000000"
            bleSelfEnrollment = obj.getBool("BLESelfEnrollment")
            cardFormatId = obj.getLong("CardFormatID")
            cardNumberAllocation = obj.getStr("CardNumberAllocation")
            cardNumberRange = obj.getStr("CardNumberRange")
            facility = obj.getStr("Facility")
            // mifareCustom is always created; its two fields are null when MifareCustom or its
            // keys are absent.
            mifareCustom = CredentialSystemMifare().apply {
                isUidOnly = mifare?.getBool("IsUidOnly")
                embeddedWiegandFormatKey = mifare?.getLong("EmbeddedWiegandFormatKey")
            }
            status = obj.getBool("Status")
            allowEmergencyKeypadAccess = obj.getBool("AllowEmergencyKeypadAccess")

            // TransportChannel is read as a long and used as an ordinal; out-of-range values
            // throw.
            transportChannel = obj.getLong("TransportChannel")?.let { TransportChannel.entries[it.toInt()] }
            // Only assigned when the reference object is present
            obj["ReferenceTransportChannels"]?.toObj()?.let { references ->
                referenceTransportChannels = references["\$values"]
                    ?.jsonArray?.mapNotNull { it.jsonPrimitive.intOrNull }
                    ?.map { TransportChannel.entries[it] }
            }
        }
    }

    /**
     * Parses a credential. Empty text gives null without parsing, and JSON that is not an object
     * also gives null. Access rules nest in the same $values layout as the other lists.
     */
    fun parseCredential(data: String): Credential? {
        if (data.isEmpty()) return null
        val obj = serializer.parseToJsonElement(data).toObj() ?: return null
        return Credential().apply {
            activationDistance = obj.getLong("ActivationDistance")
            accessRules = parseAccessRules(obj["AccessRules"]?.toObj())
            identitySystemId = obj.getStr("BuildingSystemID")
            cardBackSideUrl = obj.getStr("CardBackSideUrl")
            cardInfo = obj.getStr("CardInfo")
            cardNumber = obj.getLong("CardNumber")
            credentialSystemId = obj.getStr("CardSystemID")
            cardURL = obj.getStr("CardURL")
            cardURLDisplay = obj.getStr("CardURLDisplay")
            enableAppleAccess = obj.getBool("EnableAppleAccess")
            appleAccessCardURL = obj.getStr("AppleAccessCardURL")
            cardWiegand = obj.getStr("CardWiegand")
            certificatesKey = obj.getLong("CertificatesKey")
            custom = obj["Custom"]?.toObj()?.let { CredentialCustom(it.getStr("ServerStatus")) }
            expiry = toMs(obj.getStr("Expiry"))
            effectDate = toMs(obj.getStr("EffectDate"))
            id = obj.getStr("ID") ?: "ID"
            isDefault = obj.getBool("IsDefault") ?: false
            lastLocation = obj.getStr("LastLocation")
            lastUsed = toMs(obj.getStr("LastUsed"))
            timestamp = toMs(obj.getStr("Timestamp"))
            transmitTime = obj.getInt("TransmitTime")
            scanningStatus = obj.getBool("ScanningStatus")
            leashingV3Status = obj.getBool("LeashingV3Status")
            visible = obj.getBool("Visible")
            sendLocation = obj.getBool("SendLocation") ?: true
            windowHelloCompatible = obj.getBool("WindowHelloCompatible")
            windowHelloCert = obj.getStr("WindowHelloCert")
            // LicenseAgreementStatus is an ordinal that defaults to Unknown.
            licenseAgreementStatus = obj.getInt("LicenseAgreementStatus")?.let { LicenseStatus.entries[it] } ?: LicenseStatus.Unknown
            uidHex = obj.getStr("UidHex")
            userPin = obj.getStr("UserPin")
            rawLFData = obj.getStr("RawLFData")
            rawWiegandAlign = obj.getInt("RawWiegandAlign")
            rawWiegandData = obj.getStr("RawWiegandData")
            rawLFDataWithManchester = obj.getStr("RawLFDataWithManchester")
            cardVisualTemplateId = obj.getLong("CardVisualTemplateId")
            isSupportPassDesign = obj.getBool("IsSupportPassDesign")
            cardWiegandSignature = obj.getStr("CardWiegandSignature")
            cardInfoSignature = obj.getStr("CardInfoSignature")
            relayLockWiegandSignature = obj.getStr("RelayLockWiegandSignature")
            customCardWiegand = obj.getStr("CustomCardWiegand")
            // A missing UserID becomes the text "null" through toString.
            userId = obj.getLong("UserID").toString()
            // Every credential parsed here is marked for forced insert.
            isForceInsert = true

            disableAppleAccessAfterExporting = obj.getBool("DisableAppleAccessAfterExporting") ?: false
            // This field is assigned a second time in this block, so this value replaces the
            // earlier one: a missing key ends as false, not null.
            enableAppleAccess = obj.getBool("EnableAppleAccess") ?: false
            enableAppleAccessStatusCacheTime = toMs(obj.getStr("EnableAppleAccessStatusCacheTime"))
        }
    }
}

