/*
 * Holds one contact as an immutable value with a required id and 27 nullable fields, so any field
 * other than id may be absent.
 */
package com.beldeto.swdk.database.models

/**
 * Being a data class, equals, hashCode and copy cover all 28 constructor fields.
 */
data class ContactDb (
	val id: String,
	val languages: String?,
	val otherId: Long?,
	val workingHours: String?,
	val userName: String?,
	val countryId: Long?,
	val avatarUrl: String?,
	val firstName: String?,
	val middleName: String?,
	val lastName: String?,
	val email: String?,
	val facebookId: String?,
	val linkedIn: String?,
	val phone: String?,
	val userInfo: String?,
	val userInfo1: String?,
	val userInfo2: String?,
	val userInfo3: String?,
	val phoneSms: Boolean?,
	val phone2: String?,
	val phone2SMS: Boolean?,
	val skype: String?,
	val home: String?,
	val office: String?,
	val address: String?,
	val custom: String?,
	val role: Long?,
	val orgId: String?
) {
  /**
   * Prints one field per line; trimMargin strips each line up to its pipe, and a null field prints
   * as null.
   */
  override fun toString(): String = """
  |ContactDb [
  |  id: $id
  |  languages: $languages
  |  otherId: $otherId
  |  workingHours: $workingHours
  |  userName: $userName
  |  countryId: $countryId
  |  avatarUrl: $avatarUrl
  |  firstName: $firstName
  |  middleName: $middleName
  |  lastName: $lastName
  |  email: $email
  |  facebookId: $facebookId
  |  linkedIn: $linkedIn
  |  phone: $phone
  |  userInfo: $userInfo
  |  userInfo1: $userInfo1
  |  userInfo2: $userInfo2
  |  userInfo3: $userInfo3
  |  phoneSms: $phoneSms
  |  phone2: $phone2
  |  phone2SMS: $phone2SMS
  |  skype: $skype
  |  home: $home
  |  office: $office
  |  address: $address
  |  custom: $custom
  |  role: $role
  |  orgId: $orgId
  |]
  """.trimMargin()
}
