/*
 * Exposes a React Native module named "Salto" that unlocks a lock over Bluetooth with the
 * JustinBle SDK and manages the stored credential. startUnlocking loads the credential through
 * CredentialProvider and parses it into a DigitalKey. It then starts the SDK with a retriever that
 * supplies that key and callbacks that translate SDK outcomes into SaltoSVNEvent device events.
 * Unlock results reach JS only through these events, not through a return value. The credential
 * methods resolve promises with the CredentialProvider result. emitEvent is the single path to JS,
 * optionally delaying UnlockingComplete on the main looper.
 */
package com.zendavex

import android.os.Handler
import android.util.Log
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.bridge.ReadableMap
import com.facebook.react.bridge.WritableMap
import com.facebook.react.bridge.WritableNativeMap
import com.facebook.react.modules.core.DeviceEventManagerModule
import com.oblevex.justinmobile.sdk.ble.IJustinBleDigitalKeyRetriever
import com.oblevex.justinmobile.sdk.ble.IJustinBleResultAndDiscoverCallbacks
import com.oblevex.justinmobile.sdk.ble.JustinBle
import com.oblevex.justinmobile.sdk.common.DigitalKeyRetrieveParams
import com.oblevex.justinmobile.sdk.common.OpResult
import com.oblevex.justinmobile.sdk.common.TechnologyVersion
import com.oblevex.justinmobile.sdk.common.UnlockingMode
import com.oblevex.justinmobile.sdk.common.UnlockingParams
import com.oblevex.justinmobile.sdk.exceptions.JustinException
import com.oblevex.justinmobile.sdk.model.DigitalKey
import com.oblevex.justinmobile.sdk.model.JustinResult
import io.sentry.android.core.SentryLogcatAdapter

