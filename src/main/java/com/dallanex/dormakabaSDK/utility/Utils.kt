/*
 * Collects helpers for an offline lock SDK: it maps network exceptions and LEGIC SDK statuses to
 * error messages, formats bytes, masks secrets for logs, checks Bluetooth and location
 * permissions, and runs two rate-limited backend calls. User token creation and digital card
 * creation each keep a last call time in KSOfflineAppPreference and are refused while
 * isCalledAfterReqdTime says the minimum interval has not passed. getCurrentTime writes those
 * times and isCalledAfterReqdTime reads them with the same formatter. Both flows report progress
 * by queueing entries through createApiMonitoringRequest into the shared
 * ApiMonitoringList.API_MONITORING_ARRAY, which is guarded by synchronizing on the list and
 * uploaded by callApiMonitoring. A successful token leads into
 * DormakabaRegistration.startRegistrationProcess, and a successful card into
 * DormakabaRegistration.startSyncWithBackend.
 */
package com.dallanex.dormakabaSDK.utility

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.text.TextUtils
import androidx.core.app.ActivityCompat
import com.google.gson.Gson
import com.dallanex.dormakabaSDK.DormakabaRegistration
import com.dallanex.dormakabaSDK.OfflineLockManager
import com.dallanex.dormakabaSDK.api.model.request.APIMonitoringsRequest
import com.dallanex.dormakabaSDK.api.model.response.APIMonitoringsResponse
import com.dallanex.dormakabaSDK.api.model.response.ErrorResponse
import com.dallanex.dormakabaSDK.api.model.response.CreateDigitalCardResponse
import com.dallanex.dormakabaSDK.api.model.response.RegisterDormakabaUserResponse
import com.dallanex.dormakabaSDK.api.utils.ApiMonitoringList
import com.dallanex.dormakabaSDK.callbacks.KSOfflineDormakabaCredentialStateListener
import com.dallanex.dormakabaSDK.dataModels.KSOfflineBLEReader
import com.dallanex.dormakabaSDK.dataModels.KSOfflineReaderError
import com.dallanex.dormakabaSDK.enums.KSOfflineReaderType
import com.dallanex.dormakabaSDK.logger.toDate
import com.dallanex.dormakabaSDK.logger.toDateString
import com.dallanex.dormakabaSDK.logger.OFSLogger
import com.dallanex.dormakabaSDK.managers.InternalLegicSDKManager
import com.legic.mobile.sdk.api.types.ReaderFoundReport
import com.legic.mobile.sdk.api.types.SdkErrorReason
import com.legic.mobile.sdk.api.types.SdkStatus
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import java.time.Duration
import java.time.LocalDateTime
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.ResponseBody
import retrofit2.HttpException

/**
 * Holds no persistent state of its own: call times, counts, tokens and keys live in
 * KSOfflineAppPreference, and the only in-memory shared state it touches is the monitoring list.
 */
object Utils {
    private const val TAG = "Utils"
    /**
     * These are the messages placed in ErrorResponse by getErrorResponse, and unexpected_error is
     * also the fallback when a 400 body has no readable message.
     */
    val unexpected_error = "unexpected error!"
    val no_internet_error = "no internet access!"
    val connection_error = "connection error!"
    val authentication_error = "authentication error!"
    val internal_server_error = "internal server error!"

    /**
     * Maps a caught exception to a GenericError whose code is the HTTP status for HttpException
     * and -1 in every other case. Example: a 503 gives code 503 with internal_server_error, a 401
     * gives authentication_error, a 404 gives unexpected_error, and an UnknownHostException gives
     * -1 with no_internet_error.
     */
    fun getErrorResponse(e: Exception): ResultWrapper.GenericError {
        val code: Int
        val message = when (e) {
            is SocketTimeoutException -> {
                code = -1
                connection_error
            }

            is ConnectException -> {
                code = -1
                no_internet_error
            }

            is UnknownHostException -> {
                code = -1
                no_internet_error
            }

            is HttpException -> {
                code = e.code()
                // The >= 500 test comes first, so every server-side status gets the same message
                // before the 401 and 400 checks are reached.
                if (e.code() >= 500) {
                    internal_server_error
                } else if (e.code() == 401) {
                    authentication_error
                } else if (e.code() == 400) {
                    // Only a 400 uses the server's own message from the error body; if that body
                    // is missing or cannot be parsed, the text falls back to unexpected_error.
                    convertErrorBody(e)
                } else {
                    unexpected_error
                }
            }

            else -> {
                code = -1
                unexpected_error
            }
        }
        val response = ErrorResponse(message, code)
        return ResultWrapper.GenericError(response)
    }

