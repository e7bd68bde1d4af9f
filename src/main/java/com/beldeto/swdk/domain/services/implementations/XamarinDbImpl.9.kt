package com.beldeto.swdk.domain.services.implementations

import com.beldeto.swdk.domain.base.DomainBase
import com.beldeto.swdk.domain.entities.authentication.enums.LicenseStatus
import com.beldeto.swdk.domain.entities.credential.Credential
import com.beldeto.swdk.domain.entities.credential.CredentialCustom
import com.beldeto.swdk.domain.entities.credential.enums.TransportChannel
import com.beldeto.swdk.domain.entities.credential.system.CredentialSystem
import com.beldeto.swdk.domain.entities.credential.system.CredentialSystemMifare
import com.beldeto.swdk.domain.entities.user.User
import com.beldeto.swdk.domain.services.contracts.IXamarinDb
import com.beldeto.swdk.infrastructure.extension.JsonObjectExt.Companion.getBool
import com.beldeto.swdk.infrastructure.extension.JsonObjectExt.Companion.getInt
import com.beldeto.swdk.infrastructure.extension.JsonObjectExt.Companion.getLong
import com.beldeto.swdk.infrastructure.extension.JsonObjectExt.Companion.getStr
import com.beldeto.swdk.infrastructure.extension.JsonObjectExt.Companion.toObj
import com.beldeto.swdk.utils.logs.Log
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.intOrNull
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonPrimitive

open class XamarinDbImpl : DomainBase(), IXamarinDb {

    private val serializer: Json = Json

    override suspend fun updateMinorDbVersion(minor: Int) = updateMinorDbVersionImpl(minor)

    override suspend fun migrateXamarinToNewCore(cipherKey: String, needMigrateV1: Boolean, needMigrateV2: Boolean, userCallback: suspend (List<User>?) -> Unit): Boolean =
        migrateXamarinToNewCoreImpl(cipherKey, needMigrateV1, needMigrateV2, userCallback)

    override suspend fun needMigrate(): Boolean = needMigrateImpl()

    // region Parser
    suspend fun parseV1(map: List<Pair<String, String>>, userCallback: suspend (List<User>?) -> Unit) {
        // Keys are split into Configuration entries and everything else, so each group can be
        // saved separately.
        val group = map.groupBy { (key, _) -> key.contains("Configuration") }
        Log.v(this, "group -> $group")

        val others = group[false]?.groupBy { it.first.contains("Models") }
        Log.v(this, "others -> $others")
        // Keys that name both a List and a Parent are dropped, so only the remaining Models
        // entries reach saveUserData.
        val userData = others?.get(true)?.filter { !(it.first.contains("List") && it.first.contains("Parent")) }
        Log.v(this, "userData -> $userData")
        val users = userData?.let { saveUserData(it) }
        // The callback always runs; it receives null when no Models entries exist at all.
        userCallback(users)

        // Configuration entries are split into Passcode and non-Passcode groups, and
        // saveUserConfigs runs only when at least one Configuration key is present.
        group[true]
            ?.groupBy { (key, _) -> key.contains("Passcode") }
            ?.also { saveUserConfigs(it) }
    }

    fun parseCredentialSystem(orgId: Long?, data: String): CredentialSystem? {
        // Without an organisation or data there is nothing to attach the system to, so no parse is
        // attempted; malformed JSON still throws from parseToJsonElement.
        if (orgId == null || data.isEmpty()) return null
        val obj = serializer.parseToJsonElement(data).toObj() ?: return null
        val mifare = obj["MifareCustom"]?.toObj()
        return CredentialSystem().apply {
            identitySystemId = obj.getLong("BuildingSystemID")
            // A missing ID falls back to the literal text "ID".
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
            // The Mifare object is always created; when MifareCustom is absent both of its fields
            // stay null.
            mifareCustom = CredentialSystemMifare().apply {
                uidOnly = mifare?.getBool("IsUidOnly")
                embeddedWiegandFormatKey = mifare?.getLong("EmbeddedWiegandFormatKey")
            }
            status = obj.getBool("Status")
            allowEmergencyKeypadAccess = obj.getBool("AllowEmergencyKeypadAccess")

            // The stored number is used as an ordinal into TransportChannel.entries, so 1 selects
            // the second entry, and a value outside the enum's range throws instead of yielding
            // null.
            transportChannel = obj.getLong("TransportChannel")?.let { TransportChannel.entries[it.toInt()] }
            // Only assigned when the reference object is present
            obj["ReferenceTransportChannels"]?.toObj()?.let { references ->
                referenceTransportChannels = references["\$values"]
                    ?.jsonArray?.mapNotNull { it.jsonPrimitive.intOrNull }
                    ?.map { TransportChannel.entries[it] }
            }
        }
    }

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
            expiry = obj.getStr("Expiry").toMs()
            effectDate = obj.getStr("EffectDate").toMs()
            id = obj.getStr("ID") ?: "ID"
            // A missing flag means not default, while a missing SendLocation below means location
            // is sent.
            isDefault = obj.getBool("IsDefault") ?: false
            lastLocation = obj.getStr("LastLocation")
            lastUsed = obj.getStr("LastUsed").toMs()
            timestamp = obj.getStr("Timestamp").toMs()
            transmitTime = obj.getInt("TransmitTime")
            scanningStatus = obj.getBool("ScanningStatus")
            leashingV3Status = obj.getBool("LeashingV3Status")
            visible = obj.getBool("Visible")
            sendLocation = obj.getBool("SendLocation") ?: true
            windowHelloCompatible = obj.getBool("WindowHelloCompatible")
            windowHelloCert = obj.getStr("WindowHelloCert")
            // A status number outside the LicenseStatus range throws; only an absent value falls
            // back to Unknown.
            licenseAgreementStatus = obj.getInt("LicenseAgreementStatus")?.let { LicenseStatus.entries[it] } ?: LicenseStatus.Unknown
            uidHex = obj.getStr("UidHex")
            userPin = obj.getStr("UserPin")
            rawLFData = obj.getStr("RawLFData")
            rawWiegandAlign = obj.getInt("RawWiegandAlign")
            rawWiegandData = obj.getStr("RawWiegandData")
            rawLFDataWithManchester = obj.getStr("RawLFDataWithManchester")
            cardVisualTemplateId = obj.getLong("CardVisualTemplateId")
            supportPassDesign = obj.getBool("IsSupportPassDesign")
            cardWiegandSignature = obj.getStr("CardWiegandSignature")
            cardInfoSignature = obj.getStr("CardInfoSignature")
            relayLockWiegandSignature = obj.getStr("RelayLockWiegandSignature")
            customCardWiegand = obj.getStr("CustomCardWiegand")
            userId = obj.getLong("UserID").toString()
            forceInsert = true

            disableAppleAccessAfterExporting = obj.getBool("DisableAppleAccessAfterExporting") ?: false
            // This repeats the earlier EnableAppleAccess assignment, so a missing value ends as
            // false rather than null.
            enableAppleAccess = obj.getBool("EnableAppleAccess") ?: false
            enableAppleAccessStatusCacheTime = obj.getStr("EnableAppleAccessStatusCacheTime").toMs()
        }
    }
    // endregion Parser
}
