/*
 * provideApi builds the Retrofit client behind DormakabaApi from values in KSOfflineAppPreference.
 * Each call builds a new OkHttpClient and a new Retrofit instance. The base URL is fixed when the
 * client is built, while the security token is read again on every request.
 */
package com.dallanex.dormakabaSDK.api.network

import com.dallanex.dormakabaSDK.api.model.request.APIMonitoringsRequest
import com.dallanex.dormakabaSDK.api.model.request.CreateDigitalCardRequest
import com.dallanex.dormakabaSDK.api.model.request.RegisterDormakabaUserRequest
import com.dallanex.dormakabaSDK.api.model.response.APIMonitoringsResponse
import com.dallanex.dormakabaSDK.api.model.response.CreateDigitalCardResponse
import com.dallanex.dormakabaSDK.api.model.response.RegisterDormakabaUserResponse
import com.dallanex.dormakabaSDK.utility.KSOfflineAppPreference
import com.dallanex.kastlesdk.services.api.common.KSNetworkConfig
import okhttp3.OkHttpClient
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.Body
import retrofit2.http.POST

/**
 * The Dormakaba calls of the access backend: its base URL is the environment the SDK was
 * configured with, and each call carries the cardholder's security token.
 */
object RetrofitApi {

    /**
     * Calls suspend and return Response, so an HTTP error status comes back in the Response
     * instead of being thrown; network failures still throw.
     */
    interface DormakabaApi {
        /**
         * Paths are relative and resolve against the base URL, which Retrofit requires to end with
         * a slash.
         */
        @POST("RegisterDormakabaUser")
        suspend fun invokeRegisterDormakabaUser(@Body request: RegisterDormakabaUserRequest): Response<RegisterDormakabaUserResponse>

        @POST("CreateDigitalCard")
        suspend fun invokeCreateDigitalCard(@Body request: CreateDigitalCardRequest): Response<CreateDigitalCardResponse>

        /**
         * Sends all the given monitoring events in one request body, as a JSON array.
         */
        @POST("APIMonitoring")
        suspend fun invokeApiMonitoring(@Body request: List<APIMonitoringsRequest>): Response<APIMonitoringsResponse>
    }

    fun provideApi(): DormakabaApi {
        // A missing token is sent as an empty SecurityToken header rather than being left out.
        val client = OkHttpClient.Builder()
            .addInterceptor { chain ->
                chain.proceed(
                    chain.request().newBuilder()
                        .header("SecurityToken", KSOfflineAppPreference.getSecurityToken() ?: "")
                        .build()
                )
            }
            .build()
        // Gson converts request and response bodies; for example, a RegisterDormakabaUserRequest
        // is posted as JSON.
        return Retrofit.Builder()
            // The environment the app configured, else the base URL of the SDK's own calls
            .baseUrl(KSOfflineAppPreference.configUrl.takeUnless { it.isNullOrEmpty() } ?: KSNetworkConfig.BASE_URL)
            .client(client)
            .addConverterFactory(GsonConverterFactory.create())
            .build()
            .create(DormakabaApi::class.java)
    }
}
