package com.beldeto.swdk.domain.services.implementations

import com.beldeto.swdk.auth.v2.contracts.ble.IManagementService
import com.beldeto.swdk.domain.base.DomainBase
import com.beldeto.swdk.domain.entities.common.ListDataStruct
import com.beldeto.swdk.domain.entities.common.enums.ErrorCode
import com.beldeto.swdk.domain.entities.exception.ErrorDetail
import com.beldeto.swdk.domain.entities.sensor.Sensor
import com.beldeto.swdk.domain.entities.sensor.SensorProfile
import com.beldeto.swdk.domain.entities.sensor.WifiProfile
import com.beldeto.swdk.domain.services.ServiceUtil
import com.beldeto.swdk.domain.services.contracts.ISensor
import com.beldeto.swdk.firmware.configuration.contracts.SensorConfigDelegate
import com.beldeto.swdk.utils.extensions.ByteArrayExt
import com.beldeto.swdk.utils.logs.Log

class SensorImpl : DomainBase(), ISensor, SensorConfigDelegate {

    companion object

    override fun getJitterRanges(): List<Long?> {
        return arrayListOf<Long?>().apply {
            // 60, 70, 80, then 90 to 300 in steps of 30, so the list stays ascending up to 30000.
            for (scale in 6..8 step 1) {
                add(scale * 10L)
            }
            for (scale in 3..10 step 1) {
                add(scale * 30L)
            }
            add(450L)
            add(900L)
            add(1500L)
            add(30000L)
        }
    }

    override fun getActivationDistanceList(systemDistance: Long?): List<Long> {
        return arrayListOf<Long>().apply {
            // A non-null system distance always comes first, ahead of 10000, and may repeat a
            // later entry.
            systemDistance?.let(::add)
            add(10000)
            // 30 to 80 in steps of 10, then 90 to 300 in steps of 30.
            for (scale in 3..8 step 1) {
                add(scale * 10L)
            }
            for (scale in 3..10 step 1) {
                add(scale * 30L)
            }
            add(450L)
            add(900L)
            add(1500L)
            add(30000L)
        }
    }

    override fun getAntiPassbackValues(
        hasUserManage: Boolean,
        forConfig: Boolean
    ): List<Double?> {
        return arrayListOf<Double?>().apply {
            for (scale in 1..60 step 1) {
                // Steps of 0.5 from 0.5 to 30.0, e.g. scale 3 gives 1.5.
                add(500.0 * scale / 1e3)
            }
            // The extra entries exist only in the configuration list, appended after 30.0.
            if (forConfig) {
                if (hasUserManage) {
                    // Inserted at index 0 so it comes before the 0.5 entry; 0xFF_00 becomes
                    // 65280.0.
                    add(0, 0xFF_00.toDouble())
                }
                add(60.0)
                add(300.0)
                add(600.0)
            }
        }
    }

    override suspend fun getSensorSupportKeypadByCredentialSystem(
        credentialSystemId: Long,
        page: Int
    ): ListDataStruct<Sensor> {
        Log.d(
            this,
            "====== getSensorSupportKeypadByCredentialSystem; " +
                    "credentialSystemId = $credentialSystemId ======"
        )
        return getSensorRemoteRepo().getSensorSupportKeypadByCredentialSystem(
            userId = getUserLocalRepo().getActiveUserId(),
            credentialSystemId = credentialSystemId,
            page = page
        )
    }

    override suspend fun getSensorProfile(sensorProfileId: Long): SensorProfile {
        Log.d(this, "====== $sensorProfileId ======")
        return getSensorProfileRemoteRepo().fetchById(
            userId = getUserLocalRepo().getActiveUserId(),
            id = sensorProfileId
        )
    }

    override suspend fun getSensorBySerial(serial: String): Sensor {
        // getOrElse rethrows, so a repository failure or a missing sensor reaches the caller
        // unchanged.
        return runCatching {
            Log.d(this, "====== getSensorBySerial; serial = $serial ======")
            return@runCatching getSensorRemoteRepo().getSensorBySerial(
                userId = getUserLocalRepo().getActiveUserId(),
                serial = serial
            )?.let { sensor ->
                return@let sensor
            } ?: throw ErrorDetail(
                errorCode = ErrorCode.ErrorSyncSensor,
                shortMessage = "Get sensor by serial error"
            )
        }.getOrElse { throw it }
    }

    override suspend fun getDataService(): IManagementService {
        return getManagementService()
    }

    override suspend fun getClientCert(): Pair<String, String>? {
        // Null when the picker returns nothing; otherwise the file bytes are hex-encoded.
        return getDeviceAdapter().openFilePicker(ServiceUtil.getCertFileName())?.let { pair ->
            return@let pair.first to ByteArrayExt.toHexString(pair.second)
        }
    }

    override suspend fun getRootCert(): Pair<String, String?>? {
        return getDeviceAdapter().openFilePicker(ServiceUtil.getCertFileName())?.let { pair ->
            // Only PEM content carrying a certificate marker is accepted
            return@let pair.first to ByteArrayExt.toAsciiString(pair.second).takeIf { asciiString ->
                asciiString.contains("CERTIFICATE")
            }?.let { _ ->
                ByteArrayExt.toHexString(pair.second)
            }
        }
    }

    override suspend fun getCert(): Pair<String, String>? {
        // Accepts any file and returns its content as ASCII text, not hex.
        return getDeviceAdapter().openFilePicker("*.*")?.let { pair ->
            return@let pair.first to ByteArrayExt.toAsciiString(pair.second)
        }
    }

    override suspend fun getAllWifiProfile(): List<WifiProfile> {
        return getSensorProfileRemoteRepo().fetchAllWifiProfile(
            orgId = getUserLocalRepo().getActiveUserId()
        )
    }

    override fun getClipBoard(): String {
        return getClipBoardManager().text.trim().toString()
    }
}
