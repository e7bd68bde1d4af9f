/*
 * Builds and sends a mobile-key SDK's requests to its backend, then turns the HTTP responses into
 * callback results. Each public method builds an endpoint object, usually with a header list from
 * the companion. It hands that endpoint to the shared OrigoApiClient along with an adapter holding
 * the caller's callback and this provider. The companion's handlers take a status, an OkHttp
 * Response and an error string, parse the body with Gson and report an error code or a parsed
 * object; several are reached through dispatch, which picks a handler from two integer keys.
 * Header names, storage keys and messages come from decodeString and decodeXorString, which call
 * routines found through CipherLoader and cached.
 */
package com.selbevia.origo.network.provider

import android.content.Context
import android.graphics.Color
import android.graphics.PointF
import android.graphics.drawable.Drawable
import android.os.Build
import android.os.SystemClock
import android.telephony.cdma.CdmaCellLocation
import android.text.TextUtils
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.cipher.runtime.TableState
import com.cipher.runtime.XorState
import com.cipher.runtime.loader.CipherLoader
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.selbevia.origo.api.OrigoMobileKeysApi
import com.selbevia.origo.api.OrigoMobileKeysApiErrorCode
import com.selbevia.origo.api.sds.internal.SecureStorage as SdsStorage
import com.selbevia.origo.device.DeviceFeatureChecker
import com.selbevia.origo.ip.IpDateTime
import com.selbevia.origo.ip.OrigoInternalIPApiErrorCodes
import com.selbevia.origo.network.OrigoApiClient
import com.selbevia.origo.network.apiendpoint.AppNameEndpoint
import com.selbevia.origo.network.apiendpoint.PositioningEndpoint
import com.selbevia.origo.network.apiendpoint.pass.DataGetEndpoint
import com.selbevia.origo.network.apiendpoint.pass.IpEndpoint
import com.selbevia.origo.network.apiendpoint.endpoints.ParamGetEndpoint
import com.selbevia.origo.network.apiendpoint.endpoints.PostEndpoint
import com.selbevia.origo.network.response.AppNameResponse
import com.selbevia.origo.network.response.IpResponseEndpoint
import com.selbevia.origo.network.response.IpResponseErrorCode
import com.selbevia.origo.network.response.IpResponseHolder
import com.selbevia.origo.network.response.IpResponseStatus
import com.selbevia.origo.provisioning.data.request.Capabilities
import com.selbevia.origo.provisioning.data.request.DeviceProperties
import com.selbevia.origo.provisioning.data.request.IdentityPositioning
import com.selbevia.origo.provisioning.data.request.OrigoSdkProperties
import com.selbevia.origo.provisioning.data.request.PositioningDataRequest
import com.selbevia.origo.provisioning.data.response.OrigoProvisionResponse
import com.selbevia.origo.wallet.compat.ApiFactory as WalletSupport
import okhttp3.Response
import java.lang.reflect.Method

/**
 * Has no fields; an instance is only passed along as an argument to adapters and companion
 * handlers.
 */
class OrigoDataProvider {

