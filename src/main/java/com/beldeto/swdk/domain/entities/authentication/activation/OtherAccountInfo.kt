/*
 * Nullable account details carried by ActivationInfo, with a multi-line toString.
 */
package com.beldeto.swdk.domain.entities.authentication.activation

import com.beldeto.swdk.domain.entities.user.FullName

data class OtherAccountInfo(
    val companyKey: Long? = null,
    val countryKey: Long? = null,
    val email: String? = null,
    val name: FullName? = null,
    val phone: String? = null,
) {
    /**
     * Leaves out companyKey and prints the last name before the first; a null name yields "null
     * null", because each safe call is interpolated as null.
     */
    override fun toString(): String {
        return """
            {
                countryKey: $countryKey,
                email: $email,
                name: ${name?.lastName} ${name?.firstName},
                phone: $phone,
            }
        """.trimIndent()
    }
}