    private fun convertErrorBody(throwable: HttpException): String {
        val errorResponse = convertErrorResponseBody(throwable.response()?.errorBody())
        return errorResponse?.message ?: unexpected_error
    }

    /**
     * Parses an error body as JSON into ErrorResponse. It returns null when the body is null, and
     * any exception from reading or parsing is swallowed, so the caller sees null in that case
     * too.
     */
    fun convertErrorResponseBody(errorResponseBody: ResponseBody?): ErrorResponse? {
        var error: ErrorResponse? = null
        try {
            // OkHttp's string() reads the whole body, and a response body can be consumed only
            // once, so this body cannot be read again afterwards.
            val errorResponse = errorResponseBody?.string()
            if (errorResponse != null) {
                error = Gson().fromJson(
                    errorResponse,
                    ErrorResponse::class.java
                )
            }
            return error
        } catch (exception: Exception) {
        }
        return error
    }

    /**
     * Renders bytes as uppercase hex, with two digits per byte and no separators; null gives an
     * empty string. Example: bytes 0x0A and -1 give "0AFF", because the formatter prints a
     * negative byte as its unsigned value.
     */
    fun dataToByteString(challengeData: ByteArray?): String {
        if (challengeData == null) return ""
        val formatted = StringBuilder()
        for (b in challengeData) {
            formatted.append(String.format("%02X", b))
        }
        return formatted.toString()
    }

    /**
     * Returns null for a successful status and otherwise a message with the error name and the
     * full reason. The branches below only add log lines by reason type and do not change the
     * returned text.
     */
    fun handleSdkErrors(status: SdkStatus): String? {
        if (status.isSuccess) {
            return null
        }
        val errorReason = status.reason

        OFSLogger.e(
            TAG,
            "handleSdkErrors" + "An action failed with the following error: " + status.error.name
        )
        val msg =
            "An action failed with the following error: " + status.error.name + "\nFull error description:\n" + errorReason
        val reasonType = errorReason.reasonType

        // The reason type decides which code is logged: sdkErrorCode for SDK errors, errorCode for
        // backend and HTTP errors, and the whole reason for any other type.
        when (reasonType) {
            SdkErrorReason.Type.SDK_ERROR -> {
                OFSLogger.e(
                    TAG,
                    "handleSdkErrors" + "SDK internal error:\nYou probably tried actions that are not allowed (unsupported interfaces, activation of non-deployed files, invalid data)."
                )
                OFSLogger.e(
                    TAG,
                    "handleSdkErrors" + "SDK error code: " + errorReason.sdkErrorCode
                )
            }

            SdkErrorReason.Type.BACKEND_ERROR -> {
                OFSLogger.e(
                    TAG,
                    "handleSdkErrors" + "Backend error:\nThis is usually caused by invalid configuration data (invalid mobileAppId), incorrect requests (wrong state, not registered) or by problems on the backend system."
                )
                OFSLogger.e(
                    TAG,
                    "handleSdkErrors" + "Back-end error code (LEGIC Connect): " + errorReason.errorCode
                )
            }

            SdkErrorReason.Type.HTTP_ERROR -> {
                OFSLogger.e(
                    TAG,
                    "handleSdkErrors" + "HTTP error:\nThis could be caused by connection or authentication problems, please check your configuration and/or your network settings."
                )
                OFSLogger.e(
                    TAG,
                    "handleSdkErrors" + "HTTP Error code: " + errorReason.errorCode
                )
            }

            else -> {
                OFSLogger.e(
                    TAG,
                    "handleSdkErrors" + "Unknown error reason: " + errorReason
                )
            }
        }
        OFSLogger.e(
            TAG,
            "handleSdkErrors" + "Full error description:\n" + errorReason
        )
        return msg
    }

