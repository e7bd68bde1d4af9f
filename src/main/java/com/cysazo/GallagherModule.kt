/*
 * Exposes a mobile access SDK to React Native JavaScript. Its promise-based methods configure the
 * SDK, switch scanning on and off, and register, list, delete or re-authenticate credentials.
 * Reader and SDK state callbacks are forwarded to JavaScript as device events. initSDK must
 * resolve before any other method, because only it assigns the three lateinit fields. Credential
 * calls go through GallagherCredentialManager, whose success and failure callbacks settle the
 * promise. The module passes itself to GallagherReaderManager as its GallagherReaderListener, and
 * after initialization it detaches reader listeners on host pause and reattaches them on resume.
 */
package com.cysazo

import android.annotation.SuppressLint
import android.app.Application
import android.app.PendingIntent
import android.content.Intent
import android.util.Log
import androidx.annotation.VisibleForTesting
import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.LifecycleEventListener
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.bridge.WritableMap
import com.facebook.react.bridge.WritableNativeMap
import com.facebook.react.modules.core.DeviceEventManagerModule
import com.ixrovex.Utils
import com.mellarel.security.mobileaccess.CloudTlsValidationMode
import com.mellarel.security.mobileaccess.MobileAccess
import com.mellarel.security.mobileaccess.MobileAccessProvider
import com.mellarel.security.mobileaccess.NotificationsConfiguration
import com.mellarel.security.mobileaccess.Reader
import com.mellarel.security.mobileaccess.RegistrationError
import com.mellarel.security.mobileaccess.SdkFeature
import com.mellarel.security.mobileaccess.SecondFactorAuthenticationType
import io.sentry.android.core.SentryLogcatAdapter
import java.net.URI
import java.util.ArrayList
import java.util.EnumSet

