/*
 * Decides whether a credential may open a door under its current access rule by running checks in
 * a fixed order: geofence, then device unlock, then (main firmware only) the passcode or biometric
 * setup, the app sleeping state and finally a passcode or biometric prompt. Each check returns an
 * AccessRuleResult, and the first one other than Success ends the chain; failures of the geofence,
 * unlock and sleeping checks also set anti-passback on the sensor. Checks that must prompt the
 * user first call the caller's stopService through a shared isStopped flag, so it runs at most
 * once per call. Prompts go through UIEventsManager.AccessRule, and the waits poll state every 100
 * ms.
 */
package com.beldeto.swdk.domain.services.helpers.ble.authentication.accessrule

import com.beldeto.swdk.domain.base.DomainBase
import com.beldeto.swdk.domain.entities.ble.AuthenticationResult
import com.beldeto.swdk.domain.entities.ble.PasscodeRequireType
import com.beldeto.swdk.domain.entities.building.ActivationMethod
import com.beldeto.swdk.domain.entities.building.AutoAuthenticateStatus
import com.beldeto.swdk.domain.entities.common.enums.ErrorCode
import com.beldeto.swdk.domain.entities.configuration.Passcode
import com.beldeto.swdk.domain.entities.configuration.enums.PasscodeResponse
import com.beldeto.swdk.domain.entities.credential.Credential
import com.beldeto.swdk.domain.entities.credential.CredentialType
import com.beldeto.swdk.domain.entities.credential.enums.AccessRuleAction
import com.beldeto.swdk.domain.entities.credential.enums.OpenDoorType
import com.beldeto.swdk.domain.entities.exception.ErrorDetail
import com.beldeto.swdk.domain.entities.geofencing.GeoFencingType
import com.beldeto.swdk.domain.entities.geofencing.LatLng
import com.beldeto.swdk.domain.entities.geofencing.models.Circle
import com.beldeto.swdk.domain.entities.geofencing.models.Polygon
import com.beldeto.swdk.domain.entities.geofencing.models.Shape
import com.beldeto.swdk.domain.entities.sensor.Sensor
import com.beldeto.swdk.domain.repository.local.LocalRepoBase
import com.beldeto.swdk.domain.services.helpers.app.AppHelper
import com.beldeto.swdk.domain.services.helpers.app.UIEventsManager
import com.beldeto.swdk.domain.services.helpers.ble.leashing.AntiPassBackHelper
import com.beldeto.swdk.infrastructure.location.models.LocationData
import com.beldeto.swdk.utils.logs.Log

import kotlinx.coroutines.delay
import kotlinx.coroutines.withTimeoutOrNull

class AccessRuleHelper private constructor() : DomainBase() {

    companion object {
        /**
         * Single shared instance; the private constructor allows no other.
         */
        val instance: AccessRuleHelper = AccessRuleHelper()
    }

    suspend fun checkAccessRule(
        credential: Credential,
        sensor: Sensor,
        openType: OpenDoorType,
        isMainFirmware: Boolean = true,
        stopService: (suspend () -> Unit)? = null
    ): AccessRuleResult {
        // The sleeping state is read once here, before any check or prompt can change it.
        val isBg = isSleeping()

        val geoResult = checkGeoFencing(credential, isBg)
        Log.d(this, "geoResult = $geoResult")
        if (geoResult != AccessRuleResult.Success) {
            AntiPassBackHelper.setAntiPassBackNow(sensor)
            return geoResult
        }

        var isStopped = false

        // The callback returns isMainFirmware, so on other firmware a locked device under an
        // unlock-only rule still stops the service but ends with DeviceLocking and shows no
        // prompt.
        val unlockResult = checkDeviceUnlock(credential, sensor) {
            isStopped = true
            stopService?.invoke()

            isMainFirmware
        }
        if (unlockResult != AccessRuleResult.Success) {
            AntiPassBackHelper.setAntiPassBackNow(sensor)
            return unlockResult
        }

        // Other firmware is checked only for geofence and device unlock.
        if (!isMainFirmware)
            return AccessRuleResult.Success

        val passCodeType = passcodeType(credential)
        Log.d(this, "passCodeType = $passCodeType")
        // The passcode is read from the local repository under the key "ID"; a missing record
        // counts as not enabled, the same as initialized being false or null.
        val passcode: Passcode? = doAfterGet(LocalRepoBase.get<Passcode>("ID"))

        val isPasscodeEnabled = passcode?.initialized == true
        Log.d(this, "passcode enabled = $isPasscodeEnabled")
        // ActivationMethod.None maps to Unknown, which skips the setup, sleeping and prompt steps
        // entirely.
        if (passCodeType == PasscodeRequireType.Unknown) {
            return AccessRuleResult.Success
        }

        // A missing passcode blocks only PasscodeOnly; Mixed goes on and may still be answered by
        // biometrics.
        if (!isPasscodeEnabled && passCodeType == PasscodeRequireType.PasscodeOnly) {
            Log.d(this, "no passcode set up")
            return AccessRuleResult.PasscodeSetupRequire
        }

        if (passCodeType == PasscodeRequireType.BioOnly && !bioAdapter.isSupportBiometric()) {
            Log.d(this, "fallback passcode")
            return AccessRuleResult.BioSupportRequire
        }

        // This callback always returns true, so a sleeping app always gets the InvokeApp prompt
        // here.
        val sleepingResult = checkSleeping(credential, sensor) {
            if (!isStopped) {
                isStopped = true
                stopService?.invoke()
            }

            true
        }

        if (sleepingResult != AccessRuleResult.Success) {
            AntiPassBackHelper.setAntiPassBackNow(sensor)
            return sleepingResult
        }

        // This callback does not set isStopped, which is harmless because this is the last step.
        return checkPasscodeOrBio(credential, sensor, passCodeType) {
            if (!isStopped) {
                stopService?.invoke()
            }
        }
    }