    /**
     * Builds a reader error from a numeric code. Only code 1 has a specific message; every other
     * code, including 0, gets "Unknown Error.".
     */
    fun prepareError(errorCode: Int): KSOfflineReaderError {
        val error: KSOfflineReaderError = KSOfflineReaderError()
        error.errorCode = errorCode
        if (errorCode == 1) {
            error.errorMessage = "Card Not Created For Access Dormakaba."
        } else {
            error.errorMessage = "Unknown Error."
        }
        return error
    }

    /**
     * Wraps a LEGIC reader-found report as a KSOfflineBLEReader. Signal strength, transmit power
     * and UUID come from the report, while the id, type and interface are the same for every
     * reader.
     */
    fun getBleReaderInstance(
        readerFoundReport: ReaderFoundReport,
        accessStatus: Boolean,
    ): KSOfflineBLEReader {
        val bleReader = KSOfflineBLEReader()
        // readerType stores the enum ordinal, so reordering KSOfflineReaderType would change the
        // stored type value.
        bleReader.readerId = "0"
        bleReader.readerType = KSOfflineReaderType.DORMAKABA.ordinal
        bleReader.isAccessGranted = accessStatus
        bleReader.rssi = readerFoundReport.rssi
        bleReader.txpower = readerFoundReport.txPower
        bleReader.uuid = readerFoundReport.readerUuid
        bleReader.rfInterface = AppConstants.USE_HW_INTERFACE
        return bleReader
    }

    /**
     * Produces the timestamp stored for both rate limits. It must use the same formatter that
     * isCalledAfterReqdTime parses with; otherwise stored times fail to parse and the calls stay
     * blocked.
     */
    fun getCurrentTime(): String {
        return LocalDateTime.now().format(InternalLegicSDKManager.formatter)
    }

    /**
     * Entry point for card creation. While the last saved card creation time is within the minimum
     * interval, it reports CREDENTIAL_REGISTRATION_FAILED to the listener and queues a FAILED
     * monitoring entry, which also triggers a monitoring upload.
     */
    fun callCreateCardApi(listener: KSOfflineDormakabaCredentialStateListener) {
        val lastCalledTime = KSOfflineAppPreference.getCardCreationLastCallingTime()

        // An empty saved time passes this gate, so the first call after
        // resetCardCreationApiCallingTime always reaches createCardApi.
        if (!isCalledAfterReqdTime(lastCalledTime)) {
            OFSLogger.i(
                TAG,
                "callCreateCardApi : Last Create Credential API  Executed within 15 minutes at $lastCalledTime. so returning"
            )
            createApiMonitoringRequest(
                "CREDENTIAL_REGISTRATION",
                "Credential Registration Failed With Error : An error occurred while preparing your key. Please try again after 15 minutes or refresh the reader list at Account > Settings > Update Readers..",
                OFSApiMonitoringStatus.FAILED
            )

            listener.onCredentialStateUpdate(
                OFSCardCredentialState.CREDENTIAL_REGISTRATION_FAILED,
                "An error occurred while preparing your key. Please try again after 15 minutes or refresh the reader list at Account > Settings > Update Readers."
            )
            return
        }
        // This path saves no creation time itself; the time is saved only when
        // counterCreateCardApi starts a retry.
        createCardApi(listener)
    }

    /**
     * Decides what follows a failed card creation, using the call count read when that attempt
     * started. Traced from a zero count: the first attempt raises the count to 1, so a failure
     * saves the current time and retries. The retry raises it to 2, so a second failure resets the
     * count to 0, reports the failure and re-enters callCreateCardApi, whose gate compares against
     * the time saved before the retry.
     */
    internal fun counterCreateCardApi(
        listener: KSOfflineDormakabaCredentialStateListener,
        callCount: Int
    ) {
        // Saving the time before the retry is what starts the waiting interval for later calls
        // through callCreateCardApi.
        if (callCount == 1) {
            KSOfflineAppPreference.saveCardCreationTime(getCurrentTime())
            createCardApi(listener)
        } else {
            OFSLogger.i(TAG, "resetRegisterDormakabaApiCallingTime: reset api call count to 0")
            KSOfflineAppPreference.saveCardCreationApiCallCount(0)
            createApiMonitoringRequest(
                "CREDENTIAL_REGISTRATION",
                "Credential Registration Failed With Error : An error occurred while preparing your key. Please try again after 15 minutes or refresh the reader list at Account > Settings > Update Readers..",
                OFSApiMonitoringStatus.FAILED
            )
            listener.onCredentialStateUpdate(
                OFSCardCredentialState.CREDENTIAL_REGISTRATION_FAILED,
                "An error occurred while preparing your key. Please try again after 15 minutes or refresh the reader list at Account > Settings > Update Readers."
            )
            // The count is already back to 0 here, so if the interval has passed,
            // callCreateCardApi starts a new cycle of one attempt plus one retry.
            callCreateCardApi(listener)
        }
    }

