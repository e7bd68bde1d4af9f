/*
 * Translates the SDK's MobileAccessState values into the strings that JS receives. from maps each
 * MobileAccessState to exactly one constant. Scanning has no MobileAccessState;
 * GallagherReaderManager puts it at the head of the list when the SDK reports that it is scanning.
 */
package com.cysazo

import com.mellarel.security.mobileaccess.MobileAccessState

/**
 * The SDK states sent to JS: whether it scans, and each reason why mobile access may not work,
 * by the names JS uses.
 */
enum class SDKState(val value: String) {
  /**
   * from never produces this value; it is only ever added in front of the mapped states.
   */
  Scanning("scanning"),
  UnsupportedOsVersion("errorUnsupportedOsVersion"),
  NoCredentials("errorNoCredentials"),
  NoBleFeature("errorNoBleFeature"),
  BleLocationServiceDisabled("bleErrorLocationServiceDisabled"),
  BleNoLocationPermission("bleErrorNoLocationPermission"),
  BleNoBackgroundLocationPermission("bleErrorNoBackgroundLocationPermission"),
  BleDisabled("bleErrorDisabled"),
  BleNoBluetoothScanPermission("bleErrorNoBluetoothScanPermission"),
  BleNoBluetoothConnectPermission("bleErrorNoBluetoothConnectPermission"),
  /**
   * The two warnings keep a bleWarning prefix, which sets them apart from the bleError values.
   */
  BleWarningLocationServiceDisabled("bleWarningLocationServiceDisabled"),
  BleWarningNoLocationPermission("bleWarningNoLocationPermission"),
  /**
   * The only value with neither an error nor a warning prefix.
   */
  NoNfcFeature("noNfcFeature"),
  NfcDisabled("nfcErrorDisabled");

  companion object {
    /**
     * For example, BLE_ERROR_DISABLED becomes BleDisabled, and JS receives bleErrorDisabled.
     */
    fun from(state: MobileAccessState): SDKState =
      when (state) {
        MobileAccessState.ERROR_UNSUPPORTED_OS_VERSION -> UnsupportedOsVersion
        MobileAccessState.ERROR_NO_CREDENTIALS -> NoCredentials
        MobileAccessState.ERROR_NO_BLE_FEATURE -> NoBleFeature
        MobileAccessState.BLE_ERROR_LOCATION_SERVICE_DISABLED -> BleLocationServiceDisabled
        MobileAccessState.BLE_ERROR_NO_LOCATION_PERMISSION -> BleNoLocationPermission
        MobileAccessState.BLE_ERROR_NO_BACKGROUND_LOCATION_PERMISSION -> BleNoBackgroundLocationPermission
        MobileAccessState.BLE_ERROR_DISABLED -> BleDisabled
        MobileAccessState.BLE_ERROR_NO_BLUETOOTH_SCAN_PERMISSION -> BleNoBluetoothScanPermission
        MobileAccessState.BLE_ERROR_NO_BLUETOOTH_CONNECT_PERMISSION -> BleNoBluetoothConnectPermission
        MobileAccessState.BLE_WARNING_LOCATION_SERVICE_DISABLED -> BleWarningLocationServiceDisabled
        MobileAccessState.BLE_WARNING_NO_LOCATION_PERMISSION -> BleWarningNoLocationPermission
        MobileAccessState.NO_NFC_FEATURE -> NoNfcFeature
        MobileAccessState.NFC_ERROR_DISABLED -> NfcDisabled
      }
  }
}
