/*
 * Describes a contact record that kotlinx.serialization decodes from server JSON whose keys are
 * upper snake case, with each key mapped to a camel-case property through @SerialName. Every
 * property is nullable and defaults to null, so any key missing from the JSON leaves its property
 * null instead of failing the decode. The nested enums restrict some fields to fixed string codes.
 * With default Json settings, an unknown code in one of those fields throws a
 * SerializationException instead of becoming null.
 */
package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Because this is a data class, the generated equals and hashCode compare the Array properties by
 * reference, not by content. Two instances decoded from identical JSON are therefore not equal
 * when any array field is non-null.
 */
@Serializable
data class ContactResponse (
  @SerialName("AUTO_ALLOCATE_LICENSES") val autoAllocateLicenses: Int? = null,
  @SerialName("COUNTRY_KEY") val countryKey: Long? = null,
  @SerialName("NAME") val name: NameModel? = null,
  @SerialName("STATUS") val status: String? = null,
  @SerialName("USERNAME") val username: String? = null,
  @SerialName("ACCOUNT_KEY") val accountKey: Long? = null,
  @SerialName("ADMIN_ROLES") val adminRoles: Array<String>? = null,
  @SerialName("AVATAR_U_R_L") val avatarURL: String? = null,
  @SerialName("BUILDING_ACCESSES") val buildingAccesses: Array<BuildingAccessResponse>? = null,
  @SerialName("CALCULATED") val calculated: CalculatedDto? = null,
  @SerialName("CARD_SYSTEM") val cardSystem: CardSystemBaseResponse? = null,
  @SerialName("COMPANY_KEY") val companyKey: Long? = null,
  @SerialName("CUSTOM") val custom: UserCustomDto? = null,
  @SerialName("DELETED") val deleted: Long? = null,
  @SerialName("DEVICE_INFO") val deviceInfo: DeviceInfoResponse? = null,
  @SerialName("EMAIL") val email: String? = null,
  @SerialName("FACEBOOK_ID") val facebookId: String? = null,
  @SerialName("HASH_TAGS") val hashTags: Array<TagDto>? = null,
  @SerialName("IS_LOGIN_PHONE") val isLoginPhone: Boolean? = null,
  @SerialName("LANGUAGES") val languages: Array<String>? = null,
  @SerialName("LAST_LOCATION") val lastLocation: String? = null,
  @SerialName("LAST_USED") val lastUsed: Long? = null,
  @SerialName("LINKED_IN") val linkedIn: String? = null,
  @SerialName("MODIFIED") val modified: Long? = null,
  @SerialName("MODIFIER") val modifier: String? = null,
  @SerialName("OTHER") val other: ContactOtherInfoModel? = null,
  @SerialName("PHONE") val phone: String? = null,
  @SerialName("PHONE_2") val phone2: String? = null,
  @SerialName("PHONE_2_SMS") val phone2Sms: String? = null,
  @SerialName("PHONE_SMS") val phoneSms: String? = null,
  @SerialName("ROLES") val roles: Array<String>? = null,
  @SerialName("SALUTATION") val salutation: String? = null,
  @SerialName("SKYPE") val skype: String? = null,
  @SerialName("SUPPORT_VIRTUAL_CREDENTIAL") val supportVirtualCredential: SupportVirtualCredential? = null,
  @SerialName("SYSTEM_HASH_TAGS") val systemHashTags: Array<TagDto>? = null,
  @SerialName("TAGS") val tags: Array<String>? = null,
  @SerialName("TOKEN") val token: String? = null,
  @SerialName("TYPE") val type: Type? = null,
  @SerialName("UNIVERSAL_IDENTITY") val universalIdentity: UniversalIdentity? = null,
  @SerialName("USER_INFO") val userInfo: String? = null,
  @SerialName("USER_INFO_1") val userInfo1: String? = null,
  @SerialName("USER_INFO_2") val userInfo2: String? = null,
  @SerialName("USER_INFO_3") val userInfo3: String? = null,
  @SerialName("USER_KEY") val userKey: Long? = null,
  @SerialName("USER_STATUS") val userStatus: UserStatus? = null,
  @SerialName("VERSION") val version: Int? = null,
  @SerialName("WORKING_HOURS") val workingHours: Array<String>? = null,
  @SerialName("WORKING_TIME") val workingTime: WorkingTimeDto? = null
) {
  // The wire codes are the single letters "F" and "T". In every enum here, value repeats the
  // serial name, so callers can read the exact wire string without relying on the Kotlin constant
  // name.
  @Serializable
  enum class SupportVirtualCredential(val value: String) {
    @SerialName("F")
    F("F"),
    @SerialName("T")
    T("T"),
  }

  // Kotlin constant names differ from the wire codes, so @SerialName is what makes decoding match:
  // "SELF_ADDED" decodes to SelfAdded. Without it, the serializer would expect the literal
  // "SelfAdded".
  @Serializable
  enum class Type(val value: String) {
    @SerialName("ADDED_BY_ADMIN")
    AddedByAdmin("ADDED_BY_ADMIN"),
    @SerialName("GENERATED_BY_ADMIN")
    GeneratedByAdmin("GENERATED_BY_ADMIN"),
    @SerialName("GENERATED_BY_SYSTEM")
    GeneratedBySystem("GENERATED_BY_SYSTEM"),
    @SerialName("GENERATED_FOR_PHYSICAL_CARD")
    GeneratedForPhysicalCard("GENERATED_FOR_PHYSICAL_CARD"),
    @SerialName("SELF_ADDED")
    SelfAdded("SELF_ADDED"),
  }

  // Accepts only the three codes listed; any other string fails to decode.
  @Serializable
  enum class UniversalIdentity(val value: String) {
    @SerialName("DISABLED")
    Disabled("DISABLED"),
    @SerialName("HIDE")
    Hide("HIDE"),
    @SerialName("SHOW")
    Show("SHOW"),
  }

  // Kept separate from the status property, which is a plain String and accepts any text, whereas
  // USER_STATUS must be one of these three codes.
  @Serializable
  enum class UserStatus(val value: String) {
    @SerialName("ACCEPTED")
    Accepted("ACCEPTED"),
    @SerialName("PENDING_ACCEPTANCE")
    PendingAcceptance("PENDING_ACCEPTANCE"),
    @SerialName("REJECTED")
    Rejected("REJECTED"),
  }
}