    /**
     * Increments the persisted call count, then calls the backend on an IO coroutine and routes
     * every outcome other than success with a key id to counterCreateCardApi. The listener is
     * invoked from that background thread.
     */
    private fun createCardApi(listener: KSOfflineDormakabaCredentialStateListener) {
        OFSLogger.i(TAG, "createCardApi : Create Credential API Execution invoke.")

        // The increment happens before the coroutine starts, so the count read inside it marks
        // this attempt as the first or the retry.
        KSOfflineAppPreference.saveCardCreationApiCallCount(
            (KSOfflineAppPreference.getCardCreationApiCallCount()) + 1
        )
        CoroutineScope(Dispatchers.IO).launch {
            val callCount = KSOfflineAppPreference.getCardCreationApiCallCount()
            val response = withContext(Dispatchers.IO) {
                OfflineLockManager.fetchDormakabaInteractor().invokeCreateDigitalCard()
            }
            when (response) {
                is CreateDigitalCardResponse -> {
                    if (response.isSuccess == true) {
                        OFSLogger.i(
                            TAG,
                            "createCard : Credential Registration Completed."
                        )
                        // A success flag alone is not enough: a success response without a KeyId
                        // is treated as a failure and goes through the retry logic.
                        if (!response.data?.KeyId.isNullOrEmpty()) {
                            createApiMonitoringRequest(
                                "CREDENTIAL_REGISTRATION",
                                "Credential Registration Completed.",
                                OFSApiMonitoringStatus.COMPLETED
                            )
                            listener.onCredentialStateUpdate(
                                OFSCardCredentialState.CREDENTIAL_REGISTRATION_COMPLETED,
                                "Credential Registration Completed."
                            )
                            KSOfflineAppPreference.saveKeyId(response.data?.KeyId ?: "")
                            DormakabaRegistration.startSyncWithBackend()
                        } else {
                            OFSLogger.i(
                                TAG,
                                "createCardApi : Creadential creation failed, retrying."
                            )
                            counterCreateCardApi(listener, callCount)
                        }
                    } else {
                        OFSLogger.i(
                            TAG,
                            "createCardApi : Credential Registration Failed With Error Message : ${response.meessage}."
                        )
                        counterCreateCardApi(listener, callCount)
                    }
                }

                is ErrorResponse -> {
                    OFSLogger.i(
                        TAG,
                        "createCardApi : Credential Registration Failed With Error : error code : " + response.errorCode + ". error message : " + response.message + "."
                    )
                    counterCreateCardApi(listener, callCount)
                }

                else -> {
                    OFSLogger.i(
                        TAG,
                        "createCardApi : Credential Registration Failed"
                    )
                    counterCreateCardApi(listener, callCount)
                }
            }
        }
    }

    /**
     * Clearing the stored time lets the next callCreateCardApi pass the interval gate at once.
     */
    fun resetCardCreationApiCallingTime() {
        KSOfflineAppPreference.saveCardCreationTime("")
    }

    /**
     * Resets the attempt counter so the next createCardApi counts as a first attempt.
     */
    fun resetCardCreationApiCallCount() {
        OFSLogger.i(TAG, "resetRegisterDormakabaApiCallingTime: reset api call count to 0")
        KSOfflineAppPreference.saveCardCreationApiCallCount(0)
    }

    /**
     * Clearing the stored token time lets the next createUserToken run at once; the failure
     * branches below clear it the same way.
     */
    fun resetRegisterDormakabaApiCallingTime() {
        KSOfflineAppPreference.saveRegisterDormakabaTokenTime("")
    }

