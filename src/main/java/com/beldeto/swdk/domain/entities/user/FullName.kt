/*
 * Serializable name parts stored under upper-case keys such as FIRST_NAME, and each part may be
 * null.
 */
package com.beldeto.swdk.domain.entities.user

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class FullName(
    @SerialName("FIRST_NAME")
    val firstName: String? = null,
    @SerialName("MIDDLE_NAME")
    val middleName: String? = null,
    @SerialName("LAST_NAME")
    val lastName: String? = null,
    @SerialName("SALUTATION")
    val salutation: String? = null
) {
    /**
     * The middle name and salutation are left out, so first "Ann" with a null last name gives "Ann
     * " and trim makes it "Ann".
     */
    override fun toString(): String {
        return "${firstName.orEmpty()} ${lastName.orEmpty()}".trim()
    }
}
