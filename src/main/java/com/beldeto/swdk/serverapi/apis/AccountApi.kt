/*
 * Wraps five account endpoints under /v3/account as suspend calls: activation, authentication,
 * account check, activation resend and sign-up. Each method builds a query map and a header map
 * and packs them, with the HTTP method and path, into a RequestConfig. It then passes that config,
 * any request body and the optional RequestOwner to the inherited request function, whose second
 * type argument is the response model the method returns. The methods keep no state of their own
 * and need no particular call order.
 */
package com.beldeto.swdk.serverapi.apis

import com.beldeto.swdk.serverapi.extends_.infrastructure.ApiClient
import com.beldeto.swdk.serverapi.extends_.infrastructure.RequestConfig
import com.beldeto.swdk.serverapi.extends_.infrastructure.RequestMethod
import com.beldeto.swdk.serverapi.extends.models.RequestOwner
import com.beldeto.swdk.serverapi.models.AccountRegistrationRequest
import com.beldeto.swdk.serverapi.models.AccountRegistrationResponseModel
import com.beldeto.swdk.serverapi.models.ActivationAccountRequest
import com.beldeto.swdk.serverapi.models.AuthenticationInfoResponseModel
import com.beldeto.swdk.serverapi.models.ResendActivationRequest
import com.beldeto.swdk.serverapi.models.SuccessMessageResponseModel

/**
 * basePath is a suspend function handed straight to ApiClient rather than a fixed string, and
 * AccountApi never reads it itself.
 */
class AccountApi(basePath: suspend () -> kotlin.String) : ApiClient(basePath) {

    /**
     * Active Account Using The Code
     *
     * @return AuthenticationInfoResponseModel
     */
    suspend fun activateAccountUsingPUT(activationAccountRequest: ActivationAccountRequest, auth: RequestOwner? = null) : AuthenticationInfoResponseModel {
            // The request object is passed on unchanged, and serialization of it is left to
            // request.
            val localVariableBody = activationAccountRequest
            val localVariableQuery: MutableMap<String, List<String>?> = mutableMapOf()
            // The JSON Content-Type declares how the body is encoded; the query map stays empty
            // because every input travels in the body.
            val localVariableHeaders: MutableMap<String, String> = mutableMapOf("Content-Type" to "application/json")

            val localVariableConfig = RequestConfig(
                method = RequestMethod.PUT,
                path = "/v3/account/activate",
                headers = localVariableHeaders,
                query = localVariableQuery
            )

            // The type arguments give the body type first and the expected response type second,
            // so the result comes back already typed.
            return request<ActivationAccountRequest, AuthenticationInfoResponseModel>(
                localVariableConfig, localVariableBody, auth = auth
            )
    }


    /**
     * Authenticate Account
     *
     * @return AuthenticationInfoResponseModel
     */
    suspend fun authenticateAccountUsingGET(appPackageName: kotlin.String? = null, appVersion: kotlin.String? = null, deviceName: kotlin.String? = null, deviceType: kotlin.String? = null, hardware: kotlin.String? = null, ignoreCheckingDevice: kotlin.Boolean? = null, location: kotlin.String? = null, notify: kotlin.String? = null, operatingSystem: kotlin.String? = null, otp: kotlin.String? = null, sdkUuid: kotlin.String? = null, auth: RequestOwner? = null) : AuthenticationInfoResponseModel {
            // Every key is always set, and listOfNotNull turns a null argument into an empty list.
            // For example, otp = null gives "otp" mapped to [], while otp = "123" gives ["123"].
            val localVariableQuery: MutableMap<String, List<String>?> = mutableMapOf()
            localVariableQuery["app_package_name"] = listOfNotNull(appPackageName)
            localVariableQuery["app_version"] = listOfNotNull(appVersion)
            localVariableQuery["device_name"] = listOfNotNull(deviceName)
            localVariableQuery["device_type"] = listOfNotNull(deviceType)
            localVariableQuery["hardware"] = listOfNotNull(hardware)
            // The Boolean is turned into text before wrapping, so true becomes ["true"] and null
            // becomes [].
            localVariableQuery["ignore_checking_device"] = listOfNotNull(ignoreCheckingDevice?.toString())
            localVariableQuery["location"] = listOfNotNull(location)
            localVariableQuery["notify"] = listOfNotNull(notify)
            localVariableQuery["operating_system"] = listOfNotNull(operatingSystem)
            localVariableQuery["otp"] = listOfNotNull(otp)
            localVariableQuery["sdk_uuid"] = listOfNotNull(sdkUuid)
            // The header map is left empty here, while the other four methods set a JSON
            // Content-Type.
            val localVariableHeaders: MutableMap<String, String> = mutableMapOf()

            // The path string carries a {?...} template naming the same eleven query keys that the
            // map above fills.
            val localVariableConfig = RequestConfig(
                method = RequestMethod.GET,
                path = "/v3/account/authenticate{?app_package_name,app_version,device_name,device_type,hardware,ignore_checking_device,location,notify,operating_system,otp,sdk_uuid}",
                headers = localVariableHeaders,
                query = localVariableQuery
            )

            // Unit as the body type, with no body argument, makes this a request without a
            // payload.
            return request<Unit, AuthenticationInfoResponseModel>(
                localVariableConfig, auth = auth
            )
    }


