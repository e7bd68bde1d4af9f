/*
 * Three plain constants, EV1, EV2 and EV3, carrying no data or behaviour.
 */
package com.beldeto.swdk.desfire.internal.enums

enum class DesfireType {
    EV1,

    EV2,

    EV3
}
