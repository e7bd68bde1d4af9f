/*
 * Turns a sensor's raw BLE open-door reply into an OpenDoorResult, then wraps it in an
 * AuthenticationResult with an access report. buildAuthenticationResult calls parseResponse.
 * parseResponse strips the reply and decodes it as protobuf when the card type or sensor allows.
 * It then picks an OpenResult and may take the sensor's name from the reply. parseResponse changes
 * the passed Sensor: it updates authenticationResponse and the name fields, and it stores the
 * sensor through set before returning.
 */
package com.beldeto.swdk.domain.services.helpers.ble.authentication

import com.beldeto.swdk.domain.entities.sensor.SensorExt.isSupportAuthCommandV2
import com.beldeto.swdk.auth.v2.entities.adapter.BleResponseContext
import com.beldeto.swdk.auth.v2.entities.enums.CardType
import com.beldeto.swdk.auth.v2.entities.protobuf.OpenDoorErrorCode
import com.beldeto.swdk.auth.v2.entities.protobuf.OpenDoorResponse
import com.beldeto.swdk.domain.entities.ble.AuthenticationResult
import com.beldeto.swdk.domain.entities.ble.OpenDoorResult
import com.beldeto.swdk.domain.entities.ble.adapter.SensorNameModel
import com.beldeto.swdk.domain.entities.credential.Credential
import com.beldeto.swdk.domain.entities.event.reporting.AccessReportInfo
import com.beldeto.swdk.domain.entities.event.reporting.OpenResult
import com.beldeto.swdk.domain.entities.event.reporting.enums.ActionOpenDoor
import com.beldeto.swdk.domain.entities.sensor.Sensor
import com.beldeto.swdk.domain.entities.sensor.SensorExt
import com.beldeto.swdk.domain.repository.local.LocalRepoBase.Companion.set
import com.beldeto.swdk.utils.extensions.ByteArrayExt.Companion.checkAndStripValue
import com.beldeto.swdk.utils.extensions.ByteArrayExt.Companion.toHexString
import com.beldeto.swdk.utils.extensions.ByteArrayExt.Companion.toSensorName
import com.beldeto.swdk.utils.extensions.ByteArrayExt.Companion.toText
import com.beldeto.swdk.utils.logs.Log
import kotlinx.serialization.protobuf.ProtoBuf

class BleAuthenticationHelper {

    /**
     * Takes the name from the stripped bytes, or from doorName when a decoded proto reply exists.
     * In the proto case, doorNameType decides whether the decoded text goes to friendlyName or
     * name. Null or empty bytes leave the model as it came in.
     */
    private fun getSensorName(sensorNameModel: SensorNameModel, responseBytes: ByteArray?, isSupportProtoResponse: Boolean, response: OpenDoorResponse?, isMainSensor: Boolean): SensorNameModel {
        Log.v(this, "getSensorName.... isSupportProtoResponse = $isSupportProtoResponse, isMainSensor = $isMainSensor === ${response?.doorNameType}")

        var result = responseBytes
        var isFriendlyName = false

        if (isSupportProtoResponse && response != null) {

            result = response.doorName
            isFriendlyName = response.doorNameType == OpenDoorResponse.DoorNameType.FRIENDLY_NAME

            // For the main sensor, a reply with a plain name type clears the friendly name, even
            // when doorName itself is empty.
            if (!isFriendlyName && isMainSensor) {
                sensorNameModel.friendlyName = null
            }
        }

        if (result != null && result.isNotEmpty()) {
            val nameFromBytes = result.toSensorName()
            Log.v(this, "getSensorName.... nameFromBytes = $nameFromBytes")

            if (isFriendlyName) {
                sensorNameModel.friendlyName = nameFromBytes
            } else {
                sensorNameModel.name = nameFromBytes
            }
        }

        return sensorNameModel
    }

    /**
     * Mifare Classic 1k credentials, or sensors with V2 auth command support, get protobuf
     * replies. All other replies are read as plain bytes.
     */
    private fun isSupportProtoDeserialize(sensor: Sensor, cardType: CardType): Boolean {
        return cardType == CardType.MifareClassic1k || sensor.isSupportAuthCommandV2()
    }

    /**
     * A null response gives null bytes, so parseResponse returns Success without touching the
     * sensor. The report status is true only for Success.
     */
    suspend fun buildAuthenticationResult(credential: Credential, sensor: Sensor, response: BleResponseContext?, bleGuid: String, isMainSensor: Boolean): AuthenticationResult {
        val responseBytes = response?.response

        val authResult = parseResponse(responseBytes = responseBytes, sensor = sensor, credential = credential, isMainSensor = isMainSensor)
        Log.d(this, "build auth result = $authResult")

        val reportInfo = AccessReportInfo().apply {
            status = authResult.openResult == OpenResult.Success
            // The label depends only on the sensor's V2 support, not on the card type, so a Mifare
            // credential on a non-V2 sensor reports "LF".
            openDoorRequest = if (sensor.isSupportAuthCommandV2()) "WIEGAND" else "LF"
            action = ActionOpenDoor.OPEN_DOOR
            openResult = authResult.openResult
            // Non-proto replies carry no transaction id, so the report gets 0.
            transactionId = authResult.transactionId ?: 0
        }

        return AuthenticationResult(sensor, credential, bleGuid, authResult).apply {
            this.reportInfo = reportInfo
            this.isMainSensor = isMainSensor
            this.isOverDesfire = response?.isOverDesfire == true
        }
    }

