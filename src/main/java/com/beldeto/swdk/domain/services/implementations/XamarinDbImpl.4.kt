package com.beldeto.swdk.domain.services.implementations

import com.beldeto.swdk.domain.base.DomainBase
import com.beldeto.swdk.domain.entities.configuration.ConfigurationInfo
import com.beldeto.swdk.domain.entities.deviceinfo.CoreDevice
import com.beldeto.swdk.domain.entities.deviceinfo.DeviceAdditionInfo
import com.beldeto.swdk.domain.entities.deviceinfo.DeviceInfo
import com.beldeto.swdk.domain.entities.user.Contact
import com.beldeto.swdk.domain.entities.user.FullName
import com.beldeto.swdk.domain.entities.walletsetting.CredentialSetting
import com.beldeto.swdk.domain.entities.walletsetting.EditableItem
import com.beldeto.swdk.domain.entities.walletsetting.enums.AccessFeedbackEnum
import com.beldeto.swdk.domain.entities.walletsetting.enums.AuthModeEnum
import com.beldeto.swdk.domain.services.contracts.IXamarinDb
import com.beldeto.swdk.infrastructure.extension.JsonObjectExt
import com.beldeto.swdk.sharing.mapper.extensions.orZero
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.jsonArray

open class XamarinDbImpl : DomainBase(), IXamarinDb {

    private val serializer = Json {
        ignoreUnknownKeys = true
    }

    private fun parseConfiguration(data: Map<String, String>): ConfigurationInfo {
        val info = ConfigurationInfo(
            leashingMode = data["LeashingMode"].toBoolOrTrue(),
            leashingUUID = data["LeashingUUID"].stripQuote(),
            shakeBackground = data["ShakeBackground"].toBoolOrFalse(),
            backgroundFeedback = data["BackgroundAcessFeedback"].toIntOrZero(),
            anitPassBackSeconds = data["ReopenDoor"].toDouble(2.0),
            individualBrands = listOf(),
            bleConnectionTimeout = data["BleConnectionTimeout"]?.toLongOrNull() ?: 20_000,
            bleFailedAttempts = data["BleFailedAttempts"]?.toIntOrNull() ?: 3,
            dbVersion = data["DBVersion"].stripQuote(),
            beaconUuid = data["BeaconUUID"].stripQuote(),
            apiUrl = data["ApiUrl"].stripQuote(),
            serverUrl = data["ServerUrl"].stripQuote(),
            endpointVersion = data["EndpointVersion"].stripQuote(),
            showNotificationForHelper = data["ShowNotificationForHelper"].toBoolOrFalse(),
            autoStartBaseOnLocation = data["AutoStartBaseOnLocation"].toBoolOrFalse(),
            bleLeashingMaxConnections = data["BleLeashingMaxConnections"]?.toIntOrNull() ?: 5,
            leashingV3Interval = data["LeashingV3Interval"]?.toLongOrNull() ?: 600,
        ).apply {
            // These properties are set after construction, so each one overrides whatever default
            // the constructor left.
            leashingPower = data["LeashingModePower"].toIntOrZero()
            shouldShowTutorial = data["ShouldShowTutorial"].toBoolOrFalse()
            developerMode = data["DeveloperMode"].toBoolOrFalse()
            analyticLog = data["analyticLog"].toBoolOrFalse()
            localPushNotification = data["LocalPushNotification"].toBoolOrFalse()
            // These three keys are assigned only when they parse as integers. Otherwise the
            // default of ConfigurationInfo is kept instead of being overwritten.
            data["ProximityLevelToAutoActivateCredential"]?.toIntOrNull()?.let { proximityLevelToAutoActivateCredential = it }
            data["TapIn"]?.toIntOrNull()?.let { tapIn = it }
            data["TapOut"]?.toIntOrNull()?.let { tapOut = it }
            enableUniversalCredential = data["EnableUniversalCredential"].toBoolOrTrue()
            advertiseSapLocalName = data["AdvertiseSapLocalName"].toBoolOrTrue()
            enableAuthV2 = data["EnableAuthV2"].toBoolOrTrue()
            enableAuthTime = data["EnableAuthTime"].toBoolOrFalse()
            enableAuthV2Noti = data["EnableAuthV2Noti"].toBoolOrTrue()
        }
        return info
    }


