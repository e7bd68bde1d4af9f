package com.beldeto.swdk.domain.services.implementations

import com.beldeto.swdk.auth.v2.entities.adapter.IUpdateFirmwareDelegate
import com.beldeto.swdk.auth.v2.entities.adapter.enums.DfuError
import com.beldeto.swdk.domain.base.DomainBase
import com.beldeto.swdk.domain.entities.event.wallet.WalletEventExtraInformation
import com.beldeto.swdk.domain.entities.event.wallet.enum_.EventResult
import com.beldeto.swdk.domain.entities.event.wallet.enum_.EventType
import com.beldeto.swdk.domain.entities.event.wallet.tag.EventTagRequest
import com.beldeto.swdk.domain.entities.event.wallet.tag.EventTagResponse
import com.beldeto.swdk.domain.entities.sensor.Firmware
import com.beldeto.swdk.domain.entities.sensor.Sensor
import com.beldeto.swdk.domain.services.contracts.ISensor
import com.beldeto.swdk.domain.services.helpers.event.wallet.WalletTrackingEvent
import com.beldeto.swdk.firmware.configuration.contracts.SensorConfigDelegate
import com.beldeto.swdk.firmware.dfu.helper.DfuExecutorHelper
import com.beldeto.swdk.firmware.dfu.helper.FirmwareFileHelper
import com.beldeto.swdk.firmware.dfu.helper.ZipFile
import com.beldeto.swdk.utils.logs.Log

internal class SensorImpl : DomainBase(), ISensor, SensorConfigDelegate {
    private suspend fun doWavelynxUpdate(uuid: String, delegateI: IUpdateFirmwareDelegate, zipFile: ZipFile): DfuError {
        val file = FirmwareFileHelper.getBinFileStream(zipFile)

        // A zip without a readable bin file fails here with FileInvalid, before any executor is
        // created.
        if (file == null) {
            return DfuError.FileInvalid
        } else {
            val dfuExecutor = DfuExecutorHelper.getWaveLynxDfuExecutor(uuid, managementService, file)
            // Listeners are cleared first so only this call's delegate receives the executor's
            // events.
            dfuExecutor.clearEventListener()
            dfuExecutor.addEventListener(delegateI)
            dfuExecutor.start(1000L)
            // RemoteSuccess is returned as soon as start returns, so it only means the update was
            // started.
            return DfuError.RemoteSuccess
        }
    }

    private suspend fun downloadFirmwareFile(sensor: Sensor, firmware: Firmware): ByteArray {
        // Stays empty unless an exception is caught. A null exception message is also stored as
        // empty.
        var errorMessage = ""
        var fileStream: ByteArray? = null
        try {
            Log.d(this, "download with path ${firmware.fileName}")
            val userId = userLocalRepo.getActiveUserId()
            val request = EventTagRequest(userId, sensor, "WALLET_FILE_DOWNLOAD", EventType.WALLET_FILE_DOWNLOAD)
            WalletTrackingEvent.startTag(request)
            val it = sensorRemoteRepo.downloadFirmWare(userId, firmware.fileName)
            // A null or empty download result leaves fileStream null, so the tag ends as FAIL with
            // code "-1".
            fileStream = if (it.isNullOrEmpty()) null else fileAdapter.readBytes(it, true)
        } catch (ex: Exception) {
            Log.e(this, "download firmware error ${ex.stackTraceToString()}")
            errorMessage = ex.message ?: ""
            // Rethrown after recording the message. The finally block still ends the tag before
            // the exception leaves.
            throw ex
        } finally {
            // The download is tracked as finished whether it succeeded or failed
            val response = EventTagResponse(sensor, if (fileStream == null) EventResult.FAIL else EventResult.SUCCESS, if (fileStream == null) "-1" else "", if (fileStream == null) errorMessage else "",
                    WalletEventExtraInformation(firmwareInfo = WalletEventExtraInformation.Firmware(firmware.id.toLongOrNull(), firmware.name)))
            WalletTrackingEvent.endTag(response)
        }

        Log.d(this, "===FINISH download== ${fileStream?.size}")
        // Both a missing and a zero-length stream are rejected.
        if (fileStream == null || fileStream.isEmpty()) {
            throw Exception("File Stream Empty")
        } else {
            return fileStream
        }
    }

    companion object {
    }
}
