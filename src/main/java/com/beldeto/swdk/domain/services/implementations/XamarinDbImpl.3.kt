package com.beldeto.swdk.domain.services.implementations

import com.beldeto.swdk.domain.base.DomainBase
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
import com.beldeto.swdk.domain.services.contracts.IXamarinDb
import com.beldeto.swdk.infrastructure.extension.JsonObjectExt.Companion.getBool
import com.beldeto.swdk.infrastructure.extension.JsonObjectExt.Companion.getDouble
import com.beldeto.swdk.infrastructure.extension.JsonObjectExt.Companion.getInt
import com.beldeto.swdk.infrastructure.extension.JsonObjectExt.Companion.getLong
import com.beldeto.swdk.infrastructure.extension.JsonObjectExt.Companion.getStr
import com.beldeto.swdk.infrastructure.extension.JsonObjectExt.Companion.toObj
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.jsonArray

internal class XamarinDbImpl(private val serializer: Json) : DomainBase(), IXamarinDb {

    private fun parseAccessRules(
        jsonObject: JsonObject?,
    ): List<AccessRule>? {
        // A null input gives null. An object without "$values" also gives null, while an empty
        // "$values" array gives an empty list.
        if (jsonObject == null) return null

        // The "$values" key is typically used by JSON.NET for serialized collections.
        val valuesElement = jsonObject["\$values"]
        return valuesElement
            ?.jsonArray
            ?.mapNotNull {
                // Elements that are not objects are dropped, so the result can be shorter than the
                // source array.
                it.toObj()?.let { obj ->
                    AccessRule().apply {
                        // A missing ID is replaced by the literal "ID", so id is never null.
                        id = obj.getStr("ID") ?: "ID"
                        pushToOpen = obj.getBool("PushToOpen")
                        openWhenDeviceUnlockOnly = obj.getBool("OpenWhenDeviceUnlockOnly")
                        credentialId = obj.getStr("BuildingAccessKey")
                        credentialSystemId = obj.getStr("BuildingSystemKey")
                        identitySystemId = obj.getStr("CardSystemKey")
                        tag = obj.getStr("Tag")
                        type = obj.getStr("Type")
                        timeSpan = obj.getStr("TimeSpan")
                        actions = obj["Actions"]?.toObj()?.let {
                            AccessRuleActions(
                                it.getBool("Enabled") ?: false,
                                it.getBool("RequireDeviceBio") ?: false
                            )
                        }
                        activationMethod = obj.getInt("ActivationMethod")?.let {
                            // The stored integer is taken as a position in declaration order, so
                            // reordering ActivationMethod changes how saved rules read back. A
                            // missing value falls back to None.
                            ActivationMethod.entries[it]
                        } ?: ActivationMethod.None
                        // Boundary points also sit under a "$values" wrapper. Missing coordinates
                        // become 0.0, and an unknown Type falls back to Boundary, again by
                        // declaration position.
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
     * parseToJsonElement throws on malformed JSON rather than returning null.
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
                // RegistrationKey is read as a number and stored as its decimal text, e.g. 123456
                // becomes "123456".
                registrationKey = it.getLong("RegistrationKey")?.toString()
                acceptedPrivacyPolicy = it.getStr("AcceptedPrivacyPolicy")
                privacyVersion = it.getStr("PrivacyVersion")
                activateOneTime = it.getBool("ActivateOneTime") ?: false
                // The qualifier is required because the local vals detail and credential hide the
                // Account properties of the same names. Without it, the assignment would target
                // the read-only local.
                this@apply.detail = AccountDetail(
                    companyId = detail?.getLong("CompanyID"),
                    name = fullName?.let { names ->
                        FullName(
                            names.getStr("First"),
                            names.getStr("Middle"),
                            names.getStr("Last"),
                            names.getStr("Salutation")
                        )
                    }
                )
                // The Account gets no credential when the "Credential" object is absent.
                this@apply.credential = credential?.let { userCred ->
                    UserCredential().apply {
                        id = userCred.getStr("ID") ?: "ID"
                        valid = userCred.getBool("IsValid") ?: false
                        token = userCred.getStr("AccountToken")
                        orgToken = userCred.getStr("Token")
                        // When LoginType is absent, the entry at position 5 in declaration order
                        // is used, so LoginType must keep at least six entries in a fixed order.
                        type =
                            LoginType.entries.toTypedArray()[userCred.getInt("LoginType") ?: 5]
                    }
                }
            }
        }


    /**
     * A missing ActiveUserID gives the text "null" rather than a null result.
     */
    private fun parseActiveUserId(data: String) = serializer.parseToJsonElement(data)
        .toObj()
        ?.let { it.getInt("ActiveUserID").toString() }

    private fun parseCardType(data: String): CardType? {
        return serializer
            .parseToJsonElement(data)
            .toObj()
            ?.let {
                CardType().apply {
                    id = it.getStr("ID") ?: "ID"
                    cardURL = it.getStr("CardURL")
                    name = it.getStr("Name")
                    // Unlike the ordinal lookups, this matches on each entry's value field. A
                    // number with no matching entry leaves type null.
                    type = CardType.Types.entries.find { type ->
                        type.value == it.getInt("Type")
                    }
                    status = it.getBool("Status")
                    cardFormats = parseCardFormats(it["CardFormats"]?.toObj())
                }
            }
    }

    private fun parseCardFormats(
        jsonObject: JsonObject?
    ): List<CardFormat>? {
        if (jsonObject == null) return null

        // The "$values" key is typically used by JSON.NET for serialized collections.
        val valuesElement = jsonObject["\$values"]
        return valuesElement
            ?.jsonArray
            ?.mapNotNull {
                // Elements that are not objects are skipped, as in parseAccessRules.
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
}
