/*
 * Gson model of a registration payload. It holds a nested PrepareCustomRegistrationResponse, app
 * user name and password, app and key identifiers, a credential, two creation flags and a failure
 * message.
 */
package com.dallanex.dormakabaSDK.api.model.response

import com.google.gson.annotations.SerializedName

data class Data(
    @SerializedName("PrepareCustomRegistrationResponse") var prepareCustomRegistrationResponse: PrepareCustomRegistrationResponse? = PrepareCustomRegistrationResponse(),
    @SerializedName("ApplicationUserName") var applicationUserName: String? = null,
    @SerializedName("ApplicationUserPassword") var applicationUserPassword: String? = null,
    @SerializedName("AppID") var appID: String? = null,
    @SerializedName("Credential") var credential: String? = null,
    @SerializedName("KeyId") var keyId: String? = null,
    @SerializedName("IsDormakabaCredentialCreated") var isDormakabaCredentialCreated: Boolean? = null,
    @SerializedName("IsDormakabaTokenCreated") var isDormakabaTokenCreated: Boolean? = null,
    @SerializedName("FailureMessage") var failureMessage: String? = null
)