    //region Private function
    private suspend fun checkDeviceUnlock(
        credential: Credential,
        sensor: Sensor,
        stopService: suspend () -> Boolean
    ): AccessRuleResult {
        val accessRule = credential.currentAccessRule

        // A null access rule or a false or null flag means no unlock requirement and returns
        // Success.
        if (accessRule?.openWhenDeviceUnlockOnly == true) {
            if (!deviceAdapter.isDeviceLocked()) return AccessRuleResult.Success
            if (!stopService()) return AccessRuleResult.DeviceLocking

            // When showAccessRuleEvent returns false, a wallet app gets DeviceLocking and any
            // other app gets an ErrorDetail with NeedRegisterShowPasscode.
            if (UIEventsManager.AccessRule.showAccessRuleEvent(
                    credential,
                    sensor,
                    AccessRuleAction.UnlockDevice
                )
            )
                // Success only if the device becomes unlocked within the polling window of
                // waitUnlockDevice.
                return if (waitUnlockDevice()) AccessRuleResult.Success else AccessRuleResult.DeviceLocking

            else {
                return if (isWalletApp())
                    AccessRuleResult.DeviceLocking
                else
                    throw ErrorDetail(
                        errorCode = ErrorCode.NeedRegisterShowPasscode,
                        message = "Check device unlock",
                    )
            }
        } else return AccessRuleResult.Success
    }

    private suspend fun checkGeoFencing(credential: Credential, isBg: Boolean): AccessRuleResult {
        Log.d(this, "checkGeoFencing -> =========================")
        Log.d(this, "checkGeoFencing -> start")
        val accessRule = credential.currentAccessRule
            ?: return AccessRuleResult.Success
        val geoFencing = accessRule.geoFencing ?: return AccessRuleResult.Success

        val type = geoFencing.type

        // If a field needed for the shape is null, the !! throws, the catch yields null, and the
        // geofence check passes. An unrecognised type also yields null.
        val shape: Shape? = try {
            when (type) {
                GeoFencingType.Circle -> Circle(geoFencing.centerPoint!!, geoFencing.radius!!)
                GeoFencingType.Boundary -> Polygon(geoFencing.boundaryPoints!!)
                else -> null
            }
        } catch (ex: Throwable) {
            null
        }

        if (shape == null) return AccessRuleResult.Success
        else
            Log.d(this, "checkGeoFencing -> has shape $shape")

        //check location permission
        if (!permissionAdapter.isLocationPermissionGranted()) {
            // Missing location permission gives the same result as being outside the fence.
            return AccessRuleResult.Geofencing
        }
        Log.d(this, "checkGeoFencing -> permission granted")

        // A null current location gives the separate GeofencingLocation result.
        val info: LocationData =
            locationAdapter.getCurrentLocation() ?: return AccessRuleResult.GeofencingLocation
        Log.d(this, "checkGeoFencing -> current location = $info")

        // The fix's accuracy is passed to the shape, so whether a point counts as inside can
        // depend on how precise the fix is.
        return if (shape.contains(
                LatLng(info.lat, info.lng),
                info.accuracy
            )
        ) {
            Log.d(info, "checkGeoFencing -> inner")
            AccessRuleResult.Success
        } else {
            Log.d(info, "checkGeoFencing -> outer")
            AccessRuleResult.Geofencing
        }
    }

