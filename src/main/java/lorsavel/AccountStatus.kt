/*
 * Four lookup outcomes, from no device found to an account awaiting activation.
 */
package lorsavel

enum class AccountStatus {
    DEVICE_NOT_FOUND,
    ACCOUNT_EXISTED,
    ACCOUNT_NOT_FOUND,
    ACCOUNT_PENDING_ACTIVATION
}
