package com.beldeto.swdk.domain.services.implementations

import com.beldeto.swdk.auth.v2.entities.adapter.IUpdateFirmwareDelegate
import com.beldeto.swdk.auth.v2.entities.adapter.enums.DfuError
import com.beldeto.swdk.auth.v2.entities.adapter.enums.DfuState
import com.beldeto.swdk.domain.base.DomainBase
import com.beldeto.swdk.domain.entities.common.enums.ErrorCode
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
import com.beldeto.swdk.firmware.dfu.helper.FirmwareFileHelper
import com.beldeto.swdk.firmware.dfu.helper.ZipFile
import com.beldeto.swdk.utils.logs.Log

class SensorImpl: DomainBase(), ISensor, SensorConfigDelegate
{
    companion object
    
    private suspend fun doUploadFirmware(sensor: Sensor, delegateI: IUpdateFirmwareDelegate, firmware: Firmware): DfuError
    {
        Log.d(this, "startUploadFirmware- ready")
        
        var wfUpdateDetails: WalletEventExtraInformation? = null
        // Starts as success so the finally block reports failure only when a path returns an error
        // or an exception is caught.
        var status = DfuError.RemoteSuccess
        var errorCode = ""
        var errorMessage = ""
        
        try
        {
            delegateI.updateProgressEvent(1, 0)
            delegateI.updateStateEvent(DfuState.Downloading)
            
            val firmwareByte = downloadFirmwareFile(sensor, firmware)
            
            val userId = getActiveUserId()
            
            WalletTrackingEvent.startTag(
                EventTagRequest(
                    userId,
                    sensor,
                    "WALLET_FIRMWARE_UPDATE_COMPLETED",
                    EventType.WALLET_FIRMWARE_UPDATE_COMPLETED
                )
            )
            
            delegateI.updateStateEvent(DfuState.CheckingHardWare)
            
            val zipFile = ZipFile(firmwareByte)
            
            // Non-sensor firmware packages go through the Wavelynx update path
            status = if (!FirmwareFileHelper.isSensorFirmwareFile(zipFile))
                // Uses the sensor identifier when present, otherwise the uuid.
                doWavelynxUpdate(sensor.identifier ?: sensor.uuid, delegateI, zipFile)
            else
            {
                // Extra details are only gathered for sensor firmware; Wavelynx updates end the
                // tag with null details.
                wfUpdateDetails = WalletTrackingEvent.getExtraInformation(
                    zipFile,
                    sensor.sensorVersion
                )
                doStfUpdate(sensor, delegateI, zipFile)
            }
        }
        catch (e: Exception)
        {
            errorCode = ErrorCode.FirmwareUpdateFailed.value.toString()
            // A null exception message leaves the message empty.
            errorMessage = e.message ?: errorMessage
            Log.d(this, "===Update firmware exception===$e")
            // Any exception, whatever its step, is reported to the caller as RemoteInvalidState.
            status = DfuError.RemoteInvalidState
        }
        finally
        {
            // Every non-success result, whether returned by an update path or mapped from an
            // exception, reports Failed here; success leaves the last reported state unchanged.
            if (status != DfuError.RemoteSuccess)
                delegateI.updateStateEvent(DfuState.Failed)
            // Runs on every exit, including exceptions, so BLE scanning is always forced back on
            // after an update attempt.
            bleAuthenticationSvc.enableScanning(enable = true, forceEnable = true)
            // The tag is closed even when the download failed before it was started; the result is
            // SUCCESS only for RemoteSuccess.
            WalletTrackingEvent.endTag(
                EventTagResponse(
                    sensor,
                    if (status == DfuError.RemoteSuccess) EventResult.SUCCESS else EventResult.FAIL,
                    errorCode,
                    errorMessage,
                    wfUpdateDetails
                )
            )
        }
        
        return status
    }
    
}
