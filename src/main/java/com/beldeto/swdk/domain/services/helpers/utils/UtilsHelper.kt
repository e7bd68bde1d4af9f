/*
 * Resolves a portal address into a stored API URL and beacon UUID, then resets and re-checks
 * version state. It also plays access feedback and offers small checks on sabres, device hardware,
 * user identifiers and hex strings. configServerUrl calls configServerApi, which either reuses the
 * stored API URL or fetches portal settings and persists them through updateServerConfig; all of
 * this state lives in configurationSvc.
 */
package com.beldeto.swdk.domain.services.helpers.utils

import com.beldeto.swdk.auth.v2.services.helper.apdu.Sticker
import com.beldeto.swdk.domain.base.DomainBase
import com.beldeto.swdk.domain.entities.ble.adapter.Sabre
import com.beldeto.swdk.domain.entities.common.enums.ErrorCode
import com.beldeto.swdk.domain.entities.exception.ErrorDetail
import com.beldeto.swdk.domain.entities.walletsetting.enums.AccessFeedbackEnum
import com.beldeto.swdk.domain.repository.RemoteRepoManager
import com.beldeto.swdk.domain.repository.contracts.remote.ISessionRemoteRepo
import com.beldeto.swdk.domain.services.helpers.version.VersionHelper
import com.beldeto.swdk.infrastructure.extension.isValidEmail
import com.beldeto.swdk.infrastructure.extension.isValidPhoneNumber
import com.beldeto.swdk.utils.extensions.ByteArrayExt.Companion.toSerial
import com.beldeto.swdk.utils.logs.Log

object UtilsHelper : DomainBase() {

    /**
     * Looked up lazily on first use; the cast throws if the manager returns an object of another
     * type.
     */
    private val sessionRemoteRepo: ISessionRemoteRepo by lazy {
        RemoteRepoManager.getInstance()
            .getInstance(ISessionRemoteRepo::class) as ISessionRemoteRepo
    }

    private suspend fun configServerApi(url: String): String {
        configurationSvc.getSWDKSetting().let {
            val prevUrl = it.apiUrl
            Log.d(this, "Configured ApiUrl = $prevUrl")
            val serverUrl = it.serverUrl
            val configuredBeaconUUID = it.getBeaconUUID(false)

            // The stored API URL is reused only when it is non-empty, the requested url equals the
            // stored server URL, and a beacon UUID is stored; any other case fetches the portal
            // settings again.
            if (prevUrl.isNotEmpty() && url == serverUrl && configuredBeaconUUID.isNotEmpty()) {
                return prevUrl
            }

            val serverConfig =
                sessionRemoteRepo.retrievePortalSettings(url) ?: return ""
            val apiUrl = serverConfig.server ?: ""
            val beaconUUID = serverConfig.beaconUUID ?: ""
            // An empty apiUrl makes updateServerConfig return false, so control falls through to
            // return "".
            if (updateServerConfig(apiUrl, beaconUUID, url)) {
                return apiUrl
            }
        }
        return ""
    }

    private suspend fun updateServerConfig(
        apiUrl: String,
        beaconUUID: String,
        url: String
    ): Boolean {
        var status = false

        if (apiUrl.isNotEmpty()) {
            configurationSvc.setServerUrl(url)
            configurationSvc.setApiUrl(apiUrl)
            status = true
        }

        // A non-empty apiUrl writes the beacon UUID even when it is empty, which overwrites any
        // earlier value; when both are empty, nothing is stored.
        if (beaconUUID.isNotEmpty() || apiUrl.isNotEmpty()) {
            configurationSvc.setBeaconUUID(beaconUUID)
        }
        return status
    }

    suspend fun authFeedBack(accessFeedback: AccessFeedbackEnum) {
        // The settings map the feedback kind to a (ring, vibrate) pair, so either, both or neither
        // may fire, with vibration first.
        val (ring, vibrate) = configurationSvc.getSWDKSetting().getAccessFeedBack(accessFeedback)
        if (vibrate) {
            audioAdapter.vibrate()
        }
        if (ring) {
            audioAdapter.sound()
        }

    }

    suspend fun configServerUrl(url: String): String {
        val apiUrl = configServerApi(url)
        if (apiUrl.isNotEmpty()) {
            // This runs after every successful configuration, including the cached path.
            VersionHelper.clearVersion()
            VersionHelper.verifyVersion()
        } else {
            throw ErrorDetail(
                errorCode = ErrorCode.ConfigServerApiError,
                message = "Config server api error"
            )
        }
        return apiUrl

    }

    fun isBlankSabre(sabre: Sabre): Boolean {
        return sabre.manufactureData.toSerial() == "0000000000000000"
    }

    fun isSpecialDevicesForSensitiveLevel(): Boolean {
        val hardware = deviceAdapter.getCacheDeviceInfo().hardware
        // Each entry is matched as a substring of the lowercased hardware name, so only lowercase
        // entries can ever match.
        val match = Sticker.SPECIAL_DEVICES_SENSITIVE_LEVEL.filter {
            hardware.lowercase().contains(it)
        }
        return match.isNotEmpty()
    }

    fun String.isValidUserIdentifier(): Boolean {
        return (this.isValidPhoneNumber() || this.isValidEmail())
    }

    /**
     * Only the last four hex digits are read, as an unsigned 16-bit value; for example, "1A2B3C"
     * becomes "2B3C", which is 11068. Empty or unparsable input, including a "0x" prefix, returns
     * 0.
     */
    fun toUShort(hex: String): Int {
        if (hex.isEmpty()) {
            return 0
        }
        return try {
            if (hex.length > 4) {
                hex.substring(hex.length - 4).toUShort(16).toInt() and 0xFFFF
            } else {
                hex.toUShort(16).toInt() and 0xFFFF
            }
        } catch (ex: Exception) {
            Log.e(this, "toUshort error", ex)
            0
        }
    }
}