    /**
     * Check Account
     *
     * @return SuccessMessageResponseModel
     */
    suspend fun checkAccountUsingGET(auth: RequestOwner? = null) : SuccessMessageResponseModel {
            val localVariableQuery: MutableMap<String, List<String>?> = mutableMapOf()
            // This sets the same JSON Content-Type as the body-carrying methods, although request
            // is given no body here.
            val localVariableHeaders: MutableMap<String, String> = mutableMapOf("Content-Type" to "application/json")

            val localVariableConfig = RequestConfig(
                method = RequestMethod.GET,
                path = "/v3/account/check",
                headers = localVariableHeaders,
                query = localVariableQuery
            )

            // The only input is auth, and the reply is read as a SuccessMessageResponseModel, not
            // the authentication model.
            return request<Unit, SuccessMessageResponseModel>(
                localVariableConfig, auth = auth
            )
    }


    /**
     * Resend Activation
     *
     * @return AccountRegistrationResponseModel
     */
    suspend fun resendActivationUsingPOST(resendActivationRequest: ResendActivationRequest, auth: RequestOwner? = null) : AccountRegistrationResponseModel {
            // The resend request object is sent as the POST body unchanged.
            val localVariableBody = resendActivationRequest
            val localVariableQuery: MutableMap<String, List<String>?> = mutableMapOf()
            val localVariableHeaders: MutableMap<String, String> = mutableMapOf("Content-Type" to "application/json")

            val localVariableConfig = RequestConfig(
                method = RequestMethod.POST,
                path = "/v3/account/resend",
                headers = localVariableHeaders,
                query = localVariableQuery
            )

            // The reply type is AccountRegistrationResponseModel, the same model signUpUsingPOST
            // returns.
            return request<ResendActivationRequest, AccountRegistrationResponseModel>(
                localVariableConfig, localVariableBody, auth = auth
            )
    }


    /**
     * Sign-up
     *
     * @return AccountRegistrationResponseModel
     */
    suspend fun signUpUsingPOST(accountRegistrationRequest: AccountRegistrationRequest, auth: RequestOwner? = null) : AccountRegistrationResponseModel {
            val localVariableBody = accountRegistrationRequest
            val localVariableQuery: MutableMap<String, List<String>?> = mutableMapOf()
            val localVariableHeaders: MutableMap<String, String> = mutableMapOf("Content-Type" to "application/json")

            val localVariableConfig = RequestConfig(
                method = RequestMethod.POST,
                path = "/v3/account/sign-up",
                headers = localVariableHeaders,
                query = localVariableQuery
            )

            // The registration request goes as the POST body, and auth defaults to null when no
            // owner is given.
            return request<AccountRegistrationRequest, AccountRegistrationResponseModel>(
                    localVariableConfig, localVariableBody, auth = auth
            )
    }


}
