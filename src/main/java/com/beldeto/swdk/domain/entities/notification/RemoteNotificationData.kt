/*
 * Turns the flat string map of a remote notification into one of five typed payloads, choosing
 * first on TARGET_TYPE and then on ACTION or USER_STATUS. A missing required key ends parsing
 * through an early return from from, so callers get null instead of a partly filled object.
 * BODY_MESSAGE is the one text field that falls back to an empty string when absent.
 */
package com.beldeto.swdk.domain.entities.notification

import com.beldeto.swdk.domain.entities.authentication.enums.AuthenticationType

/**
 * Data sealed class for remote notification data
 */
sealed class RemoteNotificationData {
    /**
     * Built only for the Add, Edit and Delete actions, and action records which of the three it
     * was.
     */
    data class Credential(
        val id: String,
        val userId: String,
        val orgId: String,
        val message: String,
        val action: CredentialAction,
    ) : RemoteNotificationData()

    data class ApplePassSuggestExport(
        val id: String,
    ) : RemoteNotificationData()

    /**
     * The parser always sets identifier to null here, and userId stays null when USER_KEY is
     * absent.
     */
    data class TerminatedDevice(
        val identifier: String?,
        val accountId: String,
        val userId: String?,
        val orgId: String,
        val message: String,
    ) : RemoteNotificationData()

    data class NewDevice(
        val identifier: String?,
        val accountId: String,
        val type: String,
        val message: String,
    ) : RemoteNotificationData()

    /**
     * The parser never passes earlyExist, so it keeps its default of false.
     */
    data class PendingInvitation(
        val identifier: String,
        val accountId: String,
        val orgId: String,
        val orgName: String,
        val allowAuthMethods: List<AuthenticationType> = listOf(),
        val earlyExist: Boolean = false,
        val message: String,
    ) : RemoteNotificationData()

    companion object {
        /**
         * Parses a map of string key-values, deserialize into a sealed class
         *
         * @param data the notification payload key-values
         * @return the mapped data, or null when the payload is unknown or incomplete
         */
        fun from(data: Map<String, String>): RemoteNotificationData? {
            // Without TARGET_TYPE no other key is read.
            val targetType = data["TARGET_TYPE"] ?: return null
            return when (targetType) {
                "BUILDING_ACCESS" -> {
                    // An absent or unrecognized ACTION yields null here.
                    val action = CredentialAction.fromString(data["ACTION"]) ?: return null
                    when (action) {
                        // This when is used as a value without an else, so the compiler requires
                        // every CredentialAction to be handled, and a new enum entry needs its own
                        // branch; a return null inside the constructor arguments leaves from
                        // entirely, so a missing USER_KEY gives null.
                        CredentialAction.Add, CredentialAction.Edit, CredentialAction.Delete ->
                            Credential(
                                id = data["BUILDING_ACCESS_KEY"] ?: return null,
                                userId = data["USER_KEY"] ?: return null,
                                orgId = data["COMPANY_KEY"] ?: return null,
                                message = data["BODY_MESSAGE"] ?: "",
                                action = action,
                            )

                        CredentialAction.ApplePassSuggestExport ->
                            ApplePassSuggestExport(
                                id = data["BUILDING_ACCESS_KEY"] ?: return null,
                            )

                        // This action is recognized but produces no payload.
                        CredentialAction.ApplePassRevokeExpired -> null
                    }
                }

                "DEVICE" -> {
                    // DEVICE actions are matched as raw strings, not through CredentialAction.
                    when (data["ACTION"]) {
                        "terminatedRemote" -> {
                            // Example: TARGET_TYPE=DEVICE, ACTION=terminatedRemote, ACCOUNT_KEY=a,
                            // COMPANY_KEY=c gives TerminatedDevice(null, a, null, c, "").
                            TerminatedDevice(
                                identifier = null,
                                accountId = data["ACCOUNT_KEY"] ?: return null,
                                userId = data["USER_KEY"],
                                orgId = data["COMPANY_KEY"] ?: return null,
                                message = data["BODY_MESSAGE"] ?: "",
                            )
                        }

                        "newDeviceLogin" -> {
                            NewDevice(
                                identifier = null,
                                accountId = data["ACCOUNT_KEY"] ?: return null,
                                type = data["DEVICE_TYPE"] ?: return null,
                                message = data["BODY_MESSAGE"] ?: "",
                            )
                        }

                        else -> {
                            null
                        }
                    }
                }

                "USER" -> {
                    // PENDING_ACCEPTANCE is the only USER_STATUS that yields a payload.
                    when (data["USER_STATUS"]) {
                        "PENDING_ACCEPTANCE" -> {
                            // All four keys before allowAuthMethods are required, while
                            // AUTHENTICATION_METHODS may be absent and is passed to
                            // AuthenticationType.from as a possibly null string.
                            PendingInvitation(
                                identifier = data["USERNAME"] ?: return null,
                                accountId = data["ACCOUNT_KEY"] ?: return null,
                                orgId = data["COMPANY_KEY"] ?: return null,
                                orgName = data["COMPANY_NAME"] ?: return null,
                                allowAuthMethods = AuthenticationType.from(data["AUTHENTICATION_METHODS"]),
                                message = data["BODY_MESSAGE"] ?: "",
                            )
                        }

                        else -> {
                            null
                        }
                    }
                }

                else -> {
                    null
                }
            }
        }
    }
}