    private suspend fun checkPasscodeOrBio(
        credential: Credential,
        sensor: Sensor,
        passcodeRequireType: PasscodeRequireType,
        stopService: suspend () -> Unit
    ): AccessRuleResult {
        // The else branch maps Unknown to PasscodeOrBio, though checkAccessRule returns before
        // reaching here with Unknown.
        val accessRuleAction = when (passcodeRequireType) {
            PasscodeRequireType.Mixed -> AccessRuleAction.PasscodeOrBio
            PasscodeRequireType.PasscodeOnly -> AccessRuleAction.Passcode
            PasscodeRequireType.BioOnly -> AccessRuleAction.Bio
            else -> AccessRuleAction.PasscodeOrBio
        }
        // A previous successful response held in UIEventsManager.AccessRule is reused, so the user
        // is not prompted again and the service is not stopped.
        if (UIEventsManager.AccessRule.lastResponse == PasscodeResponse.Success)
            return AccessRuleResult.Success

        // The service is stopped before the prompt is shown.
        stopService()

        val requireUserResponse = UIEventsManager.AccessRule.showAccessRuleEvent(
            credential,
            sensor,
            accessRuleAction
        )
        if (!requireUserResponse) {
            return if (isWalletApp())
                AccessRuleResult.PasscodeOrBioFail
            else
                throw ErrorDetail(
                    errorCode = ErrorCode.NeedRegisterShowPasscode,
                    message = "check passcode or bio",
                )
        }

        // The wait for the user's answer is capped at 10 000 ms; on timeout withTimeoutOrNull
        // yields null, giving CancelledByTimeout.
        val response = withTimeoutOrNull(10_000) {
            UIEventsManager.AccessRule.waitPasscodeResponse()
        }
            ?: return AccessRuleResult.CancelledByTimeout

        // Any response other than Success or Cancelled counts as a failed passcode or biometric.
        return when (response) {
            PasscodeResponse.Success -> AccessRuleResult.Success
            PasscodeResponse.Cancelled -> AccessRuleResult.Cancelled
            else -> AccessRuleResult.PasscodeOrBioFail
        }
    }

    private suspend fun checkSleeping(
        credential: Credential,
        sensor: Sensor,
        stopService: suspend () -> Boolean
    ): AccessRuleResult {
        if (!isSleeping()) return AccessRuleResult.Success
        // A false callback result gives AppSleeping without prompting.
        if (!stopService()) return AccessRuleResult.AppSleeping

        if (UIEventsManager.AccessRule.showAccessRuleEvent(
                credential,
                sensor,
                AccessRuleAction.InvokeApp
            )
        ) {
            // Success only if the app leaves the sleeping state within the polling window of
            // waitAppForeground.
            return if (waitAppForeground()) AccessRuleResult.Success else AccessRuleResult.AppSleeping
        } else
            return if (isWalletApp())
                AccessRuleResult.AppSleeping
            else
                throw ErrorDetail(
                    errorCode = ErrorCode.NeedRegisterShowPasscode,
                    message = "Check app sleeping",
                )

    }

    /**
     * Returns the given result only for a non-PKI credential whose custom autoStatus is Off and
     * whose open type is Auto; every other case gives null. For example, a PKI credential gives
     * null whatever its status.
     */
    private fun checkPki(
        credential: Credential,
        result: AuthenticationResult,
        openType: OpenDoorType
    ): AuthenticationResult? {
        return if (credential.getType() != CredentialType.PKI) {
            if (credential.custom?.autoStatus == AutoAuthenticateStatus.Off && openType == OpenDoorType.Auto)
                result
            else null
        } else null
    }

    private fun isSleeping(): Boolean {
        // Reads the current value of AppHelper.isSleeping at the moment of the call.
        return AppHelper.isSleeping.value
    }

    private fun passcodeType(credential: Credential): PasscodeRequireType {
        // The when covers each ActivationMethod, so every activation method maps to exactly one
        // requirement type.
        return when (credential.getActivationMethod()) {
            ActivationMethod.None -> PasscodeRequireType.Unknown
            ActivationMethod.Passcode -> PasscodeRequireType.PasscodeOnly
            ActivationMethod.Biometric -> PasscodeRequireType.BioOnly
            ActivationMethod.PasscodeOrBiometric -> PasscodeRequireType.Mixed
        }
    }

    private suspend fun waitAppForeground(): Boolean {
        // count rises to 1 on the first pass and the loop exits once it reaches 101, so the state
        // is checked 101 times with a 100 ms delay after each, about 10.1 s in all, before it
        // returns false.
        var count = 0

        do {
            val sleeping = isSleeping()
            if (!sleeping) return true
            count++
            delay(100)
        } while (count <= 100)

        return false
    }

    private suspend fun waitUnlockDevice(): Boolean {
        var count = 0
        // The initial value is always overwritten on the first pass.
        var lock = false

        do {
            // Same polling as waitAppForeground: up to 101 checks at 100 ms intervals, about 10.1
            // s, before giving up with false.
            lock = deviceAdapter.isDeviceLocked()
            if (!lock) return true
            count++
            delay(100)
        } while (count <= 100)

        return false
    }

    //endregion Private function
}
