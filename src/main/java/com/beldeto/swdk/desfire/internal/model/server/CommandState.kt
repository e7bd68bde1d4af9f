/*
 * Defines the steps of the card command flow, each with a numeric index.
 */
package com.beldeto.swdk.desfire.internal.model.server

enum class CommandState(val index: Int) {
    UNKNOWN(-1),
    GET_UID(0),
    SELECT_APP(1),
    AUTH_PART_1(2),
    AUTH_PART_2(3),
    VERIFY_AUTH_RESPONSE(4),
    WRITE_DATA(5),
}
