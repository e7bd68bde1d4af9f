/*
 * Lists three write modes with no code attached; only name and ordinal distinguish them.
 */
package com.beldeto.swdk.auth.v2.entities.adapter.enums

enum class CharacteristicWriteType {
    Default,
    WithResponse,
    WithoutResponse
}
