/*
 * Asks the server to assign a firmware to a sensor for a Wi-Fi update, and turns the reply into a
 * Boolean. The PUT runs through the base class's userLevelReq helper for the given user. Only a
 * DATA value of exactly "Successfully" counts as success.
 */
package com.beldeto.swdk.domain.repository.remote

import com.beldeto.swdk.domain.repository.contracts.remote.ISensorUpdateFirmwareRemoteRepo
import com.beldeto.swdk.infrastructure.extension.JsonObjectExt
import com.beldeto.swdk.serverapi.apis.SensorUpdateFirmwareApi
import com.beldeto.swdk.serverapi.models.SensorUpdateFirmwareRequest

class SensorUpdateFirmwareImplRemoteRepo :
  ISensorUpdateFirmwareRemoteRepo,
  RemoteRepoBase() {
  companion object {
    const val DATA_API_KEY = "DATA"
    const val FW_WIFI_UPDATING_SUCCESSFULLY = "Successfully"
  }

  private val sensorUpdateFirmwareApi by lazy {
    SensorUpdateFirmwareApi(basePath)
  }

  override suspend fun updateFirmwareByWifi(
    userId: String,
    firmwareId: String,
    sensorId: Long
  ): Boolean {
    // firmwareId must be a decimal number string, because toLong() throws NumberFormatException
    // otherwise, before any request is sent.
    val request = SensorUpdateFirmwareRequest(firmwareId.toLong(), sensorId)
    val response = userLevelReq(userId) {
      sensorUpdateFirmwareApi.assignFirmwareUsingPUT(request, it)
    }
    // This stays false when the response is null, when toJsonObject() yields null, or when DATA
    // holds any other text; the comparison is case-sensitive, so "successfully" fails.
    var isRequestSuccess = false
    if (response != null) {
      // The server reports a successful update in the DATA field of the JSON body
      val getUpdateSensorByWifiResponse = with(JsonObjectExt) {
        response.toJsonObject()?.getStr(DATA_API_KEY)
      }
      if (getUpdateSensorByWifiResponse == FW_WIFI_UPDATING_SUCCESSFULLY) {
        isRequestSuccess = true
      }
    }
    return isRequestSuccess
  }
}