    /**
     * Builds a PositioningDataRequest from the origin and key IDs, the SDK version, device
     * capabilities and identity values. It serializes the request to JSON and enqueues it with the
     * single header from buildHeaders; the callback and this provider go into a
     * RedeemCallbackAdapter.
     */
    fun sendPositioningRequest(
        context: Context,
        originId: String,
        keyId: String,
        callback: ResultCallback
    ) {
        val sdkProperties = OrigoSdkProperties(OrigoMobileKeysApi.getInstance().origoVersion)

        // Holds five flags. BLE and NFC support come from DeviceFeatureChecker and the other three
        // from WalletSupport; the dispatch result is cast to Boolean, so any other return type
        // throws ClassCastException.
        val capabilities = Capabilities(
            DeviceFeatureChecker.isBleSupported(context),
            DeviceFeatureChecker.isNfcSupported(context),
            WalletSupport.dispatch(
                arrayOf(context),
                -724288186,
                724288186,
                System.currentTimeMillis().toInt()
            ) as Boolean,
            WalletSupport.isFeatureAvailable(context),
            WalletSupport.isFeatureAvailable(context)
        )

        // The second field is a string decoded at run time; manufacturer, model and the API level
        // as text come from android.os.Build.
        val deviceProperties = DeviceProperties(
            capabilities,
            decodeString(null, 127 - Gravity.getAbsoluteGravity(0, 0), null, "").intern(),
            Build.MANUFACTURER,
            Build.MODEL,
            Build.VERSION.SDK_INT.toString()
        )

        // Both identity values are decoded strings; each decodeString offset is computed from
        // platform calls.
        val identityPositioning = IdentityPositioning(
            decodeString(null, (ViewConfiguration.getFadingEdgeLength() shr 16) + 127, null, "").intern(),
            decodeString(null, compareToZero(PointF.length(0.0f, 0.0f)) + 127, null, "").intern()
        )

        val positioningDataRequest = PositioningDataRequest(
            originId,
            keyId,
            sdkProperties,
            deviceProperties,
            identityPositioning
        )

        // The JSON is produced here, before enqueueing, so the endpoint carries a finished string
        // rather than the request object.
        OrigoApiClient.getInstance().enqueueRequest(
            PositioningEndpoint(
                serializeRequest(positioningDataRequest),
                buildHeaders()
            ), RedeemCallbackAdapter(callback, this)
        )
    }

    /**
     * Wraps url in a ParamGetEndpoint with the three device headers; ResultCallbackAdapter gets
     * the outcome and holds the callback plus this provider.
     */
    fun requestWithDefaultHeaders(url: String, callback: ResultCallback) {
        OrigoApiClient.getInstance().enqueueRequest(
            ParamGetEndpoint(
                url,
                buildDeviceHeaders()
            ), ResultCallbackAdapter(callback, this)
        )
    }

    /**
     * Same device headers, but a PostEndpoint; ErrorCallbackAdapter takes this provider first and
     * the callback second, the reverse of the other adapters.
     */
    fun requestWithErrorCallback(url: String, callback: ErrorCallback) {
        OrigoApiClient.getInstance().enqueueRequest(
            PostEndpoint(
                url,
                buildDeviceHeaders()
            ), ErrorCallbackAdapter(this, callback)
        )
    }

    /**
     * Pairs an IpEndpoint with the device headers; IpCallbackAdapter holds this provider and the
     * IpCallback.
     */
    fun requestIpInfo(url: String, callback: IpCallback) {
        OrigoApiClient.getInstance().enqueueRequest(
            IpEndpoint(
                url,
                buildDeviceHeaders()
            ), IpCallbackAdapter(this, callback)
        )
    }

    /**
     * Pairs a DataGetEndpoint with the device headers; SuccessCallbackAdapter holds the callback
     * and this provider.
     */
    fun requestWithSuccessCallback(url: String, callback: SuccessCallback) {
        OrigoApiClient.getInstance().enqueueRequest(
            DataGetEndpoint(
                url,
                buildDeviceHeaders()
            ), SuccessCallbackAdapter(callback, this)
        )
    }

    /**
     * The two keys sum to 2, so dispatch runs submitAppNameRequest; the seed is this object's
     * identity hash and does not change which handler runs.
     */
    fun validateAppName(url: String, callback: ResultCallback) {
        dispatch(arrayOf(this, url, callback), 292285861, -292285859, System.identityHashCode(this))
    }

    /**
     * Receives a single OrigoMobileKeysApiErrorCode; handleErrorCodeResponse calls it exactly once
     * per response.
     */
    interface ErrorCallback {
        fun onError(code: OrigoMobileKeysApiErrorCode)
    }

    /**
     * Receives a Gson-parsed body; handleSimpleResponse passes an IpResponseHolder.
     */
    interface SuccessCallback {
        fun onSuccess(response: Any)
    }

    /**
     * Receives one internal IP status; handleIpResponse uses it for errors and also for pass
     * states such as active, revoked or updated.
     */
    interface IpCallback {
        fun onIpError(code: OrigoInternalIPApiErrorCodes)
    }

    /**
     * result defaults to null. The shown handlers pass either a parsed body as result or an error
     * string, never both in the same call.
     */
    interface ResultCallback {
        fun onResult(code: OrigoMobileKeysApiErrorCode, result: Any? = null, error: String = "")
    }

