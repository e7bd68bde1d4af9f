/*
 * Turns the outcome of three NetworkRepository calls into one nullable ErrorResponse result for
 * each call, logging each outcome through OFSLogger. Each method follows the same path: on Success
 * it casts the value to the expected response type, logs it as JSON and returns it; on
 * GenericError it builds a new ErrorResponse from the error's message and code; for any other
 * ResultWrapper case it logs a null marker and returns null. The response types can be returned as
 * ErrorResponse? only because the compiler accepts them as subtypes of it. No state is shared
 * beyond the two tag constants, so the calls can run in any order from a coroutine.
 */
package com.dallanex.dormakabaSDK.repository.interactor

import com.google.gson.Gson
import com.dallanex.dormakabaSDK.api.model.response.APIMonitoringsResponse
import com.dallanex.dormakabaSDK.api.model.response.CreateDigitalCardResponse
import com.dallanex.dormakabaSDK.api.model.response.ErrorResponse
import com.dallanex.dormakabaSDK.api.model.response.RegisterDormakabaUserResponse
import com.dallanex.dormakabaSDK.api.utils.ApiMonitoringList
import com.dallanex.dormakabaSDK.logger.OFSLogger
import com.dallanex.dormakabaSDK.repository.NetworkRepository
import com.dallanex.dormakabaSDK.utility.ResultWrapper

internal class CommonUseCaseImpl : CommonUseCase {
    /**
     * Simple class name, used as the log tag for every log line in this class.
     */
    private val TAG: String = CommonUseCaseImpl::class.java.simpleName
    /**
     * Logged in place of JSON when a call ends in neither Success nor GenericError.
     */
    private val nullTag: String = "null object"

    override suspend fun invokeCreateDigitalCard(): ErrorResponse? {
        val logTag = "invokeCreateDigitalCard: "
        // The cast on Success throws ClassCastException if the repository returns a value of
        // another type, so the repository and this cast must agree on CreateDigitalCardResponse.
        val repsonse = when (val result = NetworkRepository.invokeCreateDigitalCard()) {
            is ResultWrapper.Success -> {
                (result.value as CreateDigitalCardResponse).run {
                    OFSLogger.i(TAG, logTag + Gson().toJson(this))
                    this
                }
            }

            is ResultWrapper.GenericError -> {
                // If result.error is null, both message and errorCode become null, but a non-null
                // ErrorResponse is still returned.
                ErrorResponse(result.error?.message, result.error?.errorCode).run {
                    OFSLogger.i(TAG, logTag + Gson().toJson(this))
                    this
                }
            }

            else -> {
                // Callers see null only here, so null means the call produced neither a response
                // nor a generic error.
                OFSLogger.i(TAG, logTag + nullTag)
                null
            }
        }
        return repsonse
    }

    override suspend fun invokeCreateToken(): ErrorResponse? {
        val logTag = "invokeCreateToken: "
        // Despite this method's name, it calls the repository's register-user request and returns
        // that response.
        val response = when (val result = NetworkRepository.invokeRegisterDormakabaUser()) {
            is ResultWrapper.Success -> {
                (result.value as RegisterDormakabaUserResponse).run {
                    OFSLogger.i(TAG, logTag + Gson().toJson(this))
                    this
                }
            }

            is ResultWrapper.GenericError -> {
                ErrorResponse(result.error?.message, result.error?.errorCode).run {
                    OFSLogger.i(TAG, logTag + Gson().toJson(this))
                    this
                }
            }

            else -> {
                OFSLogger.i(TAG, logTag + nullTag)
                null
            }
        }
        return response
    }

    override suspend fun invokeApiMonitoring(): ErrorResponse? {
        val logTag = "invokeApiMonitoring: "
        // The monitoring list comes from a fixed constant rather than a parameter, so every call
        // sends the same list.
        val apiMonitoringArray = ApiMonitoringList.API_MONITORING_ARRAY
        val response =
            when (val result = NetworkRepository.invokeApiMonitoring(apiMonitoringArray)) {
                is ResultWrapper.Success -> {
                    (result.value as APIMonitoringsResponse).run {
                        OFSLogger.i(TAG, logTag + "Success: " + Gson().toJson(this))
                        this
                    }
                }

                is ResultWrapper.GenericError -> {
                    ErrorResponse(result.error?.message, result.error?.errorCode).run {
                        OFSLogger.i(TAG, logTag + "Error: " + Gson().toJson(this))
                        this
                    }
                }

                else -> {
                    OFSLogger.i(TAG, logTag + nullTag)
                    null
                }
            }
        return response
    }

}
