/*
 * Lists UI event codes. EventUISerializer writes each entry as its valueEnum int and maps decoded
 * ints back to entries.
 */
package com.beldeto.swdk.auth.v2.entities.protobuf

import kotlinx.serialization.Serializable

@Suppress("EnumEntryName")
@Serializable(with = EventUISerializer::class)
enum class EventUI(val valueEnum: Int) {
    /**
     * This entry is declared first, not last. Because of that, a code matching no entry, such as 0
     * or 99, decodes to null.
     */
    EVENT_UI_UNKNOWN(65535),
    CARD_IS_READING(1),
    SAME_CARD_ON_FIELD(2),
    CARD_LF_DETECTED(3),
    CARD_HF_CSN_DETECTED(4),
    CARD_HF_MIFARE_DETECTED(5),
    DEVICE_STARTUP(6),
    BLE_CREDENTIAL_VALID(7),
    BLE_CREDENTIAL_INVALID(8),
    POWER_ON(9),
    CARD_HF_DESFIRE_DETECTED(10),
    CARD_HF_VAS_DETECTED(11),
    CARD_HF_VAS_POLLING(12),
    CARD_HF_ICLASS_DETECTED(13),
    LIDAR_PRESENTED(14),
    LIDAR_ACTION_DETECTED_WITHOUT_DEVICE(15),
    SENSOR_MOTION(16),
    CDN_SENT(17);
}
