package com.beldeto.swdk.domain.entities.authentication.credentials

import com.beldeto.swdk.domain.entities.authentication.enums.LoginType
import com.beldeto.swdk.domain.entities.base.BaseEntity
import kotlinx.serialization.Serializable

/**
 * The data container class used for storing user credentials.
 *
 * @property username The user name for the api consumer application.
 * @property apiPassword The password for the api consumer application.
 * @property type The type of login used for this user.
 * @property accountKey The key of the current account.
 * @property deviceKey The key of the current device.
 * @property registrationKey The key of the current registration.
 * @property loginKey The key of the current login device.
 * @property token The device wrapper token.
 * @property orgToken The org token for the logged in user.
 * @property privacyVersion The accepted version of Privacy Policy.
 * @property acceptedPrivacyPolicy Indicates whether user has accepted the privacy policy.
 * @property isValid Indicates whether user credential is a valid credential or not.
 */
@Serializable
open class UserCredential : BaseEntity() {
    /**
     * These three members are open, so a subclass may override them. Their empty or NotLogin
     * defaults mean no login has been set yet.
     */
    open var username: String = ""
    open var apiPassword: String = ""
    /**
     * Starts as NotLogin, so canChangePassword() stays false until the type is set to Basic.
     */
    open var type: LoginType = LoginType.NotLogin
    /**
     * Each key stays null until it is assigned.
     */
    var accountKey: String? = null
    var deviceKey: String? = null
    var registrationKey: String? = null
    var loginKey: String? = null
    var token: String? = null
    var orgToken: String? = null
    var privacyVersion: String? = null
    var acceptedPrivacyPolicy: String? = null

    // Valid by default once the entity has an id.
    var isValid: Boolean = id.isNotEmpty()

    /**
     * Tells whether the password can be changed, which is only the case for [LoginType.Basic] credentials.
     *
     * @return `true` if the password can be changed, `false` otherwise.
     */
    fun canChangePassword(): Boolean = type == LoginType.Basic

    /**
     * Converts the [UserCredential] object into a string representation.
     *
     * @return The string representation of the [UserCredential].
     */
    override fun toString(): String {
        // The password and tokens are masked; other fields are printed as they are, so null keys
        // appear as the text "null". Each "\n" breaks the text before the next group of fields.
        return "UserName: $username - Password: *** - accountKey: $accountKey \n" +
            "- deviceKey: $deviceKey - registrationKey: $registrationKey \n" +
            "- loginKey: $loginKey - token: *** - orgKey: *** \n" +
            "- privacyVersion: $privacyVersion - acceptedPrivacyPolicy: " +
            "$acceptedPrivacyPolicy \n- isValid: $isValid \n"
    }
}
