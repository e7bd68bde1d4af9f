/*
 * Enumerates serializable transport channels and resolves names to them leniently.
 */
package com.beldeto.swdk.domain.entities.credential.enums

import kotlinx.serialization.Serializable

@Serializable
enum class TransportChannel {
    SafetrustBle, PhysicalDesfire, AndroidHce, AppleAccess, AppleVas, HidIclass, EmailSms,Unknown;

    companion object {
        /**
         * Matches constant names ignoring case, so "androidhce" gives AndroidHce. Null or
         * unmatched input gives Unknown instead of throwing.
         */
        fun get(name: String?): TransportChannel =
            entries.firstOrNull { it.name.equals(name, ignoreCase = true) } ?: Unknown
    }
}
