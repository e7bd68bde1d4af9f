package com.beldeto.swdk.domain.services.helpers.sensor

import com.beldeto.swdk.auth.v2.contracts.ble.ILeashingService
import com.beldeto.swdk.auth.v2.contracts.ble.IScanningService
import com.beldeto.swdk.auth.v2.entities.adapter.LfRequestContext
import com.beldeto.swdk.auth.v2.entities.enums.CardType
import com.beldeto.swdk.auth.v2.internal.ble.helper.utils.AppletContext
import com.beldeto.swdk.auth.v2.service.ble.LeashingService
import com.beldeto.swdk.auth.v2.service.ble.ScanningService
import com.beldeto.swdk.auth.v2.service.helper.AccessHelperService
import com.beldeto.swdk.base.Base
import com.beldeto.swdk.domain.entities.ble.AuthenticationResult
import com.beldeto.swdk.domain.entities.ble.OpenDoorResult
import com.beldeto.swdk.domain.entities.certificate.MapperV2
import com.beldeto.swdk.domain.entities.credential.Credential
import com.beldeto.swdk.domain.entities.event.reporting.AccessReportInfo
import com.beldeto.swdk.domain.entities.event.reporting.OpenResult
import com.beldeto.swdk.domain.entities.sensor.Sensor
import com.beldeto.swdk.domain.repository.LocalRepoManager
import com.beldeto.swdk.domain.repository.contracts.local.ICredentialSystemLocalRepo
import com.beldeto.swdk.domain.services.ServiceManager
import com.beldeto.swdk.domain.services.contracts.IConfiguration
import com.beldeto.swdk.domain.services.contracts.ISensor
import com.beldeto.swdk.domain.services.helpers.ble.authentication.OpenDoorRequestHelper
import com.beldeto.swdk.domain.services.helpers.credential.CredentialSystemExt
import com.beldeto.swdk.infrastructure.InfraManager
import com.beldeto.swdk.infrastructure.device.contracts.IDeviceAdapter
import com.beldeto.swdk.utils.coroutine.CancellationToken
import com.beldeto.swdk.utils.logs.Log

class SensorHelper {

    private val connectedSensorsMap = hashMapOf<String, CancellationToken?>()

    /**
     * These casts run when the helper is constructed. They throw if a registry returns an instance
     * of another type.
     */
    private val sensorSvc: ISensor = ServiceManager.getInstance().getInstance(ISensor::class) as ISensor
    private val scanningService: IScanningService = ScanningService.getInstance().getService()
    private val leashingService: ILeashingService = LeashingService.getInstance().getService()
    private val configurationSvc: IConfiguration = ServiceManager.getInstance().getInstance(IConfiguration::class) as IConfiguration
    private val credentialSystemLocalRepo: ICredentialSystemLocalRepo = LocalRepoManager.getInstance().getInstance(ICredentialSystemLocalRepo::class) as ICredentialSystemLocalRepo
    private val deviceAdapter: IDeviceAdapter = InfraManager.getInstance().getInstance(IDeviceAdapter::class, Base.context) as IDeviceAdapter
    private val openDoorRequestHelper = OpenDoorRequestHelper()
    private var appletContextCancellationToken: CancellationToken? = null
    private var thirdPartySabre: List<String> = listOf("ETH", "AMAG")

    private suspend fun accessHfHelper(
        credential: Credential,
        sensor: Sensor,
        onSendAccessReport: ((AccessReportInfo) -> Unit)? = null,
        appletContext: AppletContext = AppletContext(),
        lfContext: LfRequestContext
    ): AuthenticationResult {
        Log.v(this,"accessHfHelper...........")
        // The result starts as Ignore and is returned unchanged on both paths, so callers cannot
        // read the HF exchange outcome from it.
        var result = AuthenticationResult(sensor, credential, lfContext.connectedDevice, OpenDoorResult(OpenResult.Ignore, sensor.name))
        val cardType = credential.credentialSystem?.let { CredentialSystemExt.getCardType(it) }
        val certificates = credential.certificates
        // Only PIV credentials that carry certificates go on to the applet. A credential with no
        // credential system gets a null card type, so it also returns here with the Ignore result.
        if(certificates == null || cardType != CardType.PIV) {
            Log.v(this,"accessHfHelper...........return because certificates is null or card type is not PIV")
            return result
        }
        // lfContext is changed in place, so the caller's context holds the card type and
        // technology after this call.
        lfContext.cardType = cardType
        lfContext.cardTechnology = credential.credentialSystem?.let { CredentialSystemExt.getCardTechnology(it) }

        // Only the latest call's token is kept. Each call overwrites the one stored by the
        // previous call.
        appletContextCancellationToken = appletContext.token
        Log.v(this,"accessHfHelper...........runApplet")
        // The PIN must be set before the applet call below, because the same appletContext object
        // is handed to it.
        appletContext.pin = configurationSvc.getPasscode().secret

        AccessHelperService.getInstance().accessHfHelper(MapperV2.mapV2(certificates), lfContext, appletContext)

        Log.v(this,"accessHfHelper...........completed")
        return result
    }

}
