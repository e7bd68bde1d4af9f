/*
 * Models a dashboard update request body for kotlinx.serialization with upper-case JSON keys;
 * every field is nullable and defaults to null, so any subset may be sent.
 */
package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class DashboardUpdatingRequestDto(
    @SerialName("DASHBOARD_KEY")
    val dashboardKey: Long? = null,
    @SerialName("DASHBOARD_NAME")
    val dashboardName: String? = null,
    @SerialName("DASHBOARD_VIEWERS")
    val dashboardViewers: DashboardViewers? = null,
    @SerialName("DASHBOARD_DESCRIPTION")
    val dashboardDescription: String? = null,
    @SerialName("TAGS")
    val tags: Array<CommonTagInfoDto>? = null,
    @SerialName("WIDGETS")
    val widgets: Array<WidgetDto>? = null,
) {

    /**
     * SerialName, not the constant name, sets each value's JSON text; value holds the same string.
     */
    @Serializable
    enum class DashboardViewers(val value: String) {
        @SerialName("PRIVATE")
        Private("PRIVATE"),

        @SerialName("PUBLIC")
        Public("PUBLIC")
    }


}
