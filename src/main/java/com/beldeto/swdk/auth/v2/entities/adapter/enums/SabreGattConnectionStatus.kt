/*
 * Two-valued status, Success or Error, with no numeric code attached.
 */
package com.beldeto.swdk.auth.v2.entities.adapter.enums

enum class SabreGattConnectionStatus {
    Success, Error
}
