/*
 * Steps of a DESFire exchange as string codes, with Unknown as the fallback.
 */
package com.beldeto.swdk.domain.entities.sensor.configuration

enum class DesfireState (val value: String){
    Unknown("UNKNOWN"),
    GetUid("GET_UID"),
    SelectApp("SELECT_APP"),
    AuthPartOne("AUTH_PART_1"),
    AuthPartTwo("AUTH_PART_2"),
    VerifyAuthResponse("VERIFY_AUTH_RESPONSE"),
    WriteData("WRITE_DATA");

    companion object {
        /**
         * Matches each code ignoring case; null or unrecognized input such as "auth_part_3"
         * returns Unknown rather than null, unlike CheckConfigWarning.fromString.
         */
        fun convertFrom(value: String?) : DesfireState {
            for (e in values()) {
                if(e.value.equals(value, ignoreCase = true))
                    return e
            }
            return Unknown
        }
    }
}
