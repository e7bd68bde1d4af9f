/*
 * Maps configuration warning code strings to enum constants.
 */
package com.beldeto.swdk.domain.entities.sensor.configuration

enum class CheckConfigWarning (val value: String){
    WriteDesfireConfigIsRequired ("s000002w"),
    WriteWasConfigIsRequired ("s000003w"),
    VasConfigInvalid("s0001908e");
    companion object {
        /**
         * Scans constants in declaration order and returns the first whose code matches ignoring
         * case, so "S000002W" gives WriteDesfireConfigIsRequired; an unknown code gives null.
         */
        fun fromString(value: String) : CheckConfigWarning? {
            for (e in values()) {
                if(e.value.equals(value, ignoreCase = true))
                    return e
            }
            return null
        }
    }
}
