/*
 * Identity system kinds, each paired with the display label it is matched by.
 */
package com.beldeto.swdk.domain.entities.common.enums

enum class IdentitySystemType(val value: String) {
    BuildingSystem("Building System"),
    LogicalAccess("Logical Access"),
    Licensing("Licensing"),
    Virtual("Virtual Building System"),
    UniversalBuildingSystem("Universal Building System"),
    Other("Other");

    companion object {
        /**
         * Matches labels ignoring case, so "licensing" gives Licensing; null or any unknown label
         * falls back to Other.
         */
        fun from(value: String?): IdentitySystemType =
            entries.firstOrNull { it.value.equals(value, ignoreCase = true) } ?: Other
    }
}