    /**
     * Requests a user token from the backend at most once per interval. The method takes no
     * listener, so the result is only logged, stored in preferences and reported through
     * monitoring entries.
     */
    fun createUserToken() {
        val lastCalledTime = KSOfflineAppPreference.getRegisterDormakabaTokenLastCallingTime()

        if (!isCalledAfterReqdTime(lastCalledTime)) {
            OFSLogger.i(
                TAG,
                "createUserToken : Register Dormakaba token API Executed within 15 minutes at $lastCalledTime. so returning"
            )
            return
        }

        OFSLogger.i(TAG, "createUserToken : Register Dormakaba token API Execution invoke.")
        // The time is saved before the request starts, so a second call during the request or
        // within the interval is skipped. Each failure branch clears the time again, so a failed
        // attempt does not block the next one.
        KSOfflineAppPreference.saveRegisterDormakabaTokenTime(getCurrentTime())
        CoroutineScope(Dispatchers.IO).launch {
            createApiMonitoringRequest(
                "USER_TOKEN_CREATION",
                "User token creation Started.",
                OFSApiMonitoringStatus.STARTED
            )
            val response = withContext(Dispatchers.IO) {
                OfflineLockManager.fetchDormakabaInteractor().invokeCreateToken()
            }
            when (response) {
                is RegisterDormakabaUserResponse -> {
                    // A missing data object, registration response or token all become an empty
                    // string, which takes the failure branch.
                    val token = response.data?.prepareCustomRegistrationResponse?.token ?: ""
                    if (!token.isNullOrEmpty()) {
                        OFSLogger.i(
                            TAG,
                            "createUserToken : Token created from server ${convertStringToStar(token)}."
                        )
                        OFSLogger.d(
                            TAG,
                            "createUserToken : data : ${convertStringToStar(token)}."
                        )
                        KSOfflineAppPreference.saveToken(token)
                        // The key id, unique user id, tech user and password are each saved as an
                        // empty string when the response lacks them.
                        KSOfflineAppPreference.saveKeyId(response.data?.keyId ?: "")
                        KSOfflineAppPreference.saveUniqueUserId(
                            response.data?.credential ?: ""
                        )
                        KSOfflineAppPreference.saveTechUser(
                            response.data?.applicationUserName ?: ""
                        )
                        KSOfflineAppPreference.saveTechUserPass(
                            response.data?.applicationUserPassword ?: ""
                        )

                        createApiMonitoringRequest(
                            "USER_TOKEN_CREATION",
                            "User token creation Completed.",
                            OFSApiMonitoringStatus.COMPLETED
                        )


                        // Restarts the LEGIC SDK only when the returned appID differs from the
                        // stored one, after saving the new value.
                        if (response.data?.appID != KSOfflineAppPreference.getUniqueAppId()) {
                            KSOfflineAppPreference.saveUniqueAppId(response.data?.appID ?: "")
                            InternalLegicSDKManager.startLegicSDK()
                        }
                        OFSLogger.i(
                            TAG,
                            "createUserToken : Token value from pref : " + convertStringToStar(KSOfflineAppPreference.getToken()) + ".\n" +
                                    " Key value from pref : " +
                                    "${KSOfflineAppPreference.getKeyId()} : " +
                                    "AppId from pref: ${KSOfflineAppPreference.getUniqueAppId()} : " +
                                    "app username: ${KSOfflineAppPreference.getTechUser()} : " +
                                    "app password: *****."
                        )

                        // Registration starts only after the token and related values are stored
                        // and the COMPLETED entry is queued, on the same background coroutine.
                        DormakabaRegistration.startRegistrationProcess()
                    } else {
                        KSOfflineAppPreference.saveRegisterDormakabaTokenTime("")
                        createApiMonitoringRequest(
                            "USER_TOKEN_CREATION",
                            "User token creation Failed With Error ${response.message}.",
                            OFSApiMonitoringStatus.FAILED
                        )
                        OFSLogger.i(
                            TAG,
                            "createUserToken : Token Creation failed : ${response.message}."
                        )
                    }
                }

                is ErrorResponse -> {
                    KSOfflineAppPreference.saveRegisterDormakabaTokenTime("")
                    OFSLogger.i(
                        TAG,
                        "createUserToken : Token Registration Failed With Error : error code : " + response.errorCode + ". error message : " + response.message + "."
                    )
                    createApiMonitoringRequest(
                        "USER_TOKEN_CREATION",
                        "User token creation Failed With Error Code: ${response.errorCode} : Error Description: ${response.message}.",
                        OFSApiMonitoringStatus.FAILED
                    )
                }

                else -> {
                    KSOfflineAppPreference.saveRegisterDormakabaTokenTime("")
                    OFSLogger.i(
                        TAG,
                        "createUserToken : Token Registration Failed"
                    )
                    createApiMonitoringRequest(
                        "USER_TOKEN_CREATION",
                        "User token creation Failed With Error Token Registration Failed.",
                        OFSApiMonitoringStatus.FAILED
                    )
                }
            }
        }
    }

