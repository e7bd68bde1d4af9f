/*
 * Defines user roles as bit flags, where composite roles build their bit from General and other
 * roles through the imported plus operator. The companion converts between titles, bit masks and
 * display text: parsing goes title to entry to bit, fromBit needs an exact bit match, and hasRole
 * and toString test membership through BitMask.hasFlag.
 */
package com.beldeto.swdk.domain.entities.user.enums

import com.beldeto.swdk.domain.entities.base.BitMask
import com.beldeto.swdk.domain.entities.base.Flags
import com.beldeto.swdk.domain.entities.base.hasFlag
import com.beldeto.swdk.domain.entities.base.plus

/**
 * title is the exact text fromString matches and toString returns; titles mix spaces and
 * underscores.
 */
enum class UserRole(override val bit: Int, val title: String) : Flags {
    None(0, "None"),
    General(1, "General"),
    InstallerUpdateFirmware(1024, "Installer_Update_Firmware"),
    InstallerSyncSensorConfig(2048, "Installer_Sync_Sensor_Config"),
    /**
     * Each of these entries derives its bit from a base value plus General through the imported
     * plus operator.
     */
    Installer(2 + General, "Installer"),
    Monitoring(4 + General, "Monitoring"),
    Reporting(8 + General, "Reporting"),
    PeopleManagement(64 + General, "People Management"),
    UpdateGraphics(128 + General, "Update Graphics"),
    Developer(8192 + General, "Developer"),
    AddOrganization(256 + General, "Add Organization"),
    AuthorizedAgreementSigner(16384 + General, "Authorized_Agreement_Signer"),
    CardCreator(4096, "Card Creator"),
    /**
     * Admin and SubAdmin are built from other roles, which is why toString(bit) tests them before
     * the individual roles.
     */
    Admin(16 + Installer + Monitoring + Reporting + PeopleManagement + UpdateGraphics + CardCreator, "Admin"),
    SubAdmin(32 + Installer + Monitoring + Reporting, "SubAdmin");

    override fun toString(): String {
        return title
    }

    companion object {
        private fun fromArray(roles: Array<String>): Int {
            // Unknown titles contribute None's 0 bit; reduce throws on an empty array, which
            // fromAny turns into its parse exception. Example: ["General", "Admin"] gives
            // General.bit or Admin.bit.
            return roles.map { fromString(it).bit }.reduce { acc, item ->
                acc or item
            }
        }

        private fun fromString(title: String): UserRole {
            // Matching is exact and case-sensitive, so "people management" falls back to None.
            return entries.find {
                it.title == title
            } ?: None
        }

        /**
         * A String yields one role's bit; anything else is cast to Array<String>, and a failed
         * cast or an empty array surfaces as a generic Exception naming the input.
         */
        fun fromAny(roles: Any) = if (roles is String) fromString(roles).bit else try {
            fromArray(roles as Array<String>)
        } catch (e: Exception) {
            throw Exception("Can not parse user roles from [$roles]")
        }

        fun fromBit(bit: Int): UserRole {
            return entries.find {
                // Only an exact bit match returns a role, so a mask equal to no single entry
                // resolves to None.
                BitMask(bit).value == it.bit
            } ?: None
        }

        /**
         * Check user role is included role s
         * @param roleBit role bit mask of the user, treated as None when null
         * @param role tested user role
         * if user role include role s -> true else false
         */
        fun hasRole(roleBit: Int?, role: UserRole): Boolean {
            // A null mask is tested as None's bit, 0.
            return BitMask(roleBit ?: None.bit).hasFlag(role)
        }

        fun toString(bit: Int): String {
            // Exact 0 and exact General masks return one title before any flag tests.
            if (bit == None.bit) {
                return None.title
            }
            if (bit == General.bit) {
                return General.title
            }
            val roles = BitMask(bit)
            val roleTitles = mutableSetOf<UserRole>()
            // Admin wins over SubAdmin, and either one replaces the per-role list, so their
            // component roles are not listed separately.
            if (roles.hasFlag(Admin)) {
                roleTitles.add(Admin)
            } else if (roles.hasFlag(SubAdmin)) {
                roleTitles.add(SubAdmin)
            } else {
                // Only these roles are listed, in this order; the set keeps insertion order and
                // drops duplicates.
                listOf(
                    Installer,
                    Reporting,
                    Monitoring,
                    PeopleManagement,
                    InstallerUpdateFirmware,
                    InstallerSyncSensorConfig,
                    General,
                ).forEach {
                    if (roles.hasFlag(it)) {
                        roleTitles.add(it)
                    }
                }
            }
            // Developer and AuthorizedAgreementSigner are appended in every branch, including
            // after Admin or SubAdmin.
            if (roles.hasFlag(Developer)) {
                roleTitles.add(Developer)
            }
            if (roles.hasFlag(AuthorizedAgreementSigner)) {
                roleTitles.add(AuthorizedAgreementSigner)
            }
            // Underscores become spaces, so AuthorizedAgreementSigner shows as "Authorized
            // Agreement Signer".
            return roleTitles.joinToString(", "){
                it.title.replace("_"," ")
            }
        }
    }
}