    /**
     * Maps a decoded error code to an OpenResult. Without proto support or an error code, the
     * result is Fail.
     */
    private fun openResultFrom(openDoorResponse: OpenDoorResponse?, isSupportProtoResponse: Boolean): OpenResult {

        val errorCode = openDoorResponse?.errorCode

        if (isSupportProtoResponse && errorCode != null) {
            return when (errorCode) {
                OpenDoorErrorCode.TIMEOUT -> OpenResult.Timeout
                OpenDoorErrorCode.WRONG_KEY -> OpenResult.WrongKey
                OpenDoorErrorCode.INVALID_DATA -> OpenResult.InvalidData
                OpenDoorErrorCode.INVALID_CREDENTIAL -> OpenResult.InvalidCredential
                else -> OpenResult.Fail
            }
        }

        return OpenResult.Fail
    }
    /**
     * Starts from Success with the sensor's name. A null reply returns right away, before
     * authenticationResponse is cleared, so any earlier decoded reply stays on the sensor.
     */
    suspend fun parseResponse(responseBytes: ByteArray?, sensor: Sensor, credential: Credential, isMainSensor: Boolean): OpenDoorResult {
        var result = OpenResult.Success

        var sensorNameModel = SensorNameModel().apply {
            name = sensor.sensorName
            friendlyName = sensor.friendlyName
        }

        val authenticationResult = OpenDoorResult(openResult = result, sensorName = sensor.name)

        Log.d(this, " parseResponse ===" + responseBytes)

        if (responseBytes == null) return authenticationResult

        Log.d(this, "====OPEN DOOR RESPONSE ==== ${responseBytes.toHexString()}")
        // Holds the stripped payload when the response carries a strippable value
        var strippedBytes: ByteArray = responseBytes
        // When a value can be stripped, the callback replaces strippedBytes with it. Otherwise the
        // whole reply is decoded.
        val isStripValue = responseBytes.checkAndStripValue { stripValue ->
            strippedBytes = stripValue
            Log.d(this, "strip response === ${stripValue.toHexString()}")
        }

        // A credential with no credential system counts as Lf, which uses protobuf only if the
        // sensor supports V2.
        val cardType = credential.credentialSystem?.cardType ?: CardType.Lf
        val isSupportProtoResponse = isSupportProtoDeserialize(sensor, cardType)
        var response: OpenDoorResponse? = null
        // Cleared before decoding, so a non-proto reply leaves no stale decoded response on the
        // sensor.
        sensor.authenticationResponse = null

        if (isSupportProtoResponse) {
            // Malformed bytes make the decoder throw, and nothing here catches it, so the
            // exception reaches the caller.
            response = ProtoBuf.decodeFromByteArray(OpenDoorResponse.serializer(), strippedBytes)
            sensor.authenticationResponse = response
            Log.d(this, "protobuf response ${response.errorCode} === ${response.doorName?.toText()}")
        }
        // A strippable reply keeps Success and supplies the name. Otherwise the error code
        // decides: a proto reply with WRONG_KEY gives WrongKey, and a non-proto reply gives Fail.
        if (isStripValue != true) {
            result = openResultFrom(response, isSupportProtoResponse)
        }else {
            sensorNameModel = getSensorName(
                sensorNameModel = sensorNameModel,
                responseBytes = strippedBytes,
                isSupportProtoResponse = isSupportProtoResponse,
                response = response,
                isMainSensor = isMainSensor
            )
        }
        // Missing names become empty strings, which setNameForSensor reads as "no new name".
        val sensorName = sensorNameModel.name.orEmpty()
        val friendlyName = sensorNameModel.friendlyName.orEmpty()

        val updateSensor = setNameForSensor(sensor, sensorName, friendlyName)

        // Only proto replies supply a transaction id, widened to Long.
        val transactionId = if (isSupportProtoResponse) response?.transactionId?.toLong() else null
        return authenticationResult.apply {
            openResult = result
            this.sensorName = updateSensor.name
            this.transactionId = transactionId
        }
    }

    /**
     * Skips saving only when the new name is empty, sensor.name is empty too, and the friendly
     * names match. Otherwise a non-empty name replaces sensor.name and friendlyName is always
     * overwritten, even with an empty string, before saving. For example, name "" with sensor.name
     * "A" keeps "A" but still saves.
     */
    private suspend fun setNameForSensor(sensor: Sensor, name: String, friendlyName: String): Sensor {
        if (name.isEmpty() && name == sensor.name && friendlyName == sensor.friendlyName) {
            return sensor
        }
        if (name.isNotEmpty()) {
            sensor.name = name
        }
        sensor.friendlyName = friendlyName
        // Stores the sensor in the cache and the database
        set(sensor)
        Log.d(this, "SAVE: Sensor -> ${sensor.id}")
        return sensor
    }
}
