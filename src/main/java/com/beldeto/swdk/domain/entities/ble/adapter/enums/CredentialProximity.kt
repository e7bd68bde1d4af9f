/*
 * Sorts a credential into one of two zones, or Unknown.
 */
package com.beldeto.swdk.domain.entities.ble.adapter.enums

enum class CredentialProximity {
    AuthenticationZone,
    DeviceZone,
    Unknown,
}
