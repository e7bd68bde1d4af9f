/*
 * HardwareInfo is a serializable record of app and device details, with computed properties built
 * from its fields. Its companion maps exact package names to AppPackage values. It picks a default
 * LeashingPower or proximity flag by testing whether a hardware string contains any entry of fixed
 * lists, ignoring case.
 */
package com.beldeto.swdk.domain.entities.device

import com.beldeto.swdk.domain.entities.configuration.enums.LeashingPower
import com.beldeto.swdk.domain.entities.device.enum_.AppPackage
import com.beldeto.swdk.domain.entities.device.enum_.TargetPlatform
import kotlinx.serialization.Serializable

@Serializable
data class HardwareInfo(
    val appBuildNumber: String,
    val appVersion: String,
    val appPackageName: String,
    val appPackageType: AppPackage,
    val bluetoothMac: String,
    val deviceName: String,
    val hardware: String,
    val local: String,
    val networkMac: String,
    val memoryAvailable: Long,
    val notificationToken: String,
    val screenInformation: ScreenInfo,
    val udid: String,
    val model: String,
    private val osName: String,
    private val osVersion: String,
    val platform: TargetPlatform,
    val isLowEndDevice: Boolean
) {

    /**
     * Joins version and build with a dot, so appVersion "2.1" and build "45" give "2.1.45".
     */
    val fullVersion: String
        get() = "$appVersion.$appBuildNumber"
    val os: String
        get() = "$osName $osVersion"
    /**
     * True when appPackageName is not a key of safetrustAppPackages; the lookup is exact and
     * case-sensitive.
     */
    val isNotSafetrustApp: Boolean
        get() = !safetrustAppPackages.containsKey(appPackageName)
    /**
     * Unknown package names fall back to AppPackage.SWDK, so the result is whatever
     * SWDK.isWalletApp() returns.
     */
    val isWalletApp: Boolean
        get() = (safetrustAppPackages[appPackageName] ?: AppPackage.SWDK).isWalletApp()

    companion object {
        const val NOTIFICATION_TOKEN = "not-available"

        // Keys must match the package name exactly; two different packages map to WALLET.
        internal val safetrustAppPackages = mapOf(
            "com.beldeto.wallet.admin" to AppPackage.WALLET_ADMIN,
            "com.beldeto.sabre.admin" to AppPackage.SABRE_ADMIN,
            "com.beldeto.safeaccess" to AppPackage.WALLET,
            "com.beldeto.access" to AppPackage.WALLET
        )

        private val adjustProximityLevelDeviceList = listOf("samsung sm-a5")

        // Entries match as substrings, so "g600" also matches a hardware string such as
        // "LGM-G600K".
        private val adjustLeashingPowerToMediumDeviceList = listOf(
            "h870", "h871", "h872", "h873",
            "ls993", "us997", "vs998", "as993",
            "g600",
            "huawei",
            "motorola moto g (5) plus",
            "google pixel",
            "sm-a135f", "sm-a135f/ds", "sm-a135f/dsn", "sm-a135m", "sm-a135n", "sm-a135u", "sm-a135u1", "sm-a135u1/ds", "sm-a725f", "sm-a725f/ds", "sm-a725m", "sm-a725f/ds",
            "g1azg",
            "gb62z",
            "gx7as",
            "g1uog",
            "g8vou",
            "lgm-g600k", "lgm-g600l", "lgm-g600s",
            "lg-h870", "h870", "lg-us997", "us997",
            "lgm-vs988", "vs988",
            "sm-f721b", "sm-f721b/ds", "sm-f721n", "sm-f721u", "sm-f721u1", "sm-f721w", "sm-f72110",
            "xt1767", "xt1768"
        )

        // This list is checked before the medium list, so it wins when both match.
        private val adjustLeashingPowerToUltraLowDeviceList = listOf(
            "sm-g736u", "sm-g736u1", "sm-g736b", "sm-g736b/ds",
        )

        private fun checkSpecialAndroidDevice(
            hardware: String, deviceList: List<String>
        ): Boolean {
            // True when the hardware string contains any listed device name, ignoring case
            return deviceList.any { hardware.contains(it, ignoreCase = true) }
        }

        fun getAppPackage(packageName: String): AppPackage {
            // An empty name returns SWDK, the same result as a map miss.
            if (packageName.isEmpty()) return AppPackage.SWDK
            return safetrustAppPackages[packageName] ?: AppPackage.SWDK
        }

        // An example: "LG-H870" is in no ultra-low entry but contains "h870", so it gets MEDIUM. A
        // string matching neither list gets HIGH.
        fun getDefaultLeashingPower(hardware: String): LeashingPower {
            return when {
                checkSpecialAndroidDevice(hardware, adjustLeashingPowerToUltraLowDeviceList) -> LeashingPower.ULTRA_LOW
                checkSpecialAndroidDevice(hardware, adjustLeashingPowerToMediumDeviceList) -> LeashingPower.MEDIUM
                else -> LeashingPower.HIGH
            }
        }

        fun getSafetrustAppPackages(): Map<String, AppPackage> = safetrustAppPackages
        // True only when hardware contains the single listed entry, ignoring case.
        fun isAdjustProximityLevel(hardware: String): Boolean =
            checkSpecialAndroidDevice(hardware, adjustProximityLevelDeviceList)

    }
}
