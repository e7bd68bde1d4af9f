/*
 * Decides, from a batch of scanned readers, whether to start an automatic door opening by
 * scanning, and then runs the authentication chain for one reader. `process` picks the nearest
 * configured reader and, when settings and access state allow, launches
 * `checkCredentialSystemAndOpenDoor` as a background job kept in `scanningAuthTask`. That field is
 * the only mutable state and gates new checks. From there each step can stop early:
 * `autoAuthenticateByScanning`, `filterCredentialsAndAuthenticate`, `authenticateWithCredential`,
 * `requestOpenDoorWithAccessRule`, then `requestOpenDoorByScanning`. Results go to
 * `BleAuthenticationImpl` result processing, and two connect events bracket the final access call.
 */
package com.beldeto.swdk.domain.services.helpers.ble.authentication

import com.beldeto.swdk.domain.entities.sensor.SensorExt.getConnectedDeviceId
import com.beldeto.swdk.domain.entities.sensor.SensorExt.parseIdentify
import com.beldeto.swdk.auth.v2.entities.adapter.LfRequestContext
import com.beldeto.swdk.domain.entities.ble.AuthenticationResult
import com.beldeto.swdk.domain.entities.ble.OpenDoorResult
import com.beldeto.swdk.domain.entities.ble.adapter.CredentialConnectionEvent
import com.beldeto.swdk.domain.entities.ble.adapter.Sabre
import com.beldeto.swdk.domain.entities.credential.Credential
import com.beldeto.swdk.domain.entities.credential.enums.OpenDoorType
import com.beldeto.swdk.domain.entities.credential.system.CredentialSystem
import com.beldeto.swdk.domain.entities.event.reporting.OpenResult
import com.beldeto.swdk.domain.entities.sensor.Sensor
import com.beldeto.swdk.domain.entities.sensor.SensorExt
import com.beldeto.swdk.domain.repository.local.LocalRepoBase
import com.beldeto.swdk.domain.services.ServiceManager
import com.beldeto.swdk.domain.services.contracts.IConfiguration
import com.beldeto.swdk.domain.services.contracts.ICredential
import com.beldeto.swdk.domain.services.contracts.IIdentitySystem
import com.beldeto.swdk.domain.services.helpers.app.AppHelper
import com.beldeto.swdk.domain.services.helpers.app.UIEventsManager
import com.beldeto.swdk.domain.services.helpers.ble.leashing.AntiPassBackHelper
import com.beldeto.swdk.domain.services.helpers.credential.CredentialSystemExt
import com.beldeto.swdk.domain.services.helpers.sensor.SensorAccessControl
import com.beldeto.swdk.domain.services.helpers.sensor.SensorHelper
import com.beldeto.swdk.domain.services.implementations.BleAuthenticationImpl
import com.beldeto.swdk.utils.coroutine.background
import com.beldeto.swdk.utils.logs.Log
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class ScanningAuthHelper(
    private val bleAuth: BleAuthenticationImpl
) {
    /**
     * Null until the first check is launched; afterwards it holds the most recent check job, which
     * `process` and `isScanningAuthCompleted` read to tell whether a check is still running.
     */
    private var scanningAuthTask: Job? = null
    /**
     * Services are resolved from `ServiceManager` only on first use, not when the helper is built.
     */
    private val credentialSvc: ICredential by lazy { ServiceManager.instance.getInstance(ICredential::class) }
    private val configurationSvc: IConfiguration by lazy { ServiceManager.instance.getInstance(IConfiguration::class) }
    private val identitySystemService: IIdentitySystem by lazy { ServiceManager.instance.getInstance(IIdentitySystem::class) }
    private val sensorHelper by lazy { SensorHelper() }
    private val uiEvent = UIEventsManager.OpenDoorResult

    /**
     * The explicit null branch is needed because with no task the safe call alone would compare
     * null with true and report false.
     */
    fun isScanningAuthCompleted(): Boolean =
        if (scanningAuthTask == null) true else scanningAuthTask?.isCompleted == true

    /**
     * Returns the outer job at once; the actual check runs in a second job launched inside it, so
     * joining this one does not wait for the check.
     */
    fun process(sabres: List<Sabre>): Job {
        return CoroutineScope(background).launch {
            Log.v(this@ScanningAuthHelper, "process sabres for scanning auth size=${sabres.size}")
            // Only starts a check when no scanning task is running; otherwise the call just logs
            // that one is in processing.
            if (scanningAuthTask?.isCompleted != false) {
                // Leashing-only mode (leashing on, hybrid off) skips scanning authentication
                // entirely; any other combination continues.
                val config = this@ScanningAuthHelper.configurationSvc.getSWDKSetting()
                if (!config.hybrid && config.leashing) {
                    Log.v(this@ScanningAuthHelper, "process sabres for scanning ... in valid settings")
                    return@launch
                }

                val nearestSabre = getNearestConfiguredReader(sabres)
                if (nearestSabre == null) {
                    return@launch
                }

                Log.v(this@ScanningAuthHelper, "process sabres for scanning ... nearest sabre = ${nearestSabre.identifier}")
                // A nearest reader whose sensor has no identifier ends the pass without starting a
                // check.
                val sensorIdentifier = nearestSabre.sensor?.identifier ?: return@launch

                if (SensorAccessControl.isInAccess(sensorIdentifier) || AppHelper.showingInstallerPage) {
                    Log.v(this@ScanningAuthHelper, "process sabres for scanning ... in-access or in-installer")
                    return@launch
                }

                Log.v(this@ScanningAuthHelper, "process sabres for scanning ... begin check")
                // The check runs as its own background job, which stays recorded until a later
                // pass finds it completed.
                scanningAuthTask = checkCredentialSystemAndOpenDoor(nearestSabre)
                // This log runs right after the launch returns, so the check itself may still be
                // running.
                Log.v(this@ScanningAuthHelper, "process sabres for scanning ... check done")
            } else {
                Log.v(this@ScanningAuthHelper, "process sabres for scanning ... in-processing")
            }
        }
    }

    /**
     * The credential system is looked up by the sensor's `cardSystemID` as a string key. The check
     * stops when there is no system, it has no card format, or it is HF. Only with the `openAuto`
     * setting does it go on to authenticate.
     */
    private fun checkCredentialSystemAndOpenDoor(sabre: Sabre): Job {
        return CoroutineScope(background).launch {
            val sensor = sabre.sensor ?: return@launch
            val credentialSystem = LocalRepoBase.get<CredentialSystem>(sensor.cardSystemID.toString())
            if (credentialSystem?.cardFormat == null || with(CredentialSystemExt) { credentialSystem.isHf() }) {
                return@launch
            }

            if (configurationSvc.getSWDKSetting().openAuto) {
                autoAuthenticateByScanning(sensor)
            }
        }
    }

    /**
     * Drops readers that are not configured or whose distance is missing or not above zero, then
     * takes the smallest distance. For distances 3.2, 0.0, 1.5 and null, only 3.2 and 1.5 survive
     * and 1.5 wins. An empty or fully filtered list gives null.
     */
    private fun getNearestConfiguredReader(sabres: List<Sabre>): Sabre? {
        return sabres.filter {
            sensorHelper.isConfigured(it) && (it.sensor?.distance ?: 0.0) > 0.0
        }.sortedBy { it.sensor?.distance }.firstOrNull()
    }

    /**
     * Stops quietly when no credential suits an Auto opening, or when the credential's
     * anti-passback setting puts this sensor in anti-passback state.
     */
    internal suspend fun autoAuthenticateByScanning(sensor: Sensor) {
        val credential = credentialSvc.getCredentialToOpenDoor(sensor, OpenDoorType.Auto, false) ?: return

        // Validate Anti-PassBack
        if (AntiPassBackHelper.checkAndGetAntiPassBackInfo(sensor, credential.credentialSetting.antiPassback.value).isInAntiPassBackState) {
            return
        }

        // Authenticate
        filterCredentialsAndAuthenticate(sensor, OpenDoorType.Auto, credential)
    }

    /**
     * When the sensor allows universal authentication but is not universal itself, the given
     * credential is swapped for a universal one and `isUniversal` becomes true. If no universal
     * credential exists, nothing is attempted.
     */
    suspend fun filterCredentialsAndAuthenticate(sensor: Sensor, type: OpenDoorType, credential: Credential) {
        var cred = credential
        var isUniversal = sensor.isUniversal
        if (sensor.enableAuthenWithUniversal && !sensor.isUniversal) {
            cred = credentialSvc.getUniversalCredentialToOpenDoor(sensor, type, false) ?: return
            isUniversal = true
        }
        authenticateWithCredential(sensor, cred, type, isUniversal)
    }

    /**
     * When the hardware info is outdated and cannot be read, a `CannotReadHardwareInfo` result is
     * still sent through result processing, and no door request follows. A missing identifier is
     * reported as an empty string.
     */
    private suspend fun authenticateWithCredential(sensor: Sensor, credential: Credential, type: OpenDoorType, isUniversal: Boolean = false) {
        // Refresh the sensor hardware info when it is outdated
        if (sensor.isHardwareInfoOutDate()) {
            Log.d(this, "=== AuthenticateWithCredential ==== new sensor so read hardware info ${sensor.identifier}")
            if (!bleAuth.getHardwareInformation(sensor)) {
                val result = AuthenticationResult(
                    sensor,
                    credential,
                    sensor.identifier ?: "",
                    OpenDoorResult(OpenResult.CannotReadHardwareInfo, sensor.name)
                )
                result.errorMessage = "Can not retrieve sensor hardware information"
                bleAuth.sensorAuthenticationResultProcessing(result)
                return
            }
        }

        requestOpenDoorWithAccessRule(credential, sensor, type)
    }

    private suspend fun requestOpenDoorWithAccessRule(credential: Credential, sensor: Sensor, openDoorType: OpenDoorType) {
        // Falls back to the uuid when there is no identifier. The door is only requested when the
        // access-rule callback reports `isOpenDoor` as true.
        val sabreIdentify = sensor.identifier ?: sensor.uuid
        bleAuth.checkAccessRuleAndOpenDoor(credential, sensor, sabreIdentify.parseIdentify(), true, openDoorType) { isOpenDoor ->
            if (isOpenDoor) {
                requestOpenDoorByScanning(credential, sensor, openDoorType)
            }
        }
    }

    /**
     * Sends a connecting event before the access call and a copy with `isConnecting` false after
     * it, including when the result is null.
     */
    suspend fun requestOpenDoorByScanning(credential: Credential, sensor: Sensor, type: OpenDoorType = OpenDoorType.Auto): AuthenticationResult? {
        val connectedId = sensor.getConnectedDeviceId()
        val openCredential = CredentialConnectionEvent(credential.id, true, sensor.name, false)
        uiEvent.submitCredentialConnectEvent(openCredential)

        val context = bleAuth.scanningInstance
        // The scanning exchanger is pointed at the connected device before the access call that
        // uses it.
        context.initSabreExchanger(connectedId)

        // DESFire is enabled only when auth v2 is on and the credential has an identity system id
        // with DESFire data; any missing piece gives false.
        val isEnableAuthV2 = configurationSvc.getSWDKSetting().let {
            if (!it.enableAuthV2) return@let false
            credential.identitySystemId?.let { id -> identitySystemService.hasDESFireData(id) } ?: false
        }
        // Fixed 5000 ms timeout, and marked as not the leashing service because this request comes
        // from scanning.
        val config = LfRequestContext(
            timeoutMs = 5000,
            connectedDevice = connectedId,
            isLeashingService = false,
            enableDESFire = isEnableAuthV2
        )
        val result = sensorHelper.access(credential, sensor, true, config)

        Log.d(this, "requestOpenDoorByScanning = $result, type=$type")
        Log.d(this, "requestOpenDoorByScanning ===========================")

        // Only a non-null result is passed to result processing; a null one is just returned.
        result?.let {
            bleAuth.sensorAuthenticationResultProcessing(it)
        }

        uiEvent.submitCredentialConnectEvent(openCredential.copy(isConnecting = false))
        return result
    }
}