    private fun parseContact(data: String): Contact? {
        // Malformed JSON makes parseToJsonElement throw rather than return null. Null is returned
        // only when toObj yields null.
        val obj = JsonObjectExt.toObj(serializer.parseToJsonElement(data)) ?: return null

        return Contact().apply {
            // A missing ID becomes the literal "ID", never null, so contacts without an ID all
            // share that value.
            id = JsonObjectExt.getStr(obj, "ID") ?: "ID"
            languages = JsonObjectExt.getStr(obj, "Languages")
            workingHours = JsonObjectExt.getStr(obj, "WorkingHours")
            accountId = JsonObjectExt.getStr(obj, "AccountID")
            address = JsonObjectExt.getStr(obj, "Address")
            autoAllocateLicenses = JsonObjectExt.getInt(obj, "AutoAllocateLicenses")
            universalUser = JsonObjectExt.getBool(obj, "IsUniversalUser")
            countryId = JsonObjectExt.getLong(obj, "CountryID")
            // A contact parsed here never carries device info, even if the JSON contains it.
            deviceInfo = null
            email = JsonObjectExt.getStr(obj, "Email")
            facebookId = JsonObjectExt.getStr(obj, "FaceBookID")
            // FullName stays null unless the "FullName" key holds an object. Its four parts may
            // each be null individually.
            fullName = obj["FullName"]?.let { JsonObjectExt.toObj(it) }?.let { objOfFullName ->
                FullName(
                    JsonObjectExt.getStr(objOfFullName, "First"),
                    JsonObjectExt.getStr(objOfFullName, "Middle"),
                    JsonObjectExt.getStr(objOfFullName, "Last"),
                    JsonObjectExt.getStr(objOfFullName, "Salutation")
                )
            }
            home = JsonObjectExt.getStr(obj, "Home")
            // lastSync passes through orZero, while loginTime below keeps whatever toMs returns.
            lastSync = JsonObjectExt.getStr(obj, "LastSync").toMs().orZero()
            linkedIn = JsonObjectExt.getStr(obj, "Linked_In")
            loginKey = JsonObjectExt.getLong(obj, "LoginKey")
            loginByPhoneAllowed = JsonObjectExt.getBool(obj, "LoginByPhoneAllowed")
            loginTime = JsonObjectExt.getStr(obj, "LoginTime").toMs()
            office = JsonObjectExt.getStr(obj, "Office")
            phone = JsonObjectExt.getStr(obj, "Phone")
            phone2 = JsonObjectExt.getStr(obj, "Phone2")
            phoneSMS = JsonObjectExt.getBool(obj, "PhoneSMS")
            phone2SMS = JsonObjectExt.getBool(obj, "Phone2SMS")
            visualTemplateId = JsonObjectExt.getLong(obj, "VisualTemplateId")
            resetSabre = JsonObjectExt.getBool(obj, "ResetSabre")
            // Unlike the other flags, this one is forced to false when it is absent.
            safetrustAppTester = JsonObjectExt.getBool(obj, "SafetrustAppTester") ?: false
            hasSafetrustAdminRoles = JsonObjectExt.getBool(obj, "HasSafetrustAdminRoles")
            salutation = JsonObjectExt.getStr(obj, "Salutation")
            skype = JsonObjectExt.getStr(obj, "Skype")
            userStatus = JsonObjectExt.getStr(obj, "UserStatus")
            username = JsonObjectExt.getStr(obj, "UserName")
            organizationId = JsonObjectExt.getStr(obj, "CompanyID")
        }
    }

    private fun parseCoreDevice(data: String): CoreDevice? {
        val obj = JsonObjectExt.toObj(serializer.parseToJsonElement(data)) ?: return null
        return CoreDevice().apply {
            id = JsonObjectExt.getStr(obj, "ID") ?: "ID"
            status = JsonObjectExt.getStr(obj, "Status")
            token = JsonObjectExt.getStr(obj, "Token")
            name = JsonObjectExt.getStr(obj, "Name")
            hardware = JsonObjectExt.getStr(obj, "Hardware")
            os = JsonObjectExt.getStr(obj, "OperatingSystem")
            appVersion = JsonObjectExt.getStr(obj, "AppVersion")
            appPackageName = JsonObjectExt.getStr(obj, "AppPackageName")
        }
    }

