/*
 * Holds three nullable role flags read from keys such as "Add Organization" and renders one of
 * them as a label.
 */
package com.beldeto.swdk.serverapi.extends.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
class UserRolesDto {
    @SerialName("Add Organization")
    var addOrganization: Boolean? = null
        private set

    @SerialName("Admin")
    var admin: Boolean? = null
        private set

    @SerialName("General")
    var general: Boolean? = null
        private set

    override fun toString(): String {
        // The first true flag in the order admin, add-organization, general wins: admin and
        // general both true gives "Admin"; all null or false gives "".
        return when {
            admin == true -> "Admin"
            addOrganization == true -> ", Add Organization"
            general == true -> ", General"
            else -> ""
        }
    }

}
