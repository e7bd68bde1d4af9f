/*
 * Models one wallet event tracking record for JSON exchange through kotlinx.serialization, mapping
 * upper-snake-case keys such as EVENT_TIME onto camelCase properties. Every property is nullable
 * and defaults to null, so a payload that omits any key still decodes, with that property left
 * null. The nested EXTRA_INFO object is decoded by WalletEventExtraInfoDto's own serializer. Four
 * nested enums limit the RESULT, SENSOR_TYPE, STATUS and TYPE strings to fixed sets.
 */
package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
public data class WalletEventTrackingResponse(
    @SerialName("APP_VERSION")
    public val appVersion: String? = null,
    @SerialName("AVERAGE_TIME")
    public val averageTime: Long? = null,
    @SerialName("BLE_COMMAND")
    public val bleCommand: String? = null,
    @SerialName("DEVICE_TYPE")
    public val deviceType: String? = null,
    @SerialName("ERROR_CODE")
    public val errorCode: String? = null,
    @SerialName("EVENT_KEY")
    public val eventKey: Long? = null,
    @SerialName("EVENT_TIME")
    public val eventTime: Long? = null,
    @SerialName("EXTRA_INFO")
    public val extraInfo: WalletEventExtraInfoDto? = null,
    @SerialName("MESSAGE")
    public val message: String? = null,
    @SerialName("NUMBER_OF_CALLS")
    public val numberOfCalls: Int? = null,
    @SerialName("NUMBER_OF_FAILED_ATTEMPTS")
    public val numberOfFailedAttempts: Int? = null,
    @SerialName("PERSON_IDENTIFIER")
    public val personIdentifier: String? = null,
    @SerialName("READER_KEY")
    public val readerKey: Long? = null,
    @SerialName("REQUEST_TIME")
    public val requestTime: Long? = null,
    @SerialName("RESPONSE_TIME")
    public val responseTime: Long? = null,
    @SerialName("RESULT")
    public val result: Result? = null,
    @SerialName("RSSI")
    public val rssi: Int? = null,
    @SerialName("SENSOR_NAME")
    public val sensorName: String? = null,
    @SerialName("SENSOR_TYPE")
    public val sensorType: SensorType? = null,
    @SerialName("SENSOR_TYPE_ID")
    public val sensorTypeId: Int? = null,
    @SerialName("SERIAL_NUMBER")
    public val serialNumber: String? = null,
    @SerialName("STATUS")
    public val status: Status? = null,
    @SerialName("TIMESTAMP")
    public val timestamp: Long? = null,
    @SerialName("TOTAL_TIME")
    public val totalTime: Long? = null,
    @SerialName("TYPE")
    public val type: Type? = null,
    @SerialName("U_D_I_D")
    public val uDID: String? = null,
    @SerialName("WALLET_EVENT_TRACKING_KEY")
    public val walletEventTrackingKey: Long? = null,
) {
  // The serializer matches the JSON string against each entry's @SerialName, not against the value
  // property. The value constructor argument repeats the same text for callers who need the raw
  // string, so both must change together or they drift apart.
  @Serializable
  public enum class Result(
    public val value: String,
  ) {
    @SerialName("ACCESS_DENIED")
    AccessDenied("ACCESS_DENIED"),
    @SerialName("DATA_INVALID")
    DataInvalid("DATA_INVALID"),
    @SerialName("FAIL")
    Fail("FAIL"),
    @SerialName("SUCCESS")
    Success("SUCCESS"),
  }

  // With default Json settings, a sensor type string outside this list makes decoding fail rather
  // than becoming NotSet. NotSet is only produced when the payload literally sends NOT_SET.
  @Serializable
  public enum class SensorType(
    public val value: String,
  ) {
    @SerialName("COMPUTER")
    Computer("COMPUTER"),
    @SerialName("DOOR")
    Door("DOOR"),
    @SerialName("DOOR_STRIKE")
    DoorStrike("DOOR_STRIKE"),
    @SerialName("DOOR_WITH_RELAY")
    DoorWithRelay("DOOR_WITH_RELAY"),
    @SerialName("ELEVATOR")
    Elevator("ELEVATOR"),
    @SerialName("GATE")
    Gate("GATE"),
    @SerialName("MEETING_SPACE")
    MeetingSpace("MEETING_SPACE"),
    @SerialName("NOT_SET")
    NotSet("NOT_SET"),
    @SerialName("PRINTER")
    Printer("PRINTER"),
    @SerialName("VIRTUAL_WALLETS")
    VirtualWallets("VIRTUAL_WALLETS"),
    @SerialName("WORKSTATION")
    Workstation("WORKSTATION"),
  }

  // Only the single letters F and T decode; a full word or lowercase letter in STATUS is rejected
  // under default settings.
  @Serializable
  public enum class Status(
    public val value: String,
  ) {
    @SerialName("F")
    F("F"),
    @SerialName("T")
    T("T"),
  }

  // Adding a new event type needs both a @SerialName and a matching value string. For example,
  // WALLET_STARTUP decodes to WalletStartup, whose value is also WALLET_STARTUP.
  @Serializable
  public enum class Type(
    public val value: String,
  ) {
    @SerialName("WALLET_CONFIG_COMPLETED")
    WalletConfigCompleted("WALLET_CONFIG_COMPLETED"),
    @SerialName("WALLET_CONFIG_REQUESTED")
    WalletConfigRequested("WALLET_CONFIG_REQUESTED"),
    @SerialName("WALLET_EXCEPTION")
    WalletException("WALLET_EXCEPTION"),
    @SerialName("WALLET_FILE_DOWNLOAD")
    WalletFileDownload("WALLET_FILE_DOWNLOAD"),
    @SerialName("WALLET_FIRMWARE_UPDATE_COMPLETED")
    WalletFirmwareUpdateCompleted("WALLET_FIRMWARE_UPDATE_COMPLETED"),
    @SerialName("WALLET_FIRMWARE_UPDATE_REQUESTED")
    WalletFirmwareUpdateRequested("WALLET_FIRMWARE_UPDATE_REQUESTED"),
    @SerialName("WALLET_SERVICE_COMPLETED")
    WalletServiceCompleted("WALLET_SERVICE_COMPLETED"),
    @SerialName("WALLET_SERVICE_REBOOTED")
    WalletServiceRebooted("WALLET_SERVICE_REBOOTED"),
    @SerialName("WALLET_SERVICE_REQUESTED")
    WalletServiceRequested("WALLET_SERVICE_REQUESTED"),
    @SerialName("WALLET_STARTUP")
    WalletStartup("WALLET_STARTUP"),
    @SerialName("WALLET_UNKNOWN")
    WalletUnknown("WALLET_UNKNOWN"),
  }
}
