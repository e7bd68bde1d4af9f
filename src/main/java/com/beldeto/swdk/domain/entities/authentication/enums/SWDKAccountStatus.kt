/*
 * Four plain constants for device and account states, with no attached codes.
 */
package com.beldeto.swdk.domain.entities.authentication.enums

enum class SWDKAccountStatus {
    DeviceNotFound,
    AccountExisted,
    AccountNotFound,
    AccountPendingActivation
}