    private fun parseCredentialSetting(data: String): CredentialSetting? {
        val obj = JsonObjectExt.toObj(serializer.parseToJsonElement(data)) ?: return null
        return CredentialSetting().apply {
            // The keys arrive as JSON integers and are stored as strings, so 42 becomes "42". A
            // missing or non-integer key falls back to the literal "ID".
            id = JsonObjectExt.getInt(obj, "BUILDING_ACCESS_KEY")?.toString() ?: "ID"
            buildingSystemKey = JsonObjectExt.getInt(obj, "BUILDING_SYSTEM_KEY")?.toString() ?: "ID"
            settingKey = JsonObjectExt.getInt(obj, "WALLET_SETTING_FOR_CREDENTIAL_KEY")?.toString() ?: "ID"
            // Each nested block is applied only when its key holds an object. Otherwise the
            // property keeps the default of CredentialSetting.
            obj["ACCESS_FEEDBACK"]?.let { JsonObjectExt.toObj(it) }?.let {
                accessFeedback = EditableItem(
                    value = AccessFeedbackEnum[JsonObjectExt.getStr(it, "ACCESS_FEEDBACK_VALUE") ?: ""],
                    isEditable = parseEditable(JsonObjectExt.getStr(it, "FIELD_PERMISSION").orEmpty())
                )
            }
            obj["SHAKE_TO_OPEN"]?.let { JsonObjectExt.toObj(it) }?.let {
                shakeToOpen = EditableItem(
                    value = JsonObjectExt.getBool(it, "ENABLE") ?: false,
                    isEditable = parseEditable(JsonObjectExt.getStr(it, "FIELD_PERMISSION").orEmpty())
                )
            }
            obj["ANTI_PASSBACK"]?.let { JsonObjectExt.toObj(it) }?.let {
                antiPassback = EditableItem(
                    value = JsonObjectExt.getDouble(it, "ANTI_PASSBACK_VALUE") ?: 2.0,
                    isEditable = parseEditable(JsonObjectExt.getStr(it, "FIELD_PERMISSION").orEmpty())
                )
            }
            obj["ADD_TO_APPLE_WALLET"]?.let { JsonObjectExt.toObj(it) }?.let {
                // When the object is present but ENABLE is missing, this defaults to true rather
                // than false.
                enableAddToAppleWallet = JsonObjectExt.getBool(it, "ENABLE") ?: true
            }
            // Only the first entry of the array is used. A missing value or an empty array leaves
            // authMode unassigned, and jsonArray throws if "$values" is not an array.
            obj["AUTO_AUTHENTICATE"]?.let { JsonObjectExt.toObj(it) }?.let { autoAuthenticate ->
                val isEditable = parseEditable(JsonObjectExt.getStr(autoAuthenticate, "FIELD_PERMISSION").orEmpty())
                // The auth mode is taken from the first entry of the "$values" array
                autoAuthenticate["AUTO_AUTHENTICATE_VALUE"]
                    ?.let { JsonObjectExt.toObj(it) }
                    ?.let { it["\$values"]?.jsonArray?.firstOrNull() }
                    ?.let { first ->
                        authMode = EditableItem(
                            value = AuthModeEnum[JsonObjectExt.toObj(first)
                                ?.let { JsonObjectExt.getStr(it, "VALUE") }
                                .orEmpty()
                            ],
                            isEditable = isEditable
                        )
                    }
            }
        }
    }

    private fun parseDeviceInfo(data: String): DeviceInfo? {
        val obj = JsonObjectExt.toObj(serializer.parseToJsonElement(data)) ?: return null

        return DeviceInfo().apply {
            id = JsonObjectExt.getStr(obj, "ID") ?: "ID"
            activateDate = JsonObjectExt.getStr(obj, "ActivateDate").toMs()
            lastLoginDateTime = JsonObjectExt.getStr(obj, "LastLoginDateTime").toMs()
            lastUsedDateTime = JsonObjectExt.getStr(obj, "LastUsedDateTime").toMs()
            licenseKey = JsonObjectExt.getLong(obj, "LicenseKey")
            licenseUUID = JsonObjectExt.getStr(obj, "LicenseUUID")
            userId = JsonObjectExt.getLong(obj, "UserKey")
            coreDeviceId = JsonObjectExt.getLong(obj, "CoreDeviceKey")
            uuid = JsonObjectExt.getStr(obj, "Udid")
            type = JsonObjectExt.getStr(obj, "Type")
            status = JsonObjectExt.getStr(obj, "Status")
            touchIdRequired = JsonObjectExt.getStr(obj, "TouchIDRequired")
            lastLoginLocation = JsonObjectExt.getStr(obj, "LastLoginLocation")
            // info is built only when "Info" is an object. A missing IpAddress becomes an empty
            // string, not null.
            info = obj["Info"]?.let { JsonObjectExt.toObj(it) }?.let {
                DeviceAdditionInfo(
                    ipAddress = JsonObjectExt.getStr(it, "IpAddress").orEmpty()
                )
            }
        }
    }

    /**
     * Only the exact, case-sensitive "EDITABLE" grants editing. "READONLY", an empty string,
     * "editable" or any other value all give false.
     */
    private fun parseEditable(data: String): Boolean = when (data) {
        "EDITABLE" -> true
        "READONLY" -> false
        else -> false
    }

}
