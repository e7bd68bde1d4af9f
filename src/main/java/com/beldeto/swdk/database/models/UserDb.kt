/*
 * Holds one user profile record where only id is non-null and every other property may be null.
 * Because it is a data class, equals, hashCode, copy and the componentN functions are generated
 * from all constructor parameters in their declared order. Only toString is overridden, to give a
 * multi-line listing in place of the generated one-line form.
 */
package com.beldeto.swdk.database.models

/**
 * Represents SafeTrust user profile data stored in the SDK.
 */
data class UserDb(val id: String, val userName: String?, val countryId: Long?, val avatarUrl: String?,
                  val avatarUrlFullPath: String?, val salutation: String?, val status: String?,
                  val userStatus: String?, val fullName: String?, val firstName: String?,
                  val middleName: String?, val lastName: String?, val email: String?,
                  val deviceInfoId: String?, val facebookId: String?, val linkedIn: String?,
                  val phone: String?, val userInfo: String?, val userInfo1: String?,
                  val userInfo2: String?, val userInfo3: String?, val visualTemplateId: Long?,
                  val phoneSms: Boolean?, val phone2: String?, val phone2SMS: Boolean?,
                  val skype: String?, val home: String?, val office: String?, val address: String?,
                  val loginByPhoneAllowed: Boolean?, val cardTypes: String?, val accountId: String?,
                  val loginKey: Long?, val token: String?, val autoAllocateLicenses: Int?,
                  val custom: String?, val hashTags: String?, val organizationId: String?,
                  val isUniversalUser: Boolean?, val lastSync: Long?, val loginTime: Long?,
                  val role: Long?, val workingTime: String?, val resetSabre: Boolean?,
                  val safetrustAdvanceUser: Boolean?, val hasSafetrustAdminRoles: Boolean?) {
    /**
     * Lists every constructor property by hand in declaration order. A newly added parameter still
     * takes part in equals and copy but will not show up here until a matching line is added.
     */
    override fun toString(): String {
        // trimMargin removes everything up to and including the leading bar on each line and drops
        // the blank first and last lines. The result starts with "UserDb [", gives each property
        // its own line indented two spaces, and ends with "]". String templates print a null
        // property as the text null, so for example a missing email appears as "  email: null".
        return """
            |UserDb [
            |  id: $id
            |  userName: $userName
            |  countryId: $countryId
            |  avatarUrl: $avatarUrl
            |  avatarUrlFullPath: $avatarUrlFullPath
            |  salutation: $salutation
            |  status: $status
            |  userStatus: $userStatus
            |  fullName: $fullName
            |  firstName: $firstName
            |  middleName: $middleName
            |  lastName: $lastName
            |  email: $email
            |  deviceInfoId: $deviceInfoId
            |  facebookId: $facebookId
            |  linkedIn: $linkedIn
            |  phone: $phone
            |  userInfo: $userInfo
            |  userInfo1: $userInfo1
            |  userInfo2: $userInfo2
            |  userInfo3: $userInfo3
            |  visualTemplateId: $visualTemplateId
            |  phoneSms: $phoneSms
            |  phone2: $phone2
            |  phone2SMS: $phone2SMS
            |  skype: $skype
            |  home: $home
            |  office: $office
            |  address: $address
            |  loginByPhoneAllowed: $loginByPhoneAllowed
            |  cardTypes: $cardTypes
            |  accountId: $accountId
            |  loginKey: $loginKey
            |  token: $token
            |  autoAllocateLicenses: $autoAllocateLicenses
            |  custom: $custom
            |  hashTags: $hashTags
            |  organizationId: $organizationId
            |  isUniversalUser: $isUniversalUser
            |  lastSync: $lastSync
            |  loginTime: $loginTime
            |  role: $role
            |  workingTime: $workingTime
            |  resetSabre: $resetSabre
            |  safetrustAdvanceUser: $safetrustAdvanceUser
            |  hasSafetrustAdminRoles: $hasSafetrustAdminRoles
            |]
            """.trimMargin()
    }
}
