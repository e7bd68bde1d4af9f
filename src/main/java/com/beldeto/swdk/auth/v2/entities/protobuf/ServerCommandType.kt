package com.beldeto.swdk.auth.v2.entities.protobuf

import kotlinx.serialization.Serializable

/**
 * On the wire each entry is its valueEnum number, not its declaration order.
 */
@Serializable( with = ServerCommandTypeSerializer::class)
enum class ServerCommandType(val valueEnum:Int) {

	/**
	 * Listed first, with a value outside 0..13. The serializer skips this first entry when it
	 * looks for the lowest real value.
	 */
	CMD_TYPE_UNKNOWN(0xFFFF),

	/* Firmware Upgrade for nRF51 */
	NRF_DFU(0),

	/* Firmware Upgrade for ESP32 */
	ESP_OTA(1),

	/* Configuration of Reader based on template (or multiple template), format and protocol */
	READER_CONFIG(2),

	/* Server configuration changed */
	SERVER_CONFIG_CHANGED(3),

	/* Relay control messages */
	RELAY_CONTROL(4),

	/* Enable console logging to device */
	CONSOLE_LOG_ENABLE(5),

	/* Disable console logging to device */
	CONSOLE_LOG_DISABLE(6),

	/* Firmware upgrade for sensor */
	SENSOR_FIRMWARE_UPDATE(7),

	/* Command to send input to console on reader */
	CONSOLE_COMMAND(8),

	/* WiFi profile config changed. This is used to indicate that the WiFi profile has been changed.  */
	WIFI_PROFILE_CONFIG_CHANGED(9),

	/* set of sensors per Pin/Port from template to check */
	SENSOR_CONFIG_TEMPLATE(10),

	/*Send application configuration string for WiFi (json) */
	WIFI_APP_CONFIG_CHANGE(11),

	/* Master db sync message needs to be sent here */
	ACS_DB_SYNC(12),

	/* Sensor configuration update*/
	SENSOR_CONFIG_V2_UPDATE(13)
}