    /**
     * Returns true only when an application context exists and every required permission is
     * granted. API 31 and later need BLUETOOTH_SCAN and BLUETOOTH_CONNECT in addition to
     * ACCESS_FINE_LOCATION; older versions need only the location permission.
     */
    fun checkPermissions(): Boolean {
        val REQUIRED_PERMISSIONS: Array<String>
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            REQUIRED_PERMISSIONS = arrayOf(
                Manifest.permission.BLUETOOTH_SCAN,
                Manifest.permission.BLUETOOTH_CONNECT,
                Manifest.permission.ACCESS_FINE_LOCATION
            )
        } else {
            REQUIRED_PERMISSIONS = arrayOf(
                Manifest.permission.ACCESS_FINE_LOCATION
            )
        }
        var allPermissionProvided = true

        val missingPermissions = ArrayList<String>()
        for (permission in REQUIRED_PERMISSIONS) {
            OFSLogger.i(TAG, "checking Permission: $permission")
            // The context is fetched again for each permission. When it is null, the check fails
            // and the method returns false even though nothing is added to the missing list.
            val context: Context? = OfflineLockManager.getApplicationContext()
            if (context != null) {
                if (ActivityCompat.checkSelfPermission(
                        context,
                        permission
                    ) != PackageManager.PERMISSION_GRANTED
                ) {
                    OFSLogger.i(TAG, "missing Permission: $permission")
                    missingPermissions.add(permission)
                    allPermissionProvided = false
                }
            } else {
                OFSLogger.e(TAG, " application context is null")
                allPermissionProvided = false
            }

        }
        if (!allPermissionProvided) {
            OFSLogger.i(TAG, " checkPermissions : Permission not provided ")
            return false
        } else {
            OFSLogger.e(TAG, " checkPermissions : all Permission provided ")
            return true
        }
    }

    /**
     * Tells whether enough whole minutes have passed since a time saved by getCurrentTime to allow
     * another call. Example: a time saved 20 minutes and 40 seconds ago gives 20 minutes, which
     * passes only if AppConstants.MINIMUM_TIME_INTERVAL_BETWEEN_KEY_GENERATION is at most 20.
     */
    fun isCalledAfterReqdTime(savedDateTime: String): Boolean {

        if (TextUtils.isEmpty(savedDateTime)) {
            // Return true if savedDateTime is empty
            return true
        }
        try {
            val currentDateTime = LocalDateTime.now()
            // Double quotes are stripped before parsing. Text that still does not match the
            // formatter throws, is logged below and leads to false, so an unreadable saved time
            // blocks the call until it is reset.
            val timeDuration = Duration.between(
                LocalDateTime.parse(
                    savedDateTime.replace("\"", ""),
                    InternalLegicSDKManager.formatter
                ),
                currentDateTime
            )
            OFSLogger.e(TAG, "time duration is : " + timeDuration.toMinutes())
            // toMinutes truncates toward zero, and a saved time in the future gives a negative
            // duration, which never passes this test.
            if (timeDuration.toMinutes() >= AppConstants.MINIMUM_TIME_INTERVAL_BETWEEN_KEY_GENERATION) {
                return true
            }
        } catch (e: Exception) {
            OFSLogger.e(TAG, "Exception occured : " + e.message)
        }

        return false
    }

    /**
     * Runs the monitoring request on a new IO coroutine. A copy of the queue is taken under the
     * list lock first, so entries queued while the request runs are not removed afterwards.
     */
    private fun callApiMonitoring() {
        CoroutineScope(Dispatchers.IO).launch {
            val sentRequests = synchronized(ApiMonitoringList.API_MONITORING_ARRAY) {
                ApiMonitoringList.API_MONITORING_ARRAY.toList()
            }
            val response = withContext(Dispatchers.IO) {
                OfflineLockManager.fetchDormakabaInteractor().invokeApiMonitoring()
            }
            when (response) {
                is APIMonitoringsResponse -> {
                    OFSLogger.i(
                        TAG, "callApiMonitoring : Cleaning the request array and response " +
                                "message: ${response.message}."
                    )
                    // The sent entries are removed only after a successful monitoring response. On an
                    // error the entries stay and are sent again with the next triggering event.
                    synchronized(ApiMonitoringList.API_MONITORING_ARRAY) {
                        // Removal compares by reference with ===, so only the exact objects in the
                        // copy are removed, even if an equal entry was queued meanwhile.
                        ApiMonitoringList.API_MONITORING_ARRAY.removeAll { queued -> sentRequests.any { it === queued } }
                    }
                }

                is ErrorResponse -> {
                    OFSLogger.i(
                        TAG,
                        "callApiMonitoring : ErrorResponser : error code : " + response.errorCode + ". error message : " + response.message + "."
                    )
                }

                else -> {
                    OFSLogger.i(
                        TAG,
                        "callApiMonitoring : ErrorResponse"
                    )
                }
            }
        }
    }

    /**
     * Queues one monitoring entry built from the action, message, status and stored card details.
     * An upload starts only for failures or for completed ReaderLcMessageEvent and NEON_FILE
     * actions; other entries wait in the list until such an event.
     */
    fun createApiMonitoringRequest(
        action: String, message: String,
        status: OFSApiMonitoringStatus
    ) {
        val date = System.currentTimeMillis().toDate()
        // The device time is formatted with day, short month name, year, hour of day, minutes,
        // seconds and milliseconds, followed by an AM/PM marker.
        val timestamp = date.toDateString("dd-MMM-yyyy HH:mm:ss.SSS aaa")
        // The virtual card, cardholder id and external number must already be stored. Each is read
        // with !!, so a null value throws NullPointerException before anything is queued,
        // including inside the background coroutines above.
        val cardNo = KSOfflineAppPreference.getVirtualCard()!!
        val primaryUserCardHolderId = KSOfflineAppPreference.getPrimaryUserCardHolderId()!!
        val externalNo = KSOfflineAppPreference.getExternalNumber()!!
        val appStatus = status.toString()
        // isForDormakaba is set to true for every entry queued here.
        val retry = true


        val model = APIMonitoringsRequest(
            sessionId = cardNo,
            action = action,
            message = message,
            cardholderId = primaryUserCardHolderId,
            deviceTime = timestamp,
            cardExternalNumber = externalNo,
            status = appStatus,
            isForDormakaba = retry
        )
        // Adding and logging happen under the same lock that callApiMonitoring uses for its copy
        // and its removal.
        synchronized(ApiMonitoringList.API_MONITORING_ARRAY) {
            ApiMonitoringList.API_MONITORING_ARRAY.add(model)
            OFSLogger.i(
                TAG,
                "createApiMonitoringRequest : Api monitoring request list size: " +
                        "${ApiMonitoringList.API_MONITORING_ARRAY.size} :: model list: " +
                        "${ApiMonitoringList.API_MONITORING_ARRAY}"
            )
        }
        if (status == OFSApiMonitoringStatus.FAILED ||
            (action == "ReaderLcMessageEvent" &&
                    status == OFSApiMonitoringStatus.COMPLETED) ||
            (action == "NEON_FILE" &&
                    status == OFSApiMonitoringStatus.COMPLETED)
        ) {
            OFSLogger.i(
                TAG, "createApiMonitoringRequest : invoke api monitoring call"
            )
            callApiMonitoring()
        }
    }

    /**
     * Masks a secret for logging by keeping the first five and last five characters around five
     * asterisks. Null, empty, or any text of 11 characters or fewer gives an empty string.
     * Example: a 12-character token "ABCDEFGHIJKL" becomes "ABCDE*****HIJKL".
     */
    fun convertStringToStar(data: String?): String {
        if (TextUtils.isEmpty(data)) return ""
        return if (data!!.length > 11) {
            data.substring(0, 5) + "*****" + data.substring(data.length - 5)
        } else {
            ""
        }
    }
}
