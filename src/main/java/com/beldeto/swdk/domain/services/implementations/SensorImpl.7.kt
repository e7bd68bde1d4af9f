package com.beldeto.swdk.domain.services.implementations

import com.beldeto.swdk.auth.v2.entities.adapter.LfRequestContext
import com.beldeto.swdk.auth.v2.entities.enums.CardType
import com.beldeto.swdk.auth.v2.entities.enums.Technology
import com.beldeto.swdk.auth.v2.entities.protobuf.APDU_CMD
import com.beldeto.swdk.auth.v2.service.helper.AccessHelperService
import com.beldeto.swdk.auth.v2.services.utils.ApduCommandHelper
import com.beldeto.swdk.domain.base.DomainBase
import com.beldeto.swdk.domain.services.contracts.ISensor
import com.beldeto.swdk.firmware.configuration.contracts.SensorConfigDelegate
import com.beldeto.swdk.utils.extensions.ByteArrayExt
import com.beldeto.swdk.utils.logs.Log
import kotlinx.coroutines.delay

class SensorImpl : DomainBase(), ISensor, SensorConfigDelegate {

    // Puts the sensor into DFU mode (up to 3 attempts) and checks that the sabre-bl
    // bootloader is broadcasting afterwards; any failure is logged and reported as false.
    private suspend fun enableDFU(uuid: String): Boolean {
        try {
            // A null response and a missing sabre-bl both throw, so either one fails the current
            // attempt.
            ApduCommandHelper.retryWith(3) {
                //send DFU command
                val lfContext = LfRequestContext(
                    prologic = false,
                    formatCardFeedback = true,
                    online = false,
                    retries = configurationSvc.getSWDKSetting().bleFailedAttemps,
                    delayed = scanningService.scanningLfDelay,
                    tech = Technology.Mifare,
                    type = CardType.Lf,
                    uuid = uuid,
                    applicationExecute = false,
                    isDfu = false
                )
                val apduCMD = ApduCommandHelper.makeBleApduCommand(APDU_CMD.PROP_ENTER_BOOTLOADER)
                createSabreExchanger(uuid)
                Log.d(this, "===enableDFU CMD====" + ByteArrayExt.toHexString(apduCMD))
                val cmdResponse = AccessHelperService.getInstance().sendLFHelper(apduCMD, lfContext)
                // Only null counts as failure here. The content of a non-null response is never
                // inspected.
                if (cmdResponse != null) {
                    Log.d(this@SensorImpl, "===enableDFU ==== now finding sabre-bl")
                    // Pause half a second before checking, so the device has time to restart into
                    // the bootloader and start advertising sabre-bl.
                    delay(500)
                    if (!bleAuthenticationSvc.isBroadcastingSabreBl(uuid)) {
                        throw Exception("cannot find sabre-bl")
                    }
                } else {
                    throw Exception("Enable DFU Failed")
                }
            }
        } catch (ex: Exception) {
            // Every exception, including one from the final attempt, ends here, so callers only
            // ever see false.
            Log.e(this, "===enable DFU error === $ex")
            return false
        }
        return true
    }

    companion object {
    }
}