@SuppressLint("LogNotSentry")
class GallagherModule(private val reactContext: ReactApplicationContext) :
    ReactContextBaseJavaModule(reactContext), GallagherReaderListener, LifecycleEventListener {
    /**
     * All three are assigned together in initSDK, and only mobileAccess is checked with
     * isInitialized. Calling start, stop or a credential method before initSDK throws on the
     * uninitialized property.
     */
    private lateinit var mobileAccess: MobileAccess
    private lateinit var readerManager: GallagherReaderManager
    private lateinit var credentialManager: GallagherCredentialManager

    /**
     * React Native registers the module under this name, and JavaScript looks it up by the same
     * string.
     */
    override fun getName(): String = Name

    @ReactMethod
    fun initSDK(promise: Promise) {
        // A second call rejects instead of reconfiguring, so the existing SDK instance and
        // managers stay as they are.
        if (this::mobileAccess.isInitialized) {
            promise.reject(
                GallagherErrorCode.AlreadyInitialized.code,
                "Gallagher: Trying to call MobileAccessProvider.configure more than once",
            )
            return
        }

        // currentActivity can be null when no activity is attached. Configuration needs the
        // activity for both the Application and the launch intent.
        val activity = reactContext.currentActivity

        if (activity == null) {
            promise.reject(
                GallagherErrorCode.InitializationError.code,
                "initSDK: could not retrieve current activity",
            )
            return
        }

        // The activity's intent is turned into a MAIN/LAUNCHER intent with NEW_TASK, which the
        // PendingIntent below wraps for the notification configuration.
        val mainActivityIntent = activity.intent

        mainActivityIntent.addCategory(Intent.CATEGORY_LAUNCHER)
        mainActivityIntent.action = Intent.ACTION_MAIN
        mainActivityIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)

        // FLAG_IMMUTABLE is required for PendingIntents on recent Android targets. With request
        // code 0, FLAG_UPDATE_CURRENT replaces the extras of a matching existing PendingIntent
        // instead of keeping the old ones.
        val pendingActivityIntent =
            PendingIntent.getActivity(
                reactContext,
                0,
                mainActivityIntent,
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE,
            )

        val application: Application = activity.application

        mobileAccess =
            configure(
                application,
                pendingActivityIntent,
            )
        // The managers are created only after mobileAccess is set, and the lifecycle listener is
        // added last. As a result, onHostResume and onHostPause always find readerManager
        // assigned.
        credentialManager = GallagherCredentialManager(mobileAccess)
        readerManager = GallagherReaderManager(mobileAccess, reactContext, this)
        reactContext.addLifecycleEventListener(this)

        promise.resolve(true)
    }

    @ReactMethod
    fun start() {
        // The NFC preference is set here, but stop never resets it, so it stays true after
        // scanning stops.
        mobileAccess.automaticAccessEnabled = true
        mobileAccess.setIsNfcPreferred(true)
        mobileAccess.isScanning = true
        val params =
            WritableNativeMap().apply {
                putBoolean(EventSuccessKey, true)
            }
        // The success flag is always true here; the emitted event does not reflect any result from
        // the SDK.
        emitEvent(GallagherEvent.BeginScanning, params)
    }

    @ReactMethod
    fun stop() {
        mobileAccess.automaticAccessEnabled = false
        mobileAccess.isScanning = false
        val params =
            WritableNativeMap().apply {
                putBoolean(EventSuccessKey, true)
            }
        emitEvent(GallagherEvent.EndScanning, params)
    }

    @ReactMethod
    fun registerToReaderUpdates() {
        // This is the same call onHostResume makes, and onHostPause removes what it adds.
        readerManager.addListeners()
        Log.d(Tag, "Gallagher: registerToReaderUpdates called")
    }

    @ReactMethod
    fun getMobileCredentialId(promise: Promise) {
        // Only the first credential returned is reported. An empty list leads to a
        // NoCredentialFound rejection rather than resolving null.
        val credentialId = credentialManager.getCredentials().firstOrNull()?.id

        if (credentialId != null) {
            promise.resolve(credentialId)
            return
        }

        promise.reject(
            GallagherErrorCode.NoCredentialFound.code,
            "Gallagher: No registered credential found",
        )
    }

    @ReactMethod
    fun getMobileCredentials(promise: Promise) {
        // Unlike getMobileCredentialId, an empty credential list resolves to an empty array
        // instead of rejecting.
        val credentials = credentialManager.getCredentials().map { it.id }
        promise.resolve(Arguments.createArray().apply { credentials.forEach { pushString(it) } })
    }

    @ReactMethod
    fun registerURL(invitationURL: String, secondFactorAuth: String, promise: Promise) {
        // URI.create throws IllegalArgumentException on malformed syntax, and runCatching turns
        // that into null, which becomes an InvalidInvitationUrl rejection. Only syntax is checked
        // here, not the scheme or host.
        val invitationUri = runCatching { URI.create(invitationURL) }.getOrNull()

        if (invitationUri == null) {
            promise.reject(
                GallagherErrorCode.InvalidInvitationUrl.code,
                "Gallagher: invalid value ($invitationURL) sent for invitation url",
            )
            return
        }

        val authType: SecondFactorAuthenticationType

        // Matching is exact and case-sensitive: "pin" selects PIN, while "PIN" rejects with
        // InvalidSecondFactorAuth before the SDK is called.
        if (secondFactorAuth == "fingerprintOrFaceId") {
            authType = SecondFactorAuthenticationType.FINGERPRINT
        } else if (secondFactorAuth == "pin") {
            authType = SecondFactorAuthenticationType.PIN
        } else {
            promise.reject(
                GallagherErrorCode.InvalidSecondFactorAuth.code,
                "Gallagher: invalid value ($secondFactorAuth) sent for second factor auth",
            )
            return
        }

        // The promise is settled only inside these callbacks. Failures are logged with their
        // throwable and mapped to a specific registration error code.
        credentialManager.register(
            invitationUri,
            authType,
            onSuccess = {
                Log.d(Tag, "Gallagher: ${it.description}")
                promise.resolve(true)
            },
            onFailure = {
                SentryLogcatAdapter.e(
                    Tag,
                    "Gallagher registerURL ${it.localizedMessage}",
                    it,
                )
                promise.reject(
                    mapRegistrationErrorToErrorCode(it).code,
                    "Gallagher: credential registration failed",
                    it,
                )
            },
        )
    }

    @ReactMethod
    fun deleteCredential(credentialId: String, promise: Promise) {
        // The success and failure callbacks are passed by position. Unlike registration, every
        // deletion failure maps to the single DeleteCredentialFailed code.
        credentialManager.delete(credentialId, {
            Log.d(Tag, "Gallagher: ${it.description}")
            promise.resolve(true)
        }, {
            SentryLogcatAdapter.e(
                Tag,
                "Gallagher deleteCredential ${it.localizedMessage}",
                it,
            )
            promise.reject(
                GallagherErrorCode.DeleteCredentialFailed.code,
                "Gallagher: SDK failed to delete credential.",
                it,
            )
        })
    }

    @ReactMethod
    fun restoreSession(credentialId: String, promise: Promise) {
        // This follows the same pattern as deleteCredential, with every failure reported as
        // RestoreSessionFailed.
        credentialManager.restoreSession(credentialId, {
            Log.d(Tag, "Gallagher: ${it.description}")
            promise.resolve(true)
        }, {
            SentryLogcatAdapter.e(
                Tag,
                "Gallagher restoreSession ${it.localizedMessage}",
                it,
            )
            promise.reject(
                GallagherErrorCode.RestoreSessionFailed.code,
                "Gallagher: failed to authenticate mobile credential",
                it,
            )
        })
    }

    override fun onSDKStateUpdate(states: List<SDKState>) {
        val params =
            WritableNativeMap().apply {
                // Each state is reduced to its value and copied into an ArrayList for
                // Utils.arrayToWritableArray; JavaScript receives the list under the sdkStates
                // key.
                putArray(
                    "sdkStates",
                    Utils.arrayToWritableArray(ArrayList(states.map { it.value })),
                )
            }
        Log.d(Tag, "Gallagher:onSDKStateUpdate: params=$params")
        emitEvent(GallagherEvent.SDKStatesUpdated, params)
    }

    override fun onReaderStateUpdate(reader: Reader, state: ReaderVisualState) {
        val event: GallagherEvent =
            when (state) {
                ReaderVisualState.Connecting -> GallagherEvent.ConnectingReader
                ReaderVisualState.Granted -> GallagherEvent.AccessGranted
                ReaderVisualState.Denied -> GallagherEvent.AccessDenied
                ReaderVisualState.Completed -> GallagherEvent.ReadingComplete
            }

        val params =
            WritableNativeMap().apply {
                putString("readerId", reader.id)
                putString("readerName", reader.name)
                putString("visualState", state.name)
            }
        Log.d(Tag, "Gallagher:onReaderStateUpdate: event=$event, params=$params")
        emitEvent(event, params)
    }

    private fun emitEvent(event: GallagherEvent, params: WritableMap? = null) {
        // Events go through RCTDeviceEventEmitter, so JavaScript subscribes by event.eventName.
        // params defaults to null, but every caller here passes a map.
        reactContext
            .getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter::class.java)
            .emit(event.eventName, params)
    }

    @VisibleForTesting
    internal fun mapRegistrationErrorToErrorCode(error: RegistrationError): GallagherErrorCode {
        // Each listed RegistrationError subtype maps to its own code, so JavaScript can tell, for
        // example, a user cancellation from a network failure.
        return when (error) {
            is RegistrationError.InvalidResponse -> {
                GallagherErrorCode.RegistrationInvalidResponse
            }
            is RegistrationError.InvitationGone -> {
                GallagherErrorCode.RegistrationInvitationGone
            }
            is RegistrationError.UserCancelledRegistration -> {
                GallagherErrorCode.RegistrationUserCancelledRegistration
            }
            is RegistrationError.InvitationNotFound -> {
                GallagherErrorCode.RegistrationInvitationNotFound
            }
            is RegistrationError.NetworkFailure -> {
                GallagherErrorCode.RegistrationNetworkFailure
            }
            is RegistrationError.SecondFactorLockedOut -> {
                GallagherErrorCode.RegistrationSecondFactorLockedOut
            }
            is RegistrationError.Unexpected -> {
                GallagherErrorCode.RegistrationUnexpected
            }
            is RegistrationError.UserNotEnrolled -> {
                GallagherErrorCode.RegistrationUserNotEnrolled
            }
            else -> GallagherErrorCode.RegistrationUnknown // Should not get here.
        }
    }

    override fun onHostResume() {
        Log.d(Tag, "Gallagher:onHostResume")
        // Reader listeners stay attached only while the host is resumed: they are added here and
        // removed on pause.
        readerManager.addListeners()
    }

    override fun onHostPause() {
        Log.d(Tag, "Gallagher:onHostPause")
        readerManager.removeListeners()
    }

    override fun onHostDestroy() {
        // Nothing is released here; listener removal happens only in onHostPause.
        Log.d(Tag, "Gallagher:onHostDestroy")
    }

    companion object {
        private const val Name = "Gallagher"

        private const val UnlockNotificationChannelId =
            "com.mellarel.UnlockNotificationChannelId"
        private const val ForegroundNotificationChannelId =
            "com.mellarel.ForegroundNotificationChannelId"
        private const val EventSuccessKey = "success"
        private const val Tag = "GallagherModule"

        /**
         * One PendingIntent serves both the unlock and the foreground notification channels. An
         * empty EnumSet requests no optional SdkFeature, and cloud TLS validation uses
         * ANY_VALID_CERTIFICATE_REQUIRED.
         */
        @VisibleForTesting
        fun configure(
            application: Application,
            pendingActivityIntent: PendingIntent,
        ): MobileAccess =
            MobileAccessProvider.configure(
                application,
                null,
                NotificationsConfiguration(
                    UnlockNotificationChannelId,
                    pendingActivityIntent,
                    ForegroundNotificationChannelId,
                    pendingActivityIntent,
                ),
                EnumSet.noneOf(SdkFeature::class.java),
                CloudTlsValidationMode.ANY_VALID_CERTIFICATE_REQUIRED,
                null,
            )
    }
}
