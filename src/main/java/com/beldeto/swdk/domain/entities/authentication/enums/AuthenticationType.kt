/*
 * Pairs each sign-in kind with a short string code and parses codes back into kinds.
 */
package com.beldeto.swdk.domain.entities.authentication.enums

enum class AuthenticationType(val value: String) {
    EmailOrMobileNumber("em"), GoogleOauth("g+"), Saml("ssosaml"), OAuth("oa");

    companion object {
        fun fromValue(value: String): AuthenticationType?  {
            return entries.firstOrNull { it.value == value }
        }

        fun from(arr: String?): List<AuthenticationType> {
            if (arr.isNullOrEmpty()) return emptyList()
            val list = mutableListOf<AuthenticationType>()
            entries.forEach {
                // Substring match, so "em,oa" yields EmailOrMobileNumber then OAuth, in
                // declaration order, each at most once.
                if (arr.contains(it.value))
                    list.add(it)
            }
            return list
        }

        fun from(arr: List<String>?): List<AuthenticationType> {
            if (arr.isNullOrEmpty()) return emptyList()
            // Exact match: unknown codes are dropped, while input order and duplicates are kept.
            return arr.mapNotNull{ (AuthenticationType::fromValue)(it) }
        }
    }
}
