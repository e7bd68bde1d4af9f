/*
 * Action codes a command response can carry, parsed leniently from strings.
 */
package com.beldeto.swdk.domain.entities.sensor.configuration

enum class SabreActionCode (val value: String){
    None("NONE"),
    Reboot ("REBOOT"),
    Skip ("SKIP"),
    Saving("SAVING");

    companion object {
        /**
         * Matches ignoring case; null or unmatched strings map to None, the same default
         * SensorCommandResponse uses for actionCode.
         */
        fun convertFrom(value: String?) : SabreActionCode {
            for (e in values()) {
                if(e.value.equals(value, ignoreCase = true))
                    return e
            }
            return None
        }
    }
}
