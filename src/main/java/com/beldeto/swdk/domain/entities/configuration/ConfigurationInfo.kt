/*
 * Holds the app's configuration as mutable properties with defaults, plus a few derived getters.
 * Leashing power and the proximity level for auto-activating a credential are private nullable
 * overrides. Until their setters run, the getters derive values from the hardware string, so
 * hardware should be set before reading them. Other getters hide a sentinel beacon UUID, map an
 * access-feedback choice to a pair of flags, and combine four mode flags.
 */
package com.beldeto.swdk.domain.entities.configuration

import com.beldeto.swdk.domain.entities.base.BaseEntity
import com.beldeto.swdk.domain.entities.building.ActivationMethod
import com.beldeto.swdk.domain.entities.configuration.enums.CredentialAuthenticationFeedback
import com.beldeto.swdk.domain.entities.configuration.enums.LeashingPower
import com.beldeto.swdk.domain.entities.device.HardwareInfo
import com.beldeto.swdk.domain.entities.walletsetting.enums.AccessFeedbackEnum

/**
 * Every constructor property has a default, so ConfigurationInfo() alone gives a usable
 * configuration; hardware sits outside the constructor and is set separately.
 */
data class ConfigurationInfo(
  var leashing: Boolean = true,
  var hybrid: Boolean = false,
  var openAuto: Boolean = true,
  var leashingUUID: String = "",
  var shake: Boolean = false,
  var accessFeedback: Int = CredentialAuthenticationFeedback.Vibration.ordinal,
  var antiPassBack: Double = 2.0,
  var antiPassBackValues: List<Double> = emptyList(),
  var bleConnectionTimeoutMs: Long = 20000,
  var bleFailedAttemps: Int = 3,
  var dBVersion: String = "1.0.0",
  var beaconUUID: String = "",
  var apiUrl: String = "",
  var serverUrl: String = "",
  var endpointVersion: String = "",
  var mobileDbVersion: String = "",
  var gClientId: String = "",
  var showNotificationForMesh: Boolean = false,
  var showNotificationWhenWakeupFromBeacon: Boolean = false,
  var autoStartBaseOnLocation: Boolean = false,
  var bleLeashingMaxConnections: Int = 5,
  var enableUniversalCredential: Boolean = false,
  var leashingV3Interval: Long = 600,
  var passCodeType: ActivationMethod = ActivationMethod.None,
  var developerMode: Boolean = false,
  var shouldShowTutorial: Boolean = true,
  var analyticLog: Boolean = true,
  var localPushNotification: Boolean = true,
  var universalOrgId: Long = -1,
  var advertiseSapLocalName: Boolean = true,
  var enableAuthV2: Boolean = true,
  var enableAuthV2Noti: Boolean = false,
  var enableAuthTime: Boolean = false,
  var tapIn: Int = -50,
  var tapOut: Int = -60,
  var appVersion: String = "",
  var appBuildNumber: String = "",
) : BaseEntity() {
  var hardware: String = ""

  fun getAccessFeedBack(accessFeedback: AccessFeedbackEnum): Pair<Boolean, Boolean> {
    val state = accessFeedback == AccessFeedbackEnum.VibrationAndSound

    // Vibrate yields (false, true), VibrationAndSound yields (true, true), and any other value
    // yields (false, false).
    return when (accessFeedback) {
      AccessFeedbackEnum.Vibrate -> Pair(false, true)
      else -> Pair(state, state)
    }
  }

  /**
   * Null means no override; the setters take a non-null Int, so once set an override cannot be
   * cleared back to the hardware default.
   */
  private var _leashingPower: Int? = null
  private var _proximityLevelToAutoActivateCredential: Int? = null

  fun getBeaconUUID(excludeInvalidValue: Boolean = true): String {
    // With the default argument, the stored sentinel INVALID_BEACON_UUID is reported as empty;
    // pass false to get the raw value.
    return if (excludeInvalidValue && "INVALID_BEACON_UUID" == beaconUUID) {
      ""
    } else {
      beaconUUID
    }
  }

  fun getLeashingPower(): Int {
    // Without an override the result follows hardware, so changing hardware changes it.
    return _leashingPower ?: HardwareInfo.getDefaultLeashingPower(hardware).value
  }

  fun getLeashingPowerEnum(): LeashingPower {
    return LeashingPower[getLeashingPower()]
  }

  fun getProximityLevelToAutoActivateCredential(): Int {
    return _proximityLevelToAutoActivateCredential
      ?: if (HardwareInfo.isAdjustProximityLevel(hardware)) {
        6
      } else {
        4
      }
  }

  /**
   * With defaults this is false, because leashing and openAuto start true.
   */
  fun isBleAuthOff(): Boolean =
    !leashing && !shake && !hybrid && !openAuto

  fun setLeashingPower(value: Int) {
    _leashingPower = value
  }

  fun setProximityLevelToAutoActivateCredential(value: Int) {
    _proximityLevelToAutoActivateCredential = value
  }
}
