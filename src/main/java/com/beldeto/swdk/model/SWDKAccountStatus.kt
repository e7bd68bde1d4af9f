package com.beldeto.swdk.model

/**
 * The result status of an account registration.
 *
 * #Values:
 * * DeviceNotFound: The account registration failed because the identifier of the device did not match any devices on the platform.
 *
 * * AccountExisted: The account registration failed because the given username already exists on the platform.
 *
 * * AccountNotFound: The account registration failed because the given username did not match any accounts on the platform.
 *
 * * AccountPendingActivation: The account registration failed because the account is yet to complete the registration process.
 */
public enum class SWDKAccountStatus {
    /**
     * Ordinals follow this declaration order; unlike the other status enums here, there is no
     * explicit numeric mapping.
     */
    DeviceNotFound,
    AccountExisted,
    AccountNotFound,
    AccountPendingActivation
}
