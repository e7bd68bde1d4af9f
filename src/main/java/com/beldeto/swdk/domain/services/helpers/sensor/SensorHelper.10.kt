package com.beldeto.swdk.domain.services.helpers.sensor

import com.beldeto.swdk.auth.v2.entities.adapter.LfRequestContext
import com.beldeto.swdk.auth.v2.entities.ble.adapter.SabreInfo
import com.beldeto.swdk.auth.v2.service.helper.SerialParserHelper
import com.beldeto.swdk.domain.entities.ble.adapter.Sabre
import com.beldeto.swdk.domain.entities.credential.Credential
import com.beldeto.swdk.domain.entities.sensor.Sensor
import com.beldeto.swdk.domain.services.helpers.ble.scanning.RangeAdjustHelper
import com.beldeto.swdk.infrastructure.device.contracts.IDeviceAdapter
import com.beldeto.swdk.sharing.utils.Utility
import com.beldeto.swdk.utils.coroutine.CancellationToken
import com.beldeto.swdk.utils.crypto.AESExtend
import com.beldeto.swdk.utils.extensions.ByteArrayExt.Companion.toHexString
import com.beldeto.swdk.utils.extensions.ByteArrayExt.Companion.toSerial
import com.beldeto.swdk.utils.extensions.StringExt.Companion.hexStringToByteArray
import com.beldeto.swdk.utils.logs.Log

class SensorHelper(
    private val deviceAdapter: IDeviceAdapter,

    private var thirdPartySabre: List<String>
) {

    // Key = credential.id
    private val connectedSensorsMap = HashMap<String, CancellationToken?>()

    // Card id goes into the upper 32 bits, sensor id into the lower ones
    fun generateSensorID(cardIdFromSerial: Long, sensorIdFromSerial: Long): Long {
        // A negative sensor id sign-extends and overwrites the card id bits, so both parts are
        // expected to fit in 32 bits. For example, card 0x1 and sensor 0x2 give 0x100000002.
        return (cardIdFromSerial shl 32) or sensorIdFromSerial
    }

    fun generateSensorID(serial: String): Long {
        if (serial.isEmpty()) {
            // An empty serial maps to -1, with all bits set, because -1 shl 32 OR -1 is -1.
            return generateSensorID(-1L, -1L)
        }
        val helper = SerialParserHelper(serial)
        return generateSensorID(
            helper.credentialSystemId.toLong(16),
            helper.sensorId.toLong(16)
        )
    }

    fun getTransportKey(aesKey: String, serial: String): String {
        // An all-zero key is used as is
        if (aesKey == "00000000000000000000000000000000") {
            return aesKey
        }
        val bs = AESExtend.encryptAesCMAC(aesKey.hexStringToByteArray(), serial.hexStringToByteArray())
        return bs.toHexString()
    }

    fun hasPkiConnected(): Boolean {
        // Entries may hold a null token. These count as not connected, as do cancelled tokens.
        return connectedSensorsMap.values.any { it != null && !it.isCancelled }
    }

    fun isConfigured(sabre: Sabre): Boolean {
        // An all-zero serial in the manufacturer data marks a sabre as not yet configured.
        return sabre.manufactureData.toSerial() != "0000000000000000" && !isSabreBlOrThirdParty(sabre)
    }

    fun isSabreBl(sensor: Sensor): Boolean {
        return "sabre-bl" == sensor.uuid
    }

    fun isSabreBlOrThirdParty(sabre: Sabre): Boolean {
        // A third-party sabre needs both a listed name and an advertisement equal to this UUID
        // written without dashes.
        return "sabre-bl" == sabre.name || (thirdPartySabre.contains(sabre.name) && sabre.advertisement == "3420d81a-af2c-11e5-bf7f-feff819cdc9f".replace("-", ""))
    }

    fun isSensorConnected(credential: Credential): Boolean {
        // A missing credential id and a stored null token both give false.
        val cancellationToken: CancellationToken = connectedSensorsMap[credential.id] ?: return false
        return !cancellationToken.isCancelled
    }

    /**
     * Reads sabre info using SensorAccessControl to protect communication
     *
     * @param tag         the object that requests the sabre info
     * @param sensor      the sensor object
     * @param lfContext   lf request context
     * @return sabre info, or null when the sensor is busy or nothing was read
     */
    suspend fun readSabreInfoWithTimeout(
        tag: Any,
        sensor: Sensor,
        lfContext: LfRequestContext
    ): SabreInfo? {
        Log.d(
            this,
            "readSabreInfoWithTimeout for bleGuid = ${sensor.identifier} by ${tag::class.simpleName}"
        )

        val result = SensorAccessControl.access(sensor.identifier) {
            deviceAdapter.readSabreInfo(sensor, lfContext)
        }

        Log.d(
            this,
            "readSabreInfoWithTimeout for bleGuid = ${sensor.identifier} completed, is busy =${result?.busy}"
        )

        // Null covers three cases: no access result, a busy sensor, and a read that returned
        // nothing.
        return if (result == null || result.busy || result.result == null) null else result.result as SabreInfo
    }

    suspend fun updateDistanceForReader(sensor: Sensor): Double {
        sensor.rssi = averageRssi(sensor, 600, 600).toInt()

        var distance = RangeAdjustHelper().getDistanceInCm(sensor, deviceAdapter.cacheDeviceInfo)
        // A non-positive distance from the range adjustment falls back to a distance computed from
        // the averaged RSSI and txPower.
        if (distance <= 0) {
            var rssi: Int = sensor.rssi
            rssi = changeRssi(rssi)
            distance = Utility.calcDistance(rssi, sensor.txPower)
        }

        sensor.distance = distance

        return distance
    }

}
