/*
 * Maps sensor kinds to uppercase string codes, with NotSet as the fallback.
 */
package com.beldeto.swdk.domain.entities.sensor.enums

enum class SensorType(val value: String) {
    NotSet("NOT_SET"),
    Door("DOOR"),
    DoorWithRelay("DOOR_WITH_RELAY"),
    Gate("GATE"),
    Computer("COMPUTER"),
    Printer("PRINTER"),
    Elevator("ELEVATOR"),
    Workstation("WORKSTATION"),
    VirtualWallets("VIRTUAL_WALLETS"),
    MeetingSpace("MEETING_SPACE"),
    DoorLock("DOOR_LOCK");

    companion object {
        /**
         * A null argument compares unequal to every label, so null yields NotSet; "door_lock"
         * yields DoorLock.
         */
        fun convertFrom(value: String?): SensorType {
            return values().firstOrNull {
                it.value.equals(value, ignoreCase = true)
            } ?: NotSet
        }
    }
}