class SaltoModule(private val reactContext: ReactApplicationContext) :
    ReactContextBaseJavaModule(
        reactContext
    ) {

    companion object {

        /**
         * UnlockingComplete is posted this many milliseconds after the outcome event, so the
         * success or failure event reaches JS first.
         */
        private const val EventDelayInMs = 3000L
        private const val Name = "Salto"
        private const val Tag = "SaltoModule"
        private const val UnlockingFailureCodeKey = "unlockingFailureCode"
    }

    /**
     * This is the name JS uses to look the module up among the native modules.
     */
    override fun getName() = Name

    @ReactMethod
    @Throws(JustinException::class)
    fun startUnlocking() {
        // No promise is involved. StartUnlocking goes out before the credential is checked, and
        // each outcome path except a 401 failure then emits success or failure followed by a
        // delayed UnlockingComplete.
        Log.d(Tag, "startUnlocking")

        emitEvent(SaltoSVNEvent.StartUnlocking)

        // This is null both when no complete credential is stored and when the stored hex fails to
        // parse into a DigitalKey. Both cases are reported as MissingCredentials.
        val digitalKey = CredentialProvider.getCredential(reactContext)?.getDigitalKey()
        if (digitalKey == null) {
            SentryLogcatAdapter.w(Tag, "startUnlocking - missing credentials")

            val unlockingFailureParams = WritableNativeMap().apply {
                putString(
                    UnlockingFailureCodeKey,
                    UnlockingFailureCode.MissingCredentials.value
                )
            }
            emitEvent(
                SaltoSVNEvent.UnlockingFailure,
                unlockingFailureParams
            )
            emitEvent(
                SaltoSVNEvent.UnlockingComplete,
                isDelayed = true
            )
            return
        }

        // The SDK pulls the key through this retriever. It ignores the request parameters and
        // hands back the one key parsed above.
        val digitalKeyRetriever = object : IJustinBleDigitalKeyRetriever {

            override fun retrieve(digitalKeyRetrieveParams: DigitalKeyRetrieveParams): DigitalKey {
                Log.d(Tag, "startUnlocking - retrieve digital key")
                return digitalKey
            }

        }
        val resultAndDiscoverCallbacks = object : IJustinBleResultAndDiscoverCallbacks {

            override fun onDeviceFound() {
                Log.d(Tag, "startUnlocking - onDeviceFound")
            }

            override fun onFailure(justinException: JustinException) {
                SentryLogcatAdapter.e(Tag, "startUnlocking - onFailure", justinException)

                // A 401 error is only logged, and no failure or completion event is emitted for
                // it.
                if (justinException.errorCode == 401) {
                    return
                }

                val unlockingFailureParams = WritableNativeMap().apply {
                    putString(
                        UnlockingFailureCodeKey,
                        UnlockingFailureCode.fromJustinException(justinException).value
                    )
                }
                emitEvent(
                    SaltoSVNEvent.UnlockingFailure,
                    unlockingFailureParams
                )
                emitEvent(
                    SaltoSVNEvent.UnlockingComplete,
                    isDelayed = true
                )
            }

            override fun onSuccess(justinResult: JustinResult) {
                Log.d(
                    Tag,
                    "startUnlocking - onSuccess, opResul: ${justinResult.opResult}, auditTrailEvents: ${justinResult.auditTrailEvents}"
                )

                // Only results the SDK groups as ACCEPTED count as success. Any other group is
                // mapped through UnlockingFailureCode.fromOpResult, so a completed operation with
                // a non-accepted result still reports UnlockingFailure.
                if (OpResult.getGroup(
                        justinResult.opResult
                    ) == OpResult.Group.ACCEPTED
                ) {
                    emitEvent(SaltoSVNEvent.UnlockingSuccess)
                } else {
                    val unlockingFailureParams = WritableNativeMap().apply {
                        putString(
                            UnlockingFailureCodeKey,
                            UnlockingFailureCode.fromOpResult(
                                justinResult.opResult
                            ).value
                        )
                    }
                    emitEvent(
                        SaltoSVNEvent.UnlockingFailure,
                        unlockingFailureParams
                    )
                }
                // This runs after either branch, so both success and failure end with the delayed
                // completion event.
                emitEvent(
                    SaltoSVNEvent.UnlockingComplete,
                    isDelayed = true
                )
            }

        }
        // The unlock uses standard mode and technology version V2.
        val params = UnlockingParams.Builder()
            .unlockingMode(UnlockingMode.STANDARD_MODE)
            .technologyVersion(TechnologyVersion.V2)
            .build()
        JustinBle
            .getInstance(
                reactContext
            )
            .startUnlocking(
                digitalKeyRetriever,
                resultAndDiscoverCallbacks,
                params
            )
    }

    @ReactMethod
    fun storeCredential(credentialMap: ReadableMap, promise: Promise) {
        Log.d(Tag, "storeCredential")

        // A null result means a field was missing or empty. The promise then resolves false rather
        // than rejecting.
        val credential = SaltoSVNAuthCredential.fromReadableMap(credentialMap)
        if (credential == null) {
            SentryLogcatAdapter.w(Tag, "storeCredential - malformed credential")
            promise.resolve(false)
            return
        }

        promise.resolve(
            CredentialProvider.storeCredential(
                reactContext,
                credential
            )
        )
    }

    @ReactMethod
    fun retrieveCredential(promise: Promise) {
        Log.d(Tag, "retrieveCredential")

        val credential = CredentialProvider.getCredential(reactContext)
        // This resolves null when nothing is stored. Otherwise the map carries an empty
        // digitalKeyHexData, so the key material is not sent back to JS.
        promise.resolve(credential?.toReadableMap())
    }

    @ReactMethod
    fun clearCredential(promise: Promise) {
        Log.d(Tag, "clearCredential")

        // This resolves false when the store could not be opened or the commit failed.
        promise.resolve(
            CredentialProvider.clearCredential(
                reactContext
            )
        )
    }

    /**
     * Emits the event to JS, after EventDelayInMs on the main looper when isDelayed is set.
     */
    private fun emitEvent(
        event: SaltoSVNEvent,
        params: WritableMap? = null,
        isDelayed: Boolean = false
    ) {
        // The JS module is looked up only when the lambda runs, which for delayed events is after
        // the wait.
        val emitter = {
            reactContext
                .getJSModule(
                    DeviceEventManagerModule.RCTDeviceEventEmitter::class.java
                )
                .emit(
                    event.eventName,
                    params
                )
        }
        if (isDelayed) {
            // The Handler is not kept, so a posted UnlockingComplete cannot be cancelled once
            // scheduled.
            Handler(reactContext.mainLooper).postDelayed(
                {
                    emitter()
                },
                EventDelayInMs
            )
        } else {
            emitter()
        }
    }
}
