/*
 * Holds a serializable account record whose fields map to fixed JSON keys, covering login
 * identity, tokens, privacy acceptance and attached details. It derives a bypass flag from the
 * registration key and picks which token header, if any, callers should send. Most fields are
 * nullable or have defaults, so they are optional when deserializing.
 */
package com.beldeto.swdk.domain.entities.authentication

import com.beldeto.swdk.domain.entities.authentication.credentials.UserCredential
import com.beldeto.swdk.domain.entities.base.BaseEntity
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
class Account(

    @SerialName("USERNAME")
    var userName: String? = null,

    @SerialName("PASSWORD_DEFINE")
    var passwordDefine: Boolean? = null,

    @SerialName("PASSWORD")
    var password: String? = null,

    @SerialName("credential")
    var credential: UserCredential? = null,

    @SerialName("COUNTRY_KEY")
    var countryKey: Int? = null,

    @SerialName("REGISTRATION_KEY")
    var registrationKey: String? = null,

    @SerialName("ACCOUNT_KEY")
    var accountKey: String? = null,

    @SerialName("deviceKey")
    var deviceKey: String? = null,

    @SerialName("LOGIN_KEY")
    var loginKey: String = "",

    @SerialName("TOKEN")
    var token: String = "",

    @SerialName("ID_TOKEN")
    var idToken: String = "",

    @SerialName("orgToken")
    var orgToken: String? = null,

    @SerialName("oldToken")
    var oldToken: String = "",

    @SerialName("jsonWebToken")
    var jsonWebToken: String = "",

    @SerialName("privacyVersion")
    var privacyVersion: String? = null,

    @SerialName("ACCEPTED_PRIVACY_POLICY")
    var acceptedPrivacyPolicy: String? = null,

    @SerialName("P_I_N")
    var pin: String? = null,

    @SerialName("ACTIVATE_ONE_TIME")
    var activateOneTime: Boolean = false,

    @SerialName("INFO")
    var info: Info? = null,

    @SerialName("authenticationMethods")
    var authenticationMethods: MutableList<String>? = null,

    @SerialName("detail")
    var detail: AccountDetail? = null,

    ) : BaseEntity() {
    /**
     * True only while registrationKey is null; an empty string still counts as registered.
     */
    val isByPassActive: Boolean
        get() = this.registrationKey == null

    private fun setByPassActive(value: Boolean) {
    }

    // The web token takes precedence over the legacy token
    fun getAuthToken(): Pair<String, String>? {
        // Empty strings count as absent: jsonWebToken = "" with oldToken = "abc" yields
        // ("App-Auth", "abc"), the first element being the header name.
        if (jsonWebToken.isNotEmpty()) {
            return Pair("App-Auth-Token", jsonWebToken)
        } else if (oldToken.isNotEmpty()) {
            return Pair("App-Auth", oldToken)
        }
        // Reached when both tokens are empty, so callers must handle sending no auth header.
        return null
    }

    /**
     * Password, tokens and pin are left out of this text.
     */
    override fun toString(): String {
        return "Id = ${id} \n---> Username = $userName \n---> AccountKey = $accountKey \n---> LoginKey = $loginKey \n---> RegistrationKey = $registrationKey " +
                "\n---> isByPassActive = $isByPassActive " +
                "\n"
    }

}
