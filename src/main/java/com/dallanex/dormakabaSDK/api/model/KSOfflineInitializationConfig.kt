package com.dallanex.dormakabaSDK.api.model

/**
 * Offline initialization configuration.
 */
data class KSOfflineInitializationConfig(
    val dormakabaUniqueUserId: String,
    val dormakabaToken: String? = null,
    val securityToken: String,
    val enterpriseType: Int,
    val keyId: String? = null,
    val appId: String,
    val appUser: String,
    val appUserPassword: String
)
