package com.beldeto.swdk.domain.services.implementations

import com.beldeto.swdk.domain.base.DomainBase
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
import com.beldeto.swdk.domain.entities.user.FullName
import com.beldeto.swdk.domain.entities.user.User
import com.beldeto.swdk.domain.entities.user.UserDeviceStatus
import com.beldeto.swdk.domain.entities.user.enums.UserRole
import com.beldeto.swdk.domain.entities.walletsetting.EditableItem
import com.beldeto.swdk.domain.entities.walletsetting.WalletSetting
import com.beldeto.swdk.domain.services.contracts.IXamarinDb
import com.beldeto.swdk.infrastructure.extension.JsonObjectExt
import com.beldeto.swdk.sharing.mapper.extensions.orZero
import com.beldeto.swdk.utils.logs.Log
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement

/**
 * Turns JSON records with PascalCase keys into domain entities. Each parser returns null when the
 * root is not a JSON object, and a missing "ID" becomes the literal text "ID".
 */
class XamarinDbImpl(

) : DomainBase(), IXamarinDb {

    private val serializer = Json { ignoreUnknownKeys = true }

    private fun parseIdentitySystem(data: String): IdentitySystem? {
        // Malformed JSON text throws here rather than returning null, so callers must handle the
        // parse exception themselves.
        val root = serializer.parseToJsonElement(data)
        val json = JsonObjectExt.toObj(root) ?: return null

        return IdentitySystem().apply {
            setId(JsonObjectExt.getStr(json, "ID")                                          ?: "ID")
            setStatus(JsonObjectExt.getBool(json, "Status"))
            setCompanyId(JsonObjectExt.getLong(json, "CompanyID"))
            setHasVisualTemplate(JsonObjectExt.getBool(json, "HasVisualTemplate"))
            setActivationDistance(JsonObjectExt.getLong(json, "ActivationDistance"))
            setDisplayName(JsonObjectExt.getStr(json, "DisplayName"))
            setGuestAccessTTL(JsonObjectExt.getLong(json, "GuestAccessTTL"))
            setParentKey(JsonObjectExt.getLong(json, "ParentKey"))
            setPrimaryContactID(JsonObjectExt.getLong(json, "PrimaryContactID"))
            setProvideAccessKey(JsonObjectExt.getLong(json, "ProvideAccessKey"))
            setSecondaryContactID(JsonObjectExt.getLong(json, "SecondaryContactID"))
            setLicenseAgreement(parseLicenseAgreement(json["LicenseAgreement"]))
            setLicenseAgreementKey(JsonObjectExt.getLong(json, "LicenseAgreementKey"))

            // SystemType and IdentitySystemType are both read as indexes into
            // IdentitySystemType.entries. The stored number must match the enum's declaration
            // order, so reordering the entries changes what old records mean.
            val systemTypeOrdinal = JsonObjectExt.getInt(json, "SystemType")
            val systemTypeEnum = systemTypeOrdinal?.let {
                // An index outside entries throws IndexOutOfBoundsException. Only a missing key
                // falls back to BuildingSystem.
                IdentitySystemType.entries[it]
            } ?: IdentitySystemType.BuildingSystem
            setSystemType(systemTypeEnum)

            val identityTypeOrdinal = JsonObjectExt.getInt(json, "IdentitySystemType")
            val identityTypeEnum = identityTypeOrdinal?.let {
                IdentitySystemType.entries[it]
            } ?: IdentitySystemType.BuildingSystem
            setIdentitySystemType(identityTypeEnum)

            val relayLockOrdinal = JsonObjectExt.getInt(json, "RelayLockTrigger")
            val relayLockEnum = relayLockOrdinal?.let {
                // The same index rule applies here: a missing value gives None, and an index past
                // the last entry throws.
                RelayLockType.entries[it]
            } ?: RelayLockType.None
            setRelayLockTrigger(relayLockEnum)

            setAllowCustomerDeviceNumberAllocation(JsonObjectExt.getBool(json, "AllowCustomerDeviceNumberAllocation"))
            setDomain(JsonObjectExt.getStr(json, "Domain"))
        }
    }

    /**
     * An absent or non-object "LicenseAgreement" yields null instead of an empty agreement.
     */
    private fun parseLicenseAgreement(data: JsonElement?): LicenseAgreement? {
        val json = data?.let { JsonObjectExt.toObj(it) } ?: return null
        return LicenseAgreement().apply {
            setId(JsonObjectExt.getStr(json, "ID") ?: "ID")
            // The key "BuildingSystemKey" feeds the identity system id.
            setIdentitySystemId(JsonObjectExt.getLong(json, "BuildingSystemKey"))
            setAgreement(JsonObjectExt.getStr(json, "Agreement"))
            setReApproveBuildingAccess(JsonObjectExt.getBool(json, "ReApproveBuildingAccess"))
            setTimestamp(JsonObjectExt.getStr(json, "Timestamp").toMs())
            setType(JsonObjectExt.getStr(json, "Type"))
        }
    }

    // region Organization ---------------------------------------------------

    private fun parseOrg(data: String): Organization? {
        val root = serializer.parseToJsonElement(data)
        val json = JsonObjectExt.toObj(root) ?: return null

        // Nested objects are pulled out first. An absent key, or a value that is not an object,
        // leaves the related field null or at its default below.
        val addressJson = json["Address"]?.let { JsonObjectExt.toObj(it) }
        val statusJson  = json["UserDeviceStatus"]?.let { JsonObjectExt.toObj(it) }
        val customJson  = json["Custom"]?.let { JsonObjectExt.toObj(it) }
        val rangeJson   = json["CardRange"]?.let { JsonObjectExt.toObj(it) }

        return Organization().apply {
            setId(JsonObjectExt.getStr(json, "ID") ?: "ID")
            setStatus(JsonObjectExt.getStr(json, "Status"))
            setDomain(JsonObjectExt.getStr(json, "Domain"))
            setPrimaryContactId(JsonObjectExt.getLong(json, "PrimaryContactID"))
            setAuthenticationRequired(JsonObjectExt.getBool(json, "iAuthenticationRequired"))
            setAddress(addressJson?.let { aj ->
                Address(
                    addressLine1 = JsonObjectExt.getStr(aj, "Address1"),
                    addressLine2 = JsonObjectExt.getStr(aj, "Address2"),
                    city = JsonObjectExt.getStr(aj, "City"),
                    country = JsonObjectExt.getLong(aj, "CountryKey"),
                    postCode = JsonObjectExt.getStr(aj, "Postcode"),
                    suburb = JsonObjectExt.getStr(aj, "State")
                )
            })
            // The four auth flags default to false when missing, whereas DeleteAllowed and
            // IsVendor below pass null through.
            setBasicAuthAllowed(JsonObjectExt.getBool(json, "BasicAuthAllowed") ?: false)
            setCertAuthAllowed(JsonObjectExt.getBool(json, "CertAuthAllowed") ?: false)
            setGoogleOAuth2Allowed(JsonObjectExt.getBool(json, "GoogleOAuth2Allowed") ?: false)
            setSamlOAuth2Allowed(JsonObjectExt.getBool(json, "SamlOAuth2Allowed") ?: false)
            setDeleteAllowed(JsonObjectExt.getBool(json, "DeleteAllow"))
            setVendor(JsonObjectExt.getBool(json, "IsVendor"))
            setDuns(JsonObjectExt.getStr(json, "DUNS"))
            setLogoUrl(JsonObjectExt.getStr(json, "LogoUrl"))
            setName(JsonObjectExt.getStr(json, "Name"))
            setName(JsonObjectExt.getStr(json, "NameEncoded"))
            setType(JsonObjectExt.getStr(json, "Type"))
            setVersion(JsonObjectExt.getStr(json, "Version"))
            setFirmwareUpdateType(JsonObjectExt.getStr(json, "FirmwareUpdateType"))
            setAllowAllocateLicenses(JsonObjectExt.getLong(json, "AllowAllocateLicenses"))
            // The same ordinal rule applies here: a missing value gives None or Disable, and an
            // out-of-range index throws.
            setUserAcceptanceStatus(
                JsonObjectExt.getInt(json, "UserAcceptanceStatus")
                    ?.let { AcceptanceStatus.entries[it] }
                    ?: AcceptanceStatus.None
            )
            setOrgUniversalIdentity(
                JsonObjectExt.getInt(json, "OrgUniversalIdentity")
                    ?.let { UniversalIdentity.entries[it] }
                    ?: UniversalIdentity.Disable
            )
            // UserRoles is decoded through UserRole.fromBit and falls back to General when absent.
            setUserRoles(JsonObjectExt.getInt(json, "UserRoles")?.let { UserRole.fromBit(it) } ?: UserRole.General)
            setUserDeviceStatus(
                statusJson?.let { sj ->
                    UserDeviceStatus(
                        hasReachedLimit = JsonObjectExt.getBool(sj, "HasReachedLimit"),
                        maxNumberDevice = JsonObjectExt.getInt(sj, "MaxNumberDevice")
                    )
                }
            )
            setSupportVirtualWallet(JsonObjectExt.getBool(json, "IsSupportVirtualWallet"))
            setUniversalOrg(JsonObjectExt.getBool(json, "IsUniversalOrg") ?: false)
            // A custom value is always set, even with no "Custom" object. In that case limitOffine
            // is null.
            setCustom(
                OrganizationCustom(
                    limitOffine = customJson?.let { cj -> JsonObjectExt.getLong(cj, "LimitOffine") }
                )
            )
            // The card range is never null. Missing bounds become 0, so an absent "CardRange"
            // gives min = 0 and max = 0.
            setCardRange(
                Range(
                    min = rangeJson?.let { rj -> JsonObjectExt.getLong(rj, "Min") } ?: 0L,
                    max = rangeJson?.let { rj -> JsonObjectExt.getLong(rj, "Max") } ?: 0L
                )
            )
        }
    }

    // endregion

    // region Passcode -------------------------------------------------------

    private fun parsePasscode(data: Map<String, String>): Passcode =
        Passcode().apply {
            // Values come in as strings and may be null for missing keys. Each value goes through
            // its named conversion, and the secret goes through stripQuote.
            setEnabled(data["Enabled"].toBoolOrFalse())
            setLength(data["Length"].toLongOrZero())
            setMinuteTimeout(data["MinuteTimeout"].toLongOrZero())
            setSecret(data["Secret"].stripQuote())
            setTouchIdAllowed(data["TouchIDAllowed"].toBoolOrFalse())
            setTimeoutAfter(data["TimeoutAfter"].toLongOrZero())
        }

    // endregion

    // region User -----------------------------------------------------------

    private fun parseUser(data: String): User? {
        val root = serializer.parseToJsonElement(data)
        val json = JsonObjectExt.toObj(root) ?: return null

        Log.d(this,"parseUser -> json keys = ${json.keys}")
        val fullNameJson = json["FullName"]?.let { JsonObjectExt.toObj(it) }
        Log.d(this,"parseUser -> fullName = $fullNameJson")

        return User().apply {
            setId(JsonObjectExt.getStr(json, "ID") ?: "ID")
            setCountryId(JsonObjectExt.getLong(json, "CountryID"))
            setUsername(JsonObjectExt.getStr(json, "UserName"))
            setAccountId(JsonObjectExt.getStr(json, "AccountID"))
            setAddress(JsonObjectExt.getStr(json, "Address"))
            setAvatarUrl(JsonObjectExt.getStr(json, "AvatarUrl"))
            setAutoAllocateLicenses(JsonObjectExt.getInt(json, "AutoAllocateLicenses"))
            setUniversalUser(JsonObjectExt.getBool(json, "IsUniversalUser"))

            setAccount(
                parseAccount(
                    data = json["Account"].toString()
                )
            )

            setEmail(JsonObjectExt.getStr(json, "Email"))
            setFacebookId(JsonObjectExt.getStr(json, "FaceBookID"))
            setFullName(
                fullNameJson?.let { fnJson ->
                    FullName(
                        first = JsonObjectExt.getStr(fnJson, "First"),
                        last = JsonObjectExt.getStr(fnJson, "Last"),
                        middle = JsonObjectExt.getStr(fnJson, "Middle"),
                        salutation = JsonObjectExt.getStr(fnJson, "Salutation")
                    )
                }
            )
            setHome(JsonObjectExt.getStr(json, "Home"))
            // LastSync is forced to zero when missing or unconvertible, while LoginTime below
            // keeps a null.
            setLastSync(JsonObjectExt.getStr(json, "LastSync").toMs().orZero())
            setLinkedIn(JsonObjectExt.getStr(json, "Linked_In"))
            setLoginKey(JsonObjectExt.getLong(json, "LoginKey"))
            setLoginByPhoneAllowed(JsonObjectExt.getBool(json, "LoginByPhoneAllowed"))
            setLoginTime(JsonObjectExt.getStr(json, "LoginTime").toMs())
            setOffice(JsonObjectExt.getStr(json, "Office"))
            setPhone(JsonObjectExt.getStr(json, "Phone"))
            setPhoneSMS(JsonObjectExt.getBool(json, "PhoneSMS"))
            setPhone2(JsonObjectExt.getStr(json, "Phone2"))
            setPhone2SMS(JsonObjectExt.getBool(json, "Phone2SMS"))
            setVisualTemplateId(JsonObjectExt.getLong(json, "VisualTemplateId"))
            setRole(JsonObjectExt.getInt(json, "Role"))
            setResetSabre(JsonObjectExt.getBool(json, "ResetSabre"))
            // SafetrustAppTester defaults to false. The other user flags stay null when absent.
            setSafetrustAppTester(JsonObjectExt.getBool(json, "SafetrustAppTester") ?: false)
            setHasSafetrustAdminRoles(JsonObjectExt.getBool(json, "HasSafetrustAdminRoles"))
            setSalutation(JsonObjectExt.getStr(json, "Salutation"))
            setSkype(JsonObjectExt.getStr(json, "Skype"))
            setStatus(JsonObjectExt.getStr(json, "Status"))
            setUserStatus(JsonObjectExt.getStr(json, "UserStatus"))
            setToken(JsonObjectExt.getStr(json, "Token"))
            setUserInfo(JsonObjectExt.getStr(json, "UserInfo"))
            setUserInfo1(JsonObjectExt.getStr(json, "UserInfo1"))
            setUserInfo2(JsonObjectExt.getStr(json, "UserInfo2"))
            setUserInfo3(JsonObjectExt.getStr(json, "UserInfo3"))
            setWorkingHours(JsonObjectExt.getStr(json, "WorkingHours"))
            // CompanyID is read as a string here, although the identity system parser reads the
            // same key as a number.
            setOrganizationId(JsonObjectExt.getStr(json, "CompanyID"))
        }
    }

    // endregion

    // region WalletSetting --------------------------------------------------

    private fun parseWalletSetting(data: String): WalletSetting? {
        val root = serializer.parseToJsonElement(data)
        val json = JsonObjectExt.toObj(root) ?: return null

        return WalletSetting().apply {
            // The wallet setting takes its id from "UserId", not "ID".
            setId(JsonObjectExt.getStr(json, "UserId") ?: "ID")
            setLeashingPower(
                EditableItem(
                    item = LeashingPower.get(
                        JsonObjectExt.getInt(json, "LeashingPower") ?: 2
                    ),
                    editAble = JsonObjectExt.getBool(json, "IsLeashingPowerEditAble") ?: true
                )
            )
            // Each editable item defaults to item = false and editAble = true, so absent settings
            // stay user-editable.
            setAutoStartNearSensor(
                EditableItem(
                    item = JsonObjectExt.getBool(json, "IsAutoStartWalletNearSensor") ?: false,
                    editAble = JsonObjectExt.getBool(json, "IsAutoStartWalletNearSensorEditAble") ?: true
                )
            )
            setAddUniversalCredential(
                EditableItem(
                    item = JsonObjectExt.getBool(json, "IsAddUniversalCredential") ?: false,
                    editAble = JsonObjectExt.getBool(json, "IsAddUniversalCredentialEditAble") ?: true
                )
            )
        }
    }

    // endregion
}
