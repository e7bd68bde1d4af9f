package com.beldeto.swdk.domain.services.helpers.sensor

import com.beldeto.swdk.auth.v2.entities.adapter.LfRequestContext
import com.beldeto.swdk.auth.v2.entities.converted.ErrorDetailV2
import com.beldeto.swdk.auth.v2.entities.enums.CardDataType
import com.beldeto.swdk.auth.v2.entities.enums.CardType
import com.beldeto.swdk.auth.v2.entities.enums.Technology
import com.beldeto.swdk.auth.v2.service.helper.AccessHelperService
import com.beldeto.swdk.domain.entities.ble.AuthenticationResult
import com.beldeto.swdk.domain.entities.common.enums.ErrorCode
import com.beldeto.swdk.domain.entities.credential.Credential
import com.beldeto.swdk.domain.entities.exception.ErrorDetail
import com.beldeto.swdk.domain.entities.sensor.Sensor
import com.beldeto.swdk.domain.entities.user.User
import com.beldeto.swdk.domain.repository.local.LocalRepoBase
import com.beldeto.swdk.domain.services.contracts.IConfiguration
import com.beldeto.swdk.domain.services.helpers.ble.authentication.BleAuthenticationHelper
import com.beldeto.swdk.domain.services.helpers.ble.authentication.OpenDoorRequestHelper
import com.beldeto.swdk.domain.services.helpers.ble.leashing.AntiPassBackHelper
import com.beldeto.swdk.domain.services.helpers.credential.CredentialSystemExt
import com.beldeto.swdk.sharing.utils.Utility
import com.beldeto.swdk.utils.extensions.ByteArrayExt.Companion.toHexString
import com.beldeto.swdk.utils.extensions.StringExt.Companion.hexStringToByteArray
import com.beldeto.swdk.utils.logs.Log
import io.ktor.util.date.getTimeMillis
import kotlin.time.TimeSource

class SensorHelper(private val configurationSvc: IConfiguration) {
    private val openDoorRequestHelper = OpenDoorRequestHelper()

    private suspend fun accessLfHelper(
        credential: Credential,
        sensor: Sensor,
        isMainSensor: Boolean,
        lfRequestCtx: LfRequestContext
    ): AuthenticationResult {
        var errorCode: ErrorCode? = null
        var sendCmd: ByteArray? = null // chi de logging
        fun logSendCmd(start: Long) {
            configurationSvc.logEvent(
                "SendLFCommand", sensor, sendCmd?.toHexString() ?: "", start, errorCode?.name
            )
        }
        if (isMainSensor) {
            // Anti-passback data is attached only for the main sensor, and only when non-empty,
            // before the request is sent.
            val antiPassBackInfo =
                AntiPassBackHelper.checkAndGetAntiPassBackInfo(
                    targetSensor = sensor,
                    antiPassBackMode = credential.credentialSetting.antiPassback.value.toDouble()
                ).checkSensorAndBuildTotalInfoOnly()

            if (antiPassBackInfo.isNotEmpty())
                lfRequestCtx.antiPassbackData = antiPassBackInfo.toHexString()

        }
        // Taken before building, so the logged duration covers both building and sending.
        val start = Utility.getCurrentMilliSecs()
        val cardType = credential.credentialSystem?.let { CredentialSystemExt.getCardType(it) }
        val isMifare = credential.credentialSystem?.let { CredentialSystemExt.isMifareUidOnly(it) }
        Log.d(this, "accessLfHelper....card type = $cardType mifare = $isMifare")

        try {
            // generate OpenDoor cmd
            val (openDoorCmd, timeForBuilding) = if (cardType == CardType.Lf || isMifare == true) {
                Log.d(this, "accessLfHelper....normal card")
                // Monotonic marks keep the timings correct if the wall clock changes;
                // getTimeMillis is the wall-clock time passed into the command itself.
                val buildMark = TimeSource.Monotonic.markNow()
                sendCmd = openDoorRequestHelper.build(credential, sensor, getTimeMillis()).hexStringToByteArray()
                val timeForBuilding = buildMark.elapsedNow().inWholeMilliseconds
                Log.d(this, "openDoorCmd size = ${sendCmd.size} = ${sendCmd.toHexString()}")
                lfRequestCtx.cardTechnology = Technology.Mifare
                lfRequestCtx.cardType = CardType.Lf
                Pair(sendCmd, timeForBuilding)
            } else if (cardType == CardType.MifareClassic1k && isMifare != true) {
                Log.d(this, "accessLfHelper....Mifare card")
                val buildMark = TimeSource.Monotonic.markNow()
                sendCmd = openDoorRequestHelper.getBlobCard(credential).hexStringToByteArray()
                val timeForBuilding = buildMark.elapsedNow().inWholeMilliseconds
                lfRequestCtx.cardTechnology = Technology.Mifare
                lfRequestCtx.cardType = CardType.MifareClassic1k
                lfRequestCtx.cardDataValue = credential.uidHex.orEmpty()
                lfRequestCtx.cardDataType = CardDataType.MifareData
                Pair(sendCmd, timeForBuilding)
            } else {
                Log.e(this, "not support card")
                errorCode = ErrorCode.Unhandle
                // This throw is inside the try, so the finally block still logs it with Unhandle
                // as the error code and an empty command.
                throw Exception("Unsupported card")
            }

            val sendMark = TimeSource.Monotonic.markNow()
            val result = try {
                AccessHelperService.getInstance()
                        .sendLFHelper(openDoorCmd, lfRequestCtx)
            } catch (error: ErrorDetailV2) {
                // The V2 error is mapped to a domain ErrorCode only for the log entry; the
                // original ErrorDetailV2 is rethrown unchanged.
                errorCode = ErrorDetail(
                    errorCode = ErrorCode.fromErrorCodeV2(error.errorCode),
                    description = error.description
                ).errorCode
                throw error
            }
            val sendCmdTime = sendMark.elapsedNow().inWholeMilliseconds

            val authResult = BleAuthenticationHelper().buildAuthenticationResult(
                credential, sensor, result, lfRequestCtx.connectedDevice, isMainSensor
            )

            //apply anti passback
            if (isMainSensor && authResult.openDoorResult.openResult.needApplyAntiPassBack(
                    sensor.authenticationResponse
                )
            ) {
                AntiPassBackHelper.setAntiPassBackNow(
                    mainSensor = sensor
                )
            }

            // Appended, so text already set by buildAuthenticationResult is kept.
            authResult.statisticLogDescription += "time for building cmd(Ms) = $timeForBuilding; " + "time for sending cmd(Ms) = $sendCmdTime"
            credential.userId?.let {
                LocalRepoBase.get<User>(it)?.let { user ->
                    authResult.setVersion(result, user.username)
                }
            }
            if (configurationSvc.getSWDKSetting().enableAuthV2Noti){
                authResult.extraText = if (authResult.isOverDesfire == true){
                    " (v2)"
                }else{
                    " (v1)"
                }
            }
            // Set last so the finally log shows the door result; Unknown when the response has no
            // report info. Any other exception leaves errorCode null in the log.
            errorCode = authResult.reportInfo?.openResult?.toErrorCode() ?: ErrorCode.Unknown
            return authResult
        } finally {
            // log the command on success and on failure
            logSendCmd(start)
        }
    }
}
