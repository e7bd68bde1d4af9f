/*
 * Wraps one optional agreement state, serialized under the key STATE and null by default.
 */
package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class OrganizationAgreementStateRequest(
    @SerialName("STATE")
    val state: State? = null
) {
    /**
     * Kotlinx serialization writes entries by name, not by value; each value here equals its name.
     */
    @Serializable
    enum class State(
        val value: String
    ) {
        A("A"),
        D("D"),
        E("E"),
        P("P")
    }
}
