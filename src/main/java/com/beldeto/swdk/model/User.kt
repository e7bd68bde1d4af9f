/*
 * Holds one user's profile as read-only properties: identity, names, organization name and
 * contact, avatar link, roles as a single string, login and update times as Long ticks, permission
 * and activity flags, and an optional wallet setting. Every field except walletSetting is
 * non-null, so callers must supply a value for each one.
 */
package com.beldeto.swdk.model

class User(
    id: Long,
    firstName: String,
    lastName: String,
    organizationName: String,
    avatarUrl: String,
    lastUpdateTimeTicks: Long,
    lastLoginTimeTicks: Long,
    roles: String,
    canChangePassword: Boolean,
    phoneNumber: String,
    username: String,
    organizationContact: String,
    isActiveUser: Boolean,
    walletSetting: WalletSetting?
) {
    val id: Long
    val firstName: String
    val lastName: String
    val organizationName: String
    val avatarUrl: String
    val lastUpdateTimeTicks: Long
    val lastLoginTimeTicks: Long
    val roles: String
    val canChangePassword: Boolean
    val phoneNumber: String
    val username: String
    val organizationContact: String
    val isActiveUser: Boolean
    /**
     * This is the only nullable field, so a user may have no wallet setting.
     */
    val walletSetting: WalletSetting?

    init {
        this.id = id
        this.firstName = firstName
        this.lastName = lastName
        this.organizationName = organizationName
        this.avatarUrl = avatarUrl
        this.lastUpdateTimeTicks = lastUpdateTimeTicks
        this.lastLoginTimeTicks = lastLoginTimeTicks
        this.roles = roles
        this.canChangePassword = canChangePassword
        this.phoneNumber = phoneNumber
        this.username = username
        this.organizationContact = organizationContact
        this.isActiveUser = isActiveUser
        this.walletSetting = walletSetting
    }
}