    companion object {
        /**
         * Step bytes read by cipherMethodName; when null, that method uses its position argument
         * as the only step.
         */
        private val encodedNames: ByteArray? = byteArrayOf()
        /**
         * Char table that decodeString maps through a cipher routine on every call before
         * indexing; the mapped copy is not kept between calls.
         */
        private val decodeTable: CharArray? = charArrayOf()
        /**
         * Passed through a cipher routine in decodeString to get the key subtracted from each
         * looked-up char.
         */
        private val decodeKey = -2086026316
        /**
         * Input-branch flags for decodeString; useByteInput is tested first, so byte input wins
         * when both are true.
         */
        private val useCharInput = true
        private val useByteInput = true
        /**
         * XORed with a fixed 64-bit constant to form the mask that decodeXorString applies to each
         * routine result.
         */
        private val cipherSeed = -8733268188400046725L

        // The selector derived from the two keys picks which handler runs
        @JvmStatic
        fun dispatch(callArgs: Array<Any?>, first: Int, second: Int, seed: Int): Any? {
            // The bit terms cancel. With a = first, b = second and s = seed, the seed terms add up
            // to 130 times (b and not a), and the whole sum reduces to a + b with Int wrap-around.
            // Example: validateAppName passes 292285861 and -292285859, giving selector 2.
            val notSecond = second.inv()
            val notSecondOrFirst = notSecond or first
            val selector = first * -129 + second * 131 +
                (seed.inv() or notSecond or first).inv() * 130 +
                notSecondOrFirst.inv() * -260 +
                ((first.inv() or second).inv() or (notSecondOrFirst or seed).inv()) * 130
            // Selector 1 comes from handleSuccessResult (567189798 + -567189797), 2 from
            // validateAppName and 3 from handleAppNameResult (-1790643062 + 1790643065). callArgs
            // must follow the order and types cast in the chosen branch, or a cast or index
            // exception is thrown.
            return when (selector) {
                1 -> {
                    // Index 2 is cast to Number and then converted, because the status arrives
                    // boxed inside the Any array.
                    handleSimpleResponse(
                        callArgs[0] as SuccessCallback,
                        callArgs[1] as OrigoDataProvider,
                        (callArgs[2] as Number).toInt(),
                        callArgs[3] as Response?
                    )
                    null
                }
                2 -> {
                    submitAppNameRequest(
                        callArgs[0] as OrigoDataProvider,
                        callArgs[1] as String,
                        callArgs[2] as ResultCallback
                    )
                    null
                }
                3 -> {
                    handleStringResponse(
                        callArgs[0] as ResultCallback,
                        callArgs[1] as OrigoDataProvider,
                        (callArgs[2] as Number).toInt(),
                        callArgs[3] as Response?,
                        callArgs[4] as String?
                    )
                    null
                }
                else -> {
                    // Any selector other than 1, 2 or 3 lands here, including 0 from
                    // handleRedeemResult; it needs all five arguments.
                    redeemIssuanceResult(
                        callArgs[0] as ResultCallback,
                        callArgs[1] as OrigoDataProvider,
                        (callArgs[2] as Number).toInt(),
                        callArgs[3] as Response?,
                        callArgs[4] as String?
                    )
                    null
                }
            }
        }

        /**
         * Unlike the class's other request methods, this endpoint gets no header list;
         * AppNameCallbackAdapter holds the callback and provider.
         */
        private fun submitAppNameRequest(provider: OrigoDataProvider, url: String, callback: ResultCallback) {
            OrigoApiClient.getInstance().enqueueRequest(
                AppNameEndpoint(url),
                AppNameCallbackAdapter(callback, provider)
            )
        }

        internal fun handleSuccessResult(
            callback: SuccessCallback,
            provider: OrigoDataProvider,
            status: Int,
            response: Response?
        ) {
            // Keys sum to 1, so this reaches handleSimpleResponse; status is passed both as an
            // argument and as the seed.
            dispatch(arrayOf(callback, provider, status, response), 567189798, -567189797, status)
        }

        internal fun handleRedeemResult(
            callback: ResultCallback,
            provider: OrigoDataProvider,
            status: Int,
            response: Response?,
            error: String?
        ) {
            // Keys sum to 0, which falls to dispatch's else branch, redeemIssuanceResult.
            dispatch(arrayOf(callback, provider, status, response, error), -1231068365, 1231068365, status)
        }

        internal fun handleAppNameResult(
            callback: ResultCallback,
            provider: OrigoDataProvider,
            status: Int,
            response: Response?,
            error: String?
        ) {
            // Keys sum to 3, routing to handleStringResponse.
            dispatch(arrayOf(callback, provider, status, response, error), -1790643062, 1790643065, status)
        }

        /**
         * Checks the server's clock header against the device clock before trusting the body, then
         * maps pass status codes to internal IP codes. A null response is mapped from the status
         * alone.
         */
        internal fun handleIpResponse(
            provider: OrigoDataProvider,
            callback: IpCallback,
            status: Int,
            response: Response?
        ) {
            if (response != null) {
                // Headers whose name does not match the decoded name (ignoring case) are skipped.
                // Each matching header is checked in turn, and the first one out of range ends the
                // method.
                for (header in response.headers) {
                    val headerName = decodeString(
                        null,
                        (ViewConfiguration.getJumpTapTimeout() shr 16) + 127,
                        null,
                        ""
                    ).intern()
                    if (!header.first.equals(headerName, ignoreCase = true)) {
                        continue
                    }

                    // The header value is normalized and then parsed together with a second
                    // decoded string; the result is compared as milliseconds against
                    // IpDateTime.currentTimeMillis.
                    val serverTime = IpDateTime.parseDate(
                        IpDateTime.normalizeHeaderValue(header.second),
                        decodeString(null, 127 - (ViewConfiguration.getMaximumFlingVelocity() shr 16), null, "").intern()
                    )
                    val now = IpDateTime.currentTimeMillis()
                    // Tolerance is read from secure storage with 600000 ms (ten minutes) as the
                    // fallback. Example: serverTime 1,000,000 with tolerance 600,000 accepts now
                    // from 400,000 to 1,600,000; now 1,700,000 fails the first test.
                    val tolerance = SdsStorage.getLong(
                        decodeXorString("", 35171 - Drawable.resolveOpacity(0, 0)).intern(),
                        600000L
                    )

                    // Server and device clocks differ by more than the allowed tolerance
                    if (now > tolerance + serverTime || serverTime - tolerance > now) {
                        // Records a true flag under a decoded key. The null-response branch below
                        // reads a stored flag to choose between date-time and network errors.
                        SdsStorage.putBoolean(
                            decodeString(null, 127 - (ViewConfiguration.getDoubleTapTimeout() shr 16), null, "").intern(),
                            true
                        )
                        val instance = OrigoMobileKeysApi.getInstance()
                        // The message is a decoded prefix, the server time, a decoded separator
                        // and the device time; 64 is only the starting capacity.
                        val message = StringBuilder(64)
                            .append(decodeXorString("", 3760 - android.os.Process.getGidForName("")).intern())
                            .append(serverTime)
                            .append(
                                decodeString(
                                    null,
                                    127 - (ViewConfiguration.getMaximumFlingVelocity() shr 16),
                                    null,
                                    ""
                                ).intern()
                            )
                            .append(now)
                            .toString()
                        // The API singleton is told before the callback runs. The return then
                        // skips body parsing, so no pass status is reported for a skewed response.
                        instance.handleIPInvalidDateTimeEvent(message)
                        callback.onIpError(OrigoInternalIPApiErrorCodes.ORIGO_INTERNAL_IP_INVALID_DATE_TIME)
                        return
                    }
                    // Within tolerance a false flag is written, once per matching header.
                    SdsStorage.putBoolean(
                        decodeString(null, 127 - (ViewConfiguration.getFadingEdgeLength() shr 16), null, "").intern(),
                        false
                    )
                }

                // body!! throws if the response has no body; OkHttp's string() reads the whole
                // body and closes it, so it can be read only once.
                val body = response.body!!
                val rawBody = body.string()

                // serializeNulls affects only writing JSON, not this fromJson parse.
                val ipResponseEndpoint = (GsonBuilder()
                    .serializeNulls()
                    .create().fromJson(rawBody, IpResponseEndpoint::class.java) as IpResponseEndpoint)

                // Body codes are examined only for HTTP 200. Code 607 maps to active, 615 or 622
                // to revoked and 620 to updated; any other code or HTTP status leaves the callback
                // uncalled.
                if (status == 200) {
                    when (ipResponseEndpoint.statusCode()) {
                        607 -> {
                            callback.onIpError(OrigoInternalIPApiErrorCodes.ORIGO_INTERNAL_IP_PASS_ACTIVE)
                        }
                        615, 622 -> {
                            callback.onIpError(OrigoInternalIPApiErrorCodes.ORIGO_INTERNAL_IP_PASS_REVOKED)
                        }
                        620 -> {
                            callback.onIpError(OrigoInternalIPApiErrorCodes.ORIGO_INTERNAL_IP_PASS_UPDATED)
                        }
                    }
                }
            } else {
                // A status of -1 reports invalid date/time when the stored flag is true and a
                // network error otherwise; every other status reports a server error.
                val codes = if (status == -1) {
                    val dateTimeInvalid = SdsStorage.getBoolean(
                        decodeString(null, (ViewConfiguration.getWindowTouchSlop() shr 8) + 127, null, "").intern()
                    )
                    if (dateTimeInvalid) {
                        OrigoInternalIPApiErrorCodes.ORIGO_INTERNAL_IP_INVALID_DATE_TIME
                    } else {
                        OrigoInternalIPApiErrorCodes.ORIGO_INTERNAL_IP_NETWORK_ERROR
                    }
                } else {
                    OrigoInternalIPApiErrorCodes.ORIGO_INTERNAL_IP_SERVER_ERROR
                }
                callback.onIpError(codes)
            }
        }

        /**
         * A null response maps the HTTP status straight to an error code. Otherwise the body is
         * parsed, and a body code of 615 is reported as ORIGO_NO_ERROR whatever the HTTP status.
         */
        internal fun handleErrorCodeResponse(
            provider: OrigoDataProvider,
            callback: ErrorCallback,
            status: Int,
            response: Response?
        ) {
            if (response == null) {
                callback.onError(OrigoMobileKeysApiErrorCode.origoApiErrorCode(status))
                return
            }

            val body = response.body!!
            val rawBody = body.string()

            val errorCodeEndpoint = (GsonBuilder()
                .serializeNulls()
                .create().fromJson(rawBody, IpResponseErrorCode::class.java) as IpResponseErrorCode)

            // Both branches call onError exactly once; the when value is Unit.
            return when (errorCodeEndpoint.statusCode()) {
                615 -> {
                    callback.onError(OrigoMobileKeysApiErrorCode.ORIGO_NO_ERROR)
                }
                else -> {
                    callback.onError(OrigoMobileKeysApiErrorCode.origoApiErrorCode(status))
                }
            }
        }

        /**
         * Calls back only for HTTP 200 with a response, passing the body parsed as
         * IpResponseHolder; any other combination produces no callback.
         */
        private fun handleSimpleResponse(
            callback: SuccessCallback,
            provider: OrigoDataProvider,
            status: Int,
            response: Response?
        ) {
            if (status == 200 && response != null) {
                val body = response.body!!

                val rawBody = body.string()

                callback.onSuccess(GsonBuilder()
                    .serializeNulls()
                    .create().fromJson(rawBody, IpResponseHolder::class.java))
            }
        }

        /**
         * Both paths take the code from origoApiErrorCodeForIsAppNameValid(status). A null
         * response requires a non-null error string, or error!! throws; otherwise the body is
         * parsed as AppNameResponse whatever the status.
         */
        private fun handleStringResponse(
            callback: ResultCallback,
            provider: OrigoDataProvider,
            status: Int,
            response: Response?,
            error: String?
        ) {
            if (response == null) {
                callback.onResult(OrigoMobileKeysApiErrorCode.origoApiErrorCodeForIsAppNameValid(status), error = error!!)

                return
            }

            callback.onResult(OrigoMobileKeysApiErrorCode.origoApiErrorCodeForIsAppNameValid(status),
                GsonBuilder()
                    .serializeNulls()
                    .create()
                    .fromJson(response.body!!.string(), AppNameResponse::class.java))
        }

        /**
         * Same shape as handleStringResponse but with the reader-PSNs code mapping and an
         * IpResponseStatus body. dispatch has no branch for it, so adapters must call it directly.
         */
        internal fun handleReaderPsnsResponse(
            callback: ResultCallback,
            provider: OrigoDataProvider,
            status: Int,
            response: Response?,
            error: String?
        ) {
            if (response == null) {
                callback.onResult(OrigoMobileKeysApiErrorCode.origoApiErrorCodeForReaderPSNs(status), error = error!!)

                return
            }

            callback.onResult(OrigoMobileKeysApiErrorCode.origoApiErrorCodeForReaderPSNs(status),
                GsonBuilder()
                    .serializeNulls()
                    .create()
                    .fromJson(response.body!!.string(), IpResponseStatus::class.java))

        }

        /**
         * Any status other than 201 reports an error and needs a non-null error string. Status 201
         * with a response delivers an OrigoProvisionResponse, while 201 with a null response
         * produces no callback.
         */
        private fun redeemIssuanceResult(
            callback: ResultCallback,
            provider: OrigoDataProvider,
            status: Int,
            response: Response?,
            error: String?
        ) {
            if (status != 201) {
                callback.onResult(OrigoMobileKeysApiErrorCode.origoApiErrorCodeForRedeemIssuanceToken(status), error = error!!)
            } else if (response != null) {
                callback.onResult(OrigoMobileKeysApiErrorCode.origoApiErrorCodeForRedeemIssuanceToken(status),
                    GsonBuilder()
                        .serializeNulls()
                        .create().fromJson(response.body!!.string(), OrigoProvisionResponse::class.java))
            }
        }

        /**
         * A plain Gson instance leaves out null fields, unlike the serializeNulls builders used
         * for parsing.
         */
        private fun serializeRequest(request: PositioningDataRequest): String =
            Gson().toJson(request).toString()

        /**
         * One header, a decoded name carrying the SDK version; only sendPositioningRequest uses
         * it.
         */
        private fun buildHeaders(): ArrayList<Pair<String, String>> =
            ArrayList<Pair<String, String>>().apply {
                add(
                    Pair(
                        decodeString(null, (ViewConfiguration.getScrollDefaultDelay() shr 16) + 127, null, "").intern(),
                        OrigoMobileKeysApi.getInstance().origoVersion
                    )
                )
            }

        /**
         * Three headers: the application ID under a decoded name, then two pairs whose names and
         * values are all decoded. The four URL request methods (GET-param, POST, IP and data-get)
         * each use this list.
         */
        private fun buildDeviceHeaders(): ArrayList<Pair<String, String>> =
            ArrayList<Pair<String, String>>().apply {
                add(
                    Pair(
                        decodeString(null, 127 - View.MeasureSpec.makeMeasureSpec(0, 0), null, "").intern(),
                        OrigoMobileKeysApi.getInstance().applicationId
                    )
                )
                add(
                    Pair(
                        decodeXorString("", 62120 - compareToZero(ViewConfiguration.getScrollFriction())).intern(),
                        decodeXorString("", 47904 - compareToZero(SystemClock.elapsedRealtime())).intern()
                    )
                )
                add(
                    Pair(
                        decodeString(null, 127 - Color.red(0), null, "").intern(),
                        decodeString(
                            null,
                            compareToZero(android.os.Process.getElapsedCpuTime()) + 126,
                            null,
                            ""
                        ).intern()
                    )
                )
            }

        /**
         * NaN fails both comparisons, so it yields -1.
         */
        private fun compareToZero(value: Float): Int = if (value > 0.0f) 1 else if (value == 0.0f) 0 else -1

        /**
         * Same rule for Double: NaN gives -1.
         */
        private fun compareToZero(value: Double): Int = if (value > 0.0) 1 else if (value == 0.0) 0 else -1

        /**
         * Plain sign of a Long: -1, 0 or 1.
         */
        private fun compareToZero(value: Long): Int = if (value < 0L) -1 else if (value == 0L) 0 else 1

        // Looks up (and caches) a decoding method and invokes it, rethrowing the underlying cause
        private fun invokeCipher(
            id: Int,
            marker: Char,
            length: Int,
            position: Int,
            nameCode: Byte,
            parameterTypes: Array<Class<*>?>,
            arguments: Array<Any?>
        ): Any? {
            // methodCache is keyed by id, so each id resolves its class and method once. The name
            // comes from cipherMethodName(0, 0, nameCode) and is always one character long.
            try {
                var method = CipherLoader.methodCache.get(id)
                if (method == null) {
                    // marker, length and position go to resolveClass unchanged, and the result
                    // must be a Class or the cast throws.
                    val owner = CipherLoader.resolveClass(marker, length, position) as Class<*>
                    method = owner.getMethod(cipherMethodName(0, 0, nameCode), *parameterTypes)
                    CipherLoader.methodCache.put(id, method)
                }
                // A null receiver means the looked-up method must be static.
                return (method as Method).invoke(null, *arguments)
            } catch (t: Throwable) {
                // Reflection wraps a thrown exception in InvocationTargetException, so rethrowing
                // the cause lets callers see the routine's own exception; any other throwable that
                // has a cause is unwrapped the same way.
                throw t.cause ?: t
            }
        }

        /**
         * Runs two passes over the input using a shared XorState whose key is set first. Empty
         * input gives an empty string with no routine calls.
         */
        private fun decodeXorString(encoded: String, key: Int): String {
            val chars = encoded.toCharArray()
            val state = XorState()
            state.key = key
            val length = chars.size
            val values = LongArray(length)
            state.index = 0
            // The loop body never changes state.index itself; it relies on the second invokeCipher
            // call (id -44127363), which gets the state object, to advance it.
            while (state.index < chars.size) {
                val index = state.index
                val value = invokeCipher(
                    337702989,
                    (TextUtils.getOffsetBefore("", 0) + 57487).toChar(),
                    (ViewConfiguration.getMaximumDrawingCacheSize() shr 24) + 19,
                    559 - KeyEvent.getModifierMetaStateMask().toByte(),
                    1,
                    arrayOf(Int::class.javaPrimitiveType, Any::class.java, Any::class.java),
                    arrayOf(chars[state.index].code, state, state)
                ) as Long
                // Each routine result is XORed with the mask from cipherSeed; only the low 16 bits
                // survive into the output char.
                values[index] = value xor (cipherSeed xor 0x86e85c4825311693uL.toLong())
                invokeCipher(
                    -44127363,
                    ((ViewConfiguration.getScrollBarSize() shr 8) + 10981).toChar(),
                    (ViewConfiguration.getMinimumFlingVelocity() shr 16) + 19,
                    compareToZero(ExpandableListView.getPackedPositionForGroup(0)) + 653,
                    0,
                    arrayOf(Any::class.java, Any::class.java),
                    arrayOf(state, state)
                )
            }

            // The second pass resets the index and turns each value into a char with
            // Long.toInt().toChar(), again relying on the routine to advance state.index.
            val decoded = CharArray(length)
            state.index = 0
            while (state.index < chars.size) {
                decoded[state.index] = values[state.index].toInt().toChar()
                invokeCipher(
                    -44127363,
                    (10981 - Color.green(0)).toChar(),
                    18 - TextUtils.lastIndexOf("", '0'),
                    653 - (ViewConfiguration.getMaximumFlingVelocity() shr 16),
                    0,
                    arrayOf(Any::class.java, Any::class.java),
                    arrayOf(state, state)
                )
            }
            return String(decoded)
        }

        /**
         * Decodes one of three inputs: bytes, chars or a code array. Each element is read in
         * reverse order, shifted by offset, looked up in the mapped table and reduced by the key.
         */
        private fun decodeString(codes: IntArray?, offset: Int, chars: String?, bytes: String?): String {
            val encodedBytes = bytes?.toByteArray(charset(""))
            val encodedChars = chars?.toCharArray()
            val state = TableState()
            var table = decodeTable
            // With a table present, each table char goes through routine 12 and the mapped copy
            // replaces it for this call only.
            if (table != null) {
                val decodedTable = CharArray(table.size)
                for (index in table.indices) {
                    decodedTable[index] = invokeCipher(
                        -1038436066,
                        (5214 - KeyEvent.getModifierMetaStateMask().toByte()).toChar(),
                        18 - TextUtils.lastIndexOf("", '0'),
                        (ViewConfiguration.getKeyRepeatDelay() shr 16) + 411,
                        12,
                        arrayOf(Int::class.javaPrimitiveType),
                        arrayOf(table[index].code)
                    ) as Char
                }
                table = decodedTable
            }

            // The key is routine 13 applied to decodeKey, computed once per call and subtracted
            // from every output char.
            val key = invokeCipher(
                1098213546,
                (ViewConfiguration.getEdgeSlop() shr 16).toChar(),
                19 - compareToZero(CdmaCellLocation.convertQuartSecToDecDegrees(0)),
                (ViewConfiguration.getMaximumFlingVelocity() shr 16) + 634,
                13,
                arrayOf(Int::class.javaPrimitiveType),
                arrayOf(decodeKey)
            ) as Int

            // Example with three bytes: output index 0 reads encodedBytes[2] and index 2 reads
            // encodedBytes[0]. Bytes are signed, so byte plus offset must land inside the table or
            // the lookup throws ArrayIndexOutOfBoundsException.
            if (useByteInput) {
                state.length = encodedBytes!!.size
                val decoded = CharArray(state.length)
                state.index = 0
                while (state.index < state.length) {
                    decoded[state.index] =
                        (table!![encodedBytes[state.length - 1 - state.index] + offset].code - key).toChar()
                    // Advancing state.index is left to routine 10, which receives the shared
                    // state.
                    invokeCipher(
                        -1192437306,
                        (-1 - TextUtils.indexOf("", '0')).toChar(),
                        18 - (ViewConfiguration.getScrollDefaultDelay() shr 16),
                        523 - Gravity.getAbsoluteGravity(0, 0),
                        10,
                        arrayOf(Any::class.java, Any::class.java),
                        arrayOf(state, state)
                    )
                }
                return String(decoded)
            }

            // The char branch subtracts offset from each char code, where the byte branch adds it.
            if (useCharInput) {
                state.length = encodedChars!!.size
                val decoded = CharArray(state.length)
                state.index = 0
                while (state.index < state.length) {
                    decoded[state.index] =
                        (table!![encodedChars[state.length - 1 - state.index].code - offset].code - key).toChar()
                    invokeCipher(
                        -1192437306,
                        Drawable.resolveOpacity(0, 0).toChar(),
                        18 - Color.argb(0, 0, 0, 0),
                        Color.blue(0) + 523,
                        10,
                        arrayOf(Any::class.java, Any::class.java),
                        arrayOf(state, state)
                    )
                }
                return String(decoded)
            }

            // The code-array branch advances the index itself through next, with no routine call
            // per element.
            var next = 0
            state.length = codes!!.size
            val decoded = CharArray(state.length)
            while (true) {
                state.index = next
                if (state.index >= state.length) {
                    break
                }
                decoded[state.index] = (table!![codes[state.length - 1 - state.index] - offset].code - key).toChar()
                next = state.index + 1
            }
            return String(decoded)
        }

        /**
         * Builds a Latin-1 name of second * 4 + 1 bytes. The first byte is 121 - nameCode, and
         * each later byte subtracts the next step read from encodedNames, starting at index 4 -
         * first * 2.
         */
        private fun cipherMethodName(first: Short, second: Short, nameCode: Byte): String {
            var position = 4 - first * 2
            var current = 121 - nameCode
            val size = second * 4 + 1
            val source = encodedNames
            val result = ByteArray(size)
            val last = size - 1
            var written: Int
            var step: Int
            // Without a step array, position itself is the step, and writing starts at index 0
            // inside the loop.
            if (source == null) {
                step = position
                written = 0
            } else {
                result[0] = current.toByte()
                written = 1
                // For size 1, as every invokeCipher call requests, the name is that single first
                // byte.
                if (last == 0) {
                    return latin1String(result)
                }
                step = source[position].toInt()
            }
            while (true) {
                position++
                current -= step
                result[written] = current.toByte()
                // written++ compares before incrementing, so the loop stops right after filling
                // index last.
                if (written++ == last) {
                    break
                }
                step = source!![position].toInt()
            }
            return latin1String(result)
        }

        // Each byte becomes one char with a zero high byte
        private fun latin1String(bytes: ByteArray): String =
            String(CharArray(bytes.size) { (bytes[it].toInt() and 0xff).toChar() })
    }
}
