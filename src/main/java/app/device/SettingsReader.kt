/*
 * Reads single device settings as raw strings from the Global, Secure and System tables through
 * the content resolver. Each property getter calls the helper for its table on every access, so
 * nothing is cached and each read reflects the current setting.
 */
package app.device

import android.content.ContentResolver
import android.provider.Settings
import app.calmenex.SafeRunner

class SettingsReader(private val contentResolver: ContentResolver) {
    /**
     * The three helpers differ only in the table they read; each one passes
     * SafeRunner.runOrDefault the lookup and an empty-string fallback.
     */
    private fun getGlobalSetting(key: String): String {
        return SafeRunner.runOrDefault(
            { Settings.Global.getString(contentResolver, key) },
            ""
        )
    }

    private fun getSecureSetting(key: String): String {
        return SafeRunner.runOrDefault(
            { Settings.Secure.getString(contentResolver, key) },
            ""
        )
    }

    private fun getSystemSetting(key: String): String {
        return SafeRunner.runOrDefault(
            { Settings.System.getString(contentResolver, key) },
            ""
        )
    }

    /**
     * Flag settings such as this one are returned as stored, normally "1" or "0", and are not
     * parsed to Boolean.
     */
    val adbEnabled: String
        get() = getGlobalSetting(Settings.Global.ADB_ENABLED)

    val developmentSettingsEnabled: String
        get() = getGlobalSetting(Settings.Global.DEVELOPMENT_SETTINGS_ENABLED)

    val accessibilityEnabled: String
        get() = getSecureSetting(Settings.Secure.ACCESSIBILITY_ENABLED)

    val defaultInputMethod: String
        get() = getSecureSetting(Settings.Secure.DEFAULT_INPUT_METHOD)

    val touchExplorationEnabled: String
        get() = getSecureSetting(Settings.Secure.TOUCH_EXPLORATION_ENABLED)

    val mockLocation: String
        get() = getSecureSetting(Settings.Secure.ALLOW_MOCK_LOCATION)

    val dataRoaming: String
        get() = getGlobalSetting(Settings.Global.DATA_ROAMING)

    val httpProxy: String
        get() = getGlobalSetting(Settings.Global.HTTP_PROXY)

    /**
     * Returned unparsed; the stored timeout is in milliseconds, so "30000" means 30 seconds.
     */
    val screenOffTimeout: String
        get() = getSystemSetting(Settings.System.SCREEN_OFF_TIMEOUT)

    val screenBrightness: String
        get() = getSystemSetting(Settings.System.SCREEN_BRIGHTNESS)
}
